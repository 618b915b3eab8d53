/*
 * Guides the user through granting two permissions, drawing over other apps and an accessibility
 * service checked through DecorateManager, and reports the outcome to DecorateManager when the
 * screen is destroyed. On each onStart, updateAccessibleItem and updateFloatItem restyle one
 * permission card each and return whether that permission is held; when both are held the activity
 * finishes itself. Tapping a card's button records an event and, if the permission is missing,
 * sends the user to a system grant screen, so the next onStart re-checks the state. Back
 * navigation goes through handleBack, which on some ROMs shows a retention dialog instead of
 * leaving while permissions are missing.
 */
package com.dalritro.pipi.wallpaper.decorate

import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.RomUtils
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.LinkType
import com.dalritro.pipi.wallpaper.base.VoiceHintHelper
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.decorate.RetainUser4DecoratePermissionDialog.EventType

import unnamed.AnalyticsHelper
import unnamed.Callback3
import unnamed.CourseDialogHelper
import unnamed.DecorateManager
import unnamed.DialogBuilder
import unnamed.ForegroundAdController
import unnamed.MediaLinkLauncher
import unnamed.StringDecoder

/**
 * Keeps no fields; every permission state is read again from the system each time it is needed.
 */
class PermissionForDecorateViewActivity : BaseActivity() {

    /**
     * Shared by system back and the title-bar back button, so both routes follow the same
     * retention rule.
     */
    fun handleBack() {
        // On some ROMs, try to keep the user here while permissions are still missing
        if (isSpecialRom() && !hasAllPermissions()) {
            showRetainDialog()
        } else {
            // Calls the superclass directly because this class's own onBackPressed would loop back
            // into handleBack.
            super.onBackPressed()
        }
    }

    /**
     * Used both to decide whether to retain the user and, in onDestroy, to choose between the
     * success and failure callbacks.
     */
    fun hasAllPermissions(): Boolean {
        return hasFloatPermission() && DecorateManager.isAccessibilityEnabled(this@PermissionForDecorateViewActivity)
    }

    /**
     * Matches Huawei, Oppo, Vivo and Xiaomi through RomUtils, plus one more ROM compared by name
     * against a decoded constant; the ROM name is logged on every call.
     */
    fun isSpecialRom(): Boolean {
        Tag.log(StringDecoder.decrypt("") + RomUtils.getRomInfo().name)
        return RomUtils.isHuawei() || StringDecoder.decrypt("") == RomUtils.getRomInfo().name || RomUtils.isOppo() || RomUtils.isVivo() || RomUtils.isXiaomi()
    }

    override fun getLayoutId(): Int = R.layout.activity_permission_for_decorate_view

    /**
     * Routes system back through handleBack.
     */
    override fun onBackPressed() {
        handleBack()
    }

    override fun onDestroy() {
        super.onDestroy()

        // The result is taken at destruction time, so any exit with a permission missing reports
        // failure; this includes back, the dialog's BACK event, or the system ending the activity.
        if (hasAllPermissions()) {
            DecorateManager.succeedPendingCallback()
        } else {
            DecorateManager.failPendingCallback()
        }
    }

    override fun onStart() {
        super.onStart()
        AnalyticsHelper.track(
            StringDecoder.decrypt(""), AnalyticsHelper.buildParams(
                StringDecoder.decrypt(""),
                StringDecoder.decrypt(""),
                null,
                StringDecoder.decrypt("")
            )
        )

        // Both updates run before the check rather than inside the && expression, so both cards
        // are restyled even when the first returns false; short-circuiting would skip
        // updateFloatItem.
        val accessState = updateAccessibleItem()
        val floatState = updateFloatItem()
        // For example, on returning from settings after granting the last permission, both calls
        // return true and the activity closes, and onDestroy then reports success.
        if (accessState && floatState) {
            finish()
        }
    }

    override fun setupTexts() {
        super.setupTexts()

        // These texts frame the app name; the refreshes in onStart overwrite tv22 and tv32 again
        // with text that depends on the permission state.
        findViewById<TextView>(R.id.tv22).setText(
            StringDecoder.decrypt("") + StringUtils.getString(R.string.app_name) + StringDecoder.decrypt(
                ""
            )
        )
        findViewById<TextView>(R.id.tv32).setText(
            StringDecoder.decrypt("") + StringUtils.getString(R.string.app_name) + StringDecoder.decrypt(
                ""
            )
        )
        findViewById<TextView>(R.id.tvTitle).setText(StringDecoder.decrypt(""))
    }

    override fun bindClickListeners() {
        // Only llBackTitle is looked up with a safe call; the other four views are dereferenced
        // directly and must exist in the layout.
        findViewById<View>(R.id.llBackTitle)?.setOnClickListener { onBackTitleClick(it) }
        findViewById<View>(R.id.tvFloat).setOnClickListener { onFloatClick(it) }
        findViewById<View>(R.id.tvAccessible).setOnClickListener { onAccessibilityClick(it) }
        findViewById<View>(R.id.tvQQGroup).setOnClickListener { onQqGroupClick(it) }
        findViewById<View>(R.id.tvCourse).setOnClickListener { onCourseClick(it) }

    }

