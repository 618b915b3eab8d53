/*
 * Bottom popup that guides the user to turn on the accessibility and draw-over-other-apps
 * permissions for the text lock, and reports to its caller when both are on. Two private refresh
 * methods restyle the tvAdPermission and tvFloatPermission buttons and return whether each
 * permission is on. checkPermissionsAndNotify combines those results and, once both are on,
 * invokes callBack with 200 and dismisses. Both grants happen on system settings pages, so
 * onCreate attaches a lifecycle observer to the host activity that rechecks on each ON_RESUME, and
 * onDismiss removes it.
 */
package com.dalritro.pipi.wallpaper.lock.dialog

import android.app.Activity
import android.graphics.Color
import android.os.Build
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.base.VoiceHintHelper
import unnamed.AnalyticsHelper
import unnamed.DecorateManager
import unnamed.ForegroundAdController
import unnamed.ResultCallback5
import unnamed.StringDecoder

/**
 * Permission4TextLockDialog.kt
 *
 * 文字锁权限引导弹窗。
 *
 * 本弹窗只关心文字锁所需的 2 项权限：
 *   - 无障碍权限（tvAdPermission）
 *   - 悬浮窗权限（tvFloatPermission）
 *
 * 两项权限均已开启时回调 callBack(200) 并关闭弹窗。
 */