    private fun onBackTitleClick(view: View) {
        AnalyticsHelper.track(
            StringDecoder.decrypt(""), AnalyticsHelper.buildParams(
                StringDecoder.decrypt(""),
                StringDecoder.decrypt(""),
                StringDecoder.decrypt(""),
                StringDecoder.decrypt(""),
            ),
        );
        // After tracking, it takes the same path as system back, including the retention dialog.
        handleBack()
    }

    private fun onQqGroupClick(view: View) {
        MediaLinkLauncher.open(this, LinkType.QQ_GROUP)
    }

    private fun onCourseClick(view: View) {
        // Opens the course as a separate screen; onStart runs again when the user comes back.
        startActivity(Intent(this, Course4DecorateAct::class.java))
    }

    private fun onFloatClick(view: View) {
        AnalyticsHelper.track(
            StringDecoder.decrypt(""), AnalyticsHelper.buildParams(
                StringDecoder.decrypt(""),
                StringDecoder.decrypt(""),
                StringDecoder.decrypt(""),
                StringDecoder.decrypt(""),
            ),
        );
        // When the overlay permission is already granted, a tap only records the analytics event.
        if (!hasFloatPermission()) {
            // Called before leaving for the system overlay screen, together with a voice hint for
            // the float scene.
            ForegroundAdController.setSuppressAd()
            VoiceHintHelper.playHint(this, VoiceHintHelper.SceneType.FLOAT)
            PermissionUtils.requestDrawOverlays(object : PermissionUtils.SimpleCallback {
                // Nothing to do here: the card is refreshed by onStart when the activity returns
                // to the foreground.
                override fun onGranted() {}

                override fun onDenied() {
                    // A denial only shows a toast; the card stays in its ungranted state and can
                    // be tapped again.
                    ToastUtils.showShort(StringDecoder.decrypt(""))
                }
            })
        }
    }

    private fun onAccessibilityClick(view: View) {
        AnalyticsHelper.track(
            StringDecoder.decrypt(""), AnalyticsHelper.buildParams(
                StringDecoder.decrypt(""),
                StringDecoder.decrypt(""),
                StringDecoder.decrypt(""),
                StringDecoder.decrypt(""),
            ),
        );
        val dm: DecorateManager = DecorateManager
        // Accessibility has no grant callback; the code opens system settings and relies on the
        // next onStart to detect the change.
        if (!dm.isAccessibilityEnabled(this)) {
            ForegroundAdController.setSuppressAd()
            VoiceHintHelper.playHint(this, VoiceHintHelper.SceneType.ACCESSIBILITY)
            dm.openAccessibilitySettings(this)
        }
    }

    private fun showRetainDialog() {
        DialogBuilder.Builder(this)
            .setContent(RetainUser4DecoratePermissionDialog(this, object :
                Callback3<EventType> {
                override fun call(eventType: EventType) {
                    // BACK finishes the activity, so onDestroy reports failure unless the
                    // permissions were granted in the meantime. COURSE opens the ROM-specific
                    // course. Any other event is ignored here.
                    when (eventType) {
                        EventType.BACK -> {
                            finish()
                        }
                        EventType.COURSE -> {
                            showCourseDialog()
                        }
                        else -> {}
                    }
                }
            }))
            .show()
    }

    private fun showCourseDialog() {
        CourseDialogHelper.showDecorateForCurrentRom(this)
    }

    private fun hasFloatPermission(): Boolean {
        // 检测当前手机已获取权限
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || PermissionUtils.isGrantedDrawOverlays()
    }


    // Updates the accessibility item; returns true when the permission is already granted
    private fun updateAccessibleItem(): Boolean {
        val accessible = DecorateManager.isAccessibilityEnabled(this@PermissionForDecorateViewActivity)
        // Granted state: white card, dark icon, a grant image on the button, its label cleared,
        // and clicks disabled. The analytics event fires on every onStart in which the permission
        // is held.
        if (accessible) {
            findViewById<View>(R.id.clAccessible).setBackgroundResource(R.drawable.bg_white_c16)
            findViewById<ImageView>(R.id.img21).setImageResource(R.mipmap.ic_permission_decorate_accessible_black)
            findViewById<TextView>(R.id.tv21).setTextColor(Color.parseColor(StringDecoder.decrypt("")))
            findViewById<TextView>(R.id.tv22).setTextColor(Color.parseColor(StringDecoder.decrypt("")))
            findViewById<TextView>(R.id.tv22).setText(StringDecoder.decrypt(""))
            findViewById<TextView>(R.id.tvAccessible).setBackgroundResource(R.mipmap.ic_permission_decorate_grant)
            findViewById<TextView>(R.id.tvAccessible).setText("")
            findViewById<TextView>(R.id.tvAccessible).isClickable = false

            AnalyticsHelper.track(
                StringDecoder.decrypt(""), AnalyticsHelper.buildParams(
                    StringDecoder.decrypt(""), StringDecoder.decrypt(""),
                    StringDecoder.decrypt(""), StringDecoder.decrypt(""),
                )
            )
        } else {
            // Ungranted state: highlighted card and icon, and a spanned hint around the app name
            // with its own foreground colour.
            findViewById<View>(R.id.clAccessible).setBackgroundResource(R.drawable.bg_5687ff_c16)
            findViewById<ImageView>(R.id.img21).setImageResource(R.mipmap.ic_permission_decorate_accessible)
            findViewById<TextView>(R.id.tv21).setTextColor(Color.parseColor(StringDecoder.decrypt("")))
            findViewById<TextView>(R.id.tv22).setTextColor(Color.parseColor(StringDecoder.decrypt("")))
            findViewById<TextView>(R.id.tv22).setText(
                SpanUtils.with(findViewById<TextView>(R.id.tv2))
                    .append(StringDecoder.decrypt(""))
                    .append("" + resources.getString(R.string.app_name) + "")
                    .setForegroundColor(Color.parseColor(StringDecoder.decrypt("")))
                    .append(StringDecoder.decrypt("")).create()
            )
            findViewById<TextView>(R.id.tvAccessible).setBackgroundResource(R.drawable.bg_white_c16)
            findViewById<TextView>(R.id.tvAccessible).setText(StringDecoder.decrypt(""))
            // Re-enabled because an earlier refresh may have disabled it, and the permission can
            // be revoked since then.
            findViewById<TextView>(R.id.tvAccessible).isClickable = true

            return false
        }

        // Returns true only after the granted branch.
        return true
    }

    // Updates the overlay item; returns true when the permission is already granted
    private fun updateFloatItem(): Boolean {
        // Mirrors updateAccessibleItem for the overlay card, using clFloat, img31, tv31, tv32 and
        // tvFloat.
        val hasFloat = hasFloatPermission()
        if (hasFloat) {
            findViewById<View>(R.id.clFloat).setBackgroundResource(R.drawable.bg_white_c16)
            findViewById<ImageView>(R.id.img31).setImageResource(R.mipmap.ic_permission_decorate_float_black)
            findViewById<TextView>(R.id.tv31).setTextColor(Color.parseColor(StringDecoder.decrypt("")))
            findViewById<TextView>(R.id.tv32).setTextColor(Color.parseColor(StringDecoder.decrypt("")))
            findViewById<TextView>(R.id.tv32).setText(StringDecoder.decrypt(""))
            findViewById<TextView>(R.id.tvFloat).setBackgroundResource(R.mipmap.ic_permission_decorate_grant)
            findViewById<TextView>(R.id.tvFloat).setText("")
            // Disabling the click means a granted overlay card no longer reaches onFloatClick.
            findViewById<TextView>(R.id.tvFloat).isClickable = false

            AnalyticsHelper.track(
                StringDecoder.decrypt(""), AnalyticsHelper.buildParams(
                    StringDecoder.decrypt(""), StringDecoder.decrypt(""),
                    StringDecoder.decrypt(""), StringDecoder.decrypt(""),
                )
            )
        } else {
            // Ungranted overlay state: same styling as the accessibility card, with the app name
            // placed without padding between the spans.
            findViewById<View>(R.id.clFloat).setBackgroundResource(R.drawable.bg_5687ff_c16)
            findViewById<ImageView>(R.id.img31).setImageResource(R.mipmap.ic_permission_decorate_float)
            findViewById<TextView>(R.id.tv31).setTextColor(Color.parseColor(StringDecoder.decrypt("")))
            findViewById<TextView>(R.id.tv32).setTextColor(Color.parseColor(StringDecoder.decrypt("")))
            findViewById<TextView>(R.id.tv32).setText(
                SpanUtils.with(findViewById<TextView>(R.id.tv2))
                    .append(StringDecoder.decrypt(""))
                    .append(resources.getString(R.string.app_name))
                    .setForegroundColor(Color.parseColor(StringDecoder.decrypt("")))
                    .append(StringDecoder.decrypt("")).create()
            )
            findViewById<TextView>(R.id.tvFloat).setBackgroundResource(R.drawable.bg_white_c16)
            findViewById<TextView>(R.id.tvFloat).setText(StringDecoder.decrypt(""))
            // Restored for the same reason as the accessibility button: the permission may have
            // been revoked since the last refresh.
            findViewById<TextView>(R.id.tvFloat).isClickable = true

            return false
        }

        // The onStart check needs both this and the accessibility result to be true before it
        // finishes the screen.
        return true
    }

}