class Permission4TextLockDialog(
    activity: Activity,
    /**
     * 业务侧回调：无障碍 + 悬浮窗权限均已开启时传入 200（此回调后会自动 dismiss）
     */
    block: ResultCallback5<Int, Unit>
) : BaseBottomPopupView(activity) {

    /**
     * Kept as an Activity so onCreate and onDismiss can test for AppCompatActivity; a plain
     * Activity host gets no automatic recheck when the user returns from settings.
     */
    var mContext: Activity = activity

    var callBack: ResultCallback5<Int, Unit> = block

    /** 界面恢复时重新检查权限 */
    val observer: LifecycleObserver by lazy {
        // Created lazily once, so onCreate and onDismiss add and remove the same instance; a fresh
        // object in onDismiss could not be removed.
        object : LifecycleObserver {
            /**
             * ON_RESUME fires when the user comes back from the settings pages opened by the
             * buttons, which is when a new grant becomes visible.
             */
            @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
            fun onResume() {
                checkPermissionsAndNotify()
            }
        }
    }

    // ========== 权限判断工具 ==========

    /**
     * 判断悬浮窗权限是否已开启，Android 6.0 以下视为已开启。
     */
    private fun isFloatPermissionGranted(): Boolean {
        // The overlay permission is a special runtime grant only from API 23, so older devices
        // count as granted and the float button always shows its granted style.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PermissionUtils.isGrantedDrawOverlays()
        } else {
            true
        }
    }

    // ========== View 刷新 ==========

    /**
     * 刷新无障碍权限按钮的视觉状态。
     *
     * @return true 表示已开启
     */
    private fun refreshAdPermissionView(): Boolean {
        var adSuccess = false
        // When granted, the button gets the bbbbbb-bordered background and a parsed text color;
        // otherwise it gets the theme background and bg_common_button color. Every call restyles
        // the button, whatever its previous state.
        val isAccessibilityEnable = DecorateManager.isAccessibilityEnabled(mContext)

        if (isAccessibilityEnable) {
            adSuccess = true
            findViewById<TextView>(R.id.tvAdPermission).setBackgroundResource(R.drawable.bg_transparent_c21_s1_bbbbbb)
            findViewById<TextView>(R.id.tvAdPermission).text = StringDecoder.decrypt("")
            findViewById<TextView>(R.id.tvAdPermission).setTextColor(
                Color.parseColor(
                    StringDecoder.decrypt(
                        ""
                    )
                )
            )
        } else {
            adSuccess = false
            findViewById<TextView>(R.id.tvAdPermission).setBackgroundResource(R.drawable.bg_transparent_c21_s1_theme)
            findViewById<TextView>(R.id.tvAdPermission).text = StringDecoder.decrypt("")
            findViewById<TextView>(R.id.tvAdPermission).setTextColor(ContextCompat.getColor(mContext, R.color.bg_common_button))
        }

        return adSuccess
    }

    /**
     * 刷新悬浮窗权限按钮的视觉状态。
     *
     * @return true 表示已开启
     */
    private fun refreshFloatPermissionView(): Boolean {
        // Mirrors refreshAdPermissionView for the float button; the returned flag is the raw
        // isFloatPermissionGranted result, so below API 23 it is always true.
        val granted = isFloatPermissionGranted()
        if (granted) {
            findViewById<TextView>(R.id.tvFloatPermission).setBackgroundResource(R.drawable.bg_transparent_c21_s1_bbbbbb)
            findViewById<TextView>(R.id.tvFloatPermission).text = StringDecoder.decrypt("")
            findViewById<TextView>(R.id.tvFloatPermission).setTextColor(
                Color.parseColor(
                    StringDecoder.decrypt(
                        ""
                    )
                )
            )
        } else {
            findViewById<TextView>(R.id.tvFloatPermission).setBackgroundResource(R.drawable.bg_transparent_c21_s1_theme)
            findViewById<TextView>(R.id.tvFloatPermission).text = StringDecoder.decrypt("")
            findViewById<TextView>(R.id.tvFloatPermission)
                .setTextColor(ContextCompat.getColor(mContext, R.color.bg_common_button))
        }
        return granted
    }

    /**
     * 判断悬浮窗与无障碍两项权限是否均已开启。
     */
    fun hasAllPermissions(): Boolean {
        // Reads both states without touching any view; because && short-circuits, accessibility is
        // not queried when the overlay permission is missing.
        return isFloatPermissionGranted() &&
                DecorateManager.isAccessibilityEnabled(mContext)
    }

    /** 检查整体结果，若已全部开启则回调成功并关闭弹窗 */
    private fun checkPermissionsAndNotify() {
        // Both refreshes run before the check, so the button styles update even when only one
        // permission is on and no callback fires.
        val hasAd = refreshAdPermissionView()
        val hasFloat = refreshFloatPermissionView()
        if (hasAd && hasFloat) {
            // The callback runs before dismiss, so the caller gets 200 while the dialog is still
            // showing; onDismiss then refreshes the views and logs once more.
            callBack.invoke(200)
            dismiss()
        }
    }

    // ========== 生命周期 ==========

    override fun onCreate() {
        super.onCreate()
        val activity = mContext
        if (activity is AppCompatActivity) {
            // LifecycleRegistry brings a new observer up to the current state, so if the activity
            // is already resumed, onResume runs right here. With both permissions on, the callback
            // and dismiss then happen inside onCreate.
            activity.lifecycle.addObserver(observer)
        }

        // 首次进入先刷新一次视觉状态
        refreshAdPermissionView()
        // Styles both buttons for the current state, which also covers hosts where no observer was
        // attached.
        refreshFloatPermissionView()

        findViewById<TextView>(R.id.tvFloatPermission).setOnClickListener {
            // Taps on an already granted button do nothing; otherwise analytics, ad suppression
            // and the voice hint all happen before the system page opens.
            if (!isFloatPermissionGranted()) {
                AnalyticsHelper.track2(
                    StringDecoder.decrypt(""),
                    AnalyticsHelper.buildParams(
                        key = StringDecoder.decrypt(""),
                        type = StringDecoder.decrypt(""),
                        position = StringDecoder.decrypt(""),
                        status = StringDecoder.decrypt("")
                    )
                )
                ForegroundAdController.setSuppressAd()
                VoiceHintHelper.play(mContext, VoiceHintHelper.SceneType.FLOAT)
                // 悬浮窗：跳转系统授权页
                PermissionUtils.requestDrawOverlays(object : PermissionUtils.SimpleCallback {
                    // onGranted is empty because the ON_RESUME observer rechecks and reports after
                    // the user returns; a denial only shows a toast.
                    override fun onGranted() {}
                    override fun onDenied() {
                        ToastUtils.showShort(StringDecoder.decrypt(""))
                    }
                })
            }
        }
        // 无障碍权限按钮
        findViewById<TextView>(R.id.tvAdPermission).setOnClickListener {
            // Opening accessibility settings gives no result callback, so a new grant is picked up
            // only by the ON_RESUME recheck.
            if (!DecorateManager.isAccessibilityEnabled(mContext)) {
                AnalyticsHelper.track2(
                    StringDecoder.decrypt(""),
                    AnalyticsHelper.buildParams(
                        key = StringDecoder.decrypt(""),
                        type = StringDecoder.decrypt(""),
                        position = StringDecoder.decrypt(""),
                        status = StringDecoder.decrypt("")
                    )
                )
                ForegroundAdController.setSuppressAd()
                VoiceHintHelper.play(mContext, VoiceHintHelper.SceneType.ACCESSIBILITY)
                // 无障碍：跳转系统无障碍设置
                DecorateManager.openAccessibilitySettings(mContext)
            }
        }
        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            dismiss()
        }
    }

    /**
     * 弹窗显示时上报埋点
     */
    override fun onShow() {
        super.onShow()
        AnalyticsHelper.track2(
            StringDecoder.decrypt(""),
            AnalyticsHelper.buildParams(
                key = StringDecoder.decrypt(""),
                type = StringDecoder.decrypt(""),
                status = StringDecoder.decrypt("")
            )
        )
    }

    /**
     * 弹窗关闭时刷新权限状态并上报埋点，随后移除生命周期观察者
     */
    override fun onDismiss() {
        super.onDismiss()
        // Views are refreshed again so the logged reason matches the state at dismiss time rather
        // than at the last resume.
        val adOpen = refreshAdPermissionView()
        val floatOpen = refreshFloatPermissionView()
        // 埋点附带权限开启情况
        val reason = when {
            // The combined case must come first; otherwise, with both on, the adOpen branch alone
            // would match and log the wrong reason.
            adOpen && floatOpen -> StringDecoder.decrypt("")
            adOpen -> StringDecoder.decrypt("")
            floatOpen -> StringDecoder.decrypt("")
            else -> StringDecoder.decrypt("")
        }
        AnalyticsHelper.track2(
            StringDecoder.decrypt(""),
            AnalyticsHelper.buildParams(
                key = StringDecoder.decrypt(""),
                type = StringDecoder.decrypt(""),
                position = StringDecoder.decrypt(""),
                status = StringDecoder.decrypt(""),
                reason = reason
            )
        )

        val activity = mContext
        if (activity is AppCompatActivity) {
            // Removing the observer stops a dismissed dialog from rechecking, and possibly calling
            // callBack again, on later resumes of the activity.
            activity.lifecycle.removeObserver(observer)
        }
    }

    override fun getImplLayoutId(): Int = R.layout.dialog_permission_for_text_lock
}
