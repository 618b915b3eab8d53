/*
 * Bottom popup that guides the user through granting the overlay and accessibility permissions
 * that decoration needs. On each lifecycle ON_START, both permission rows are redrawn from the
 * current grant state, so they update when the user returns from system settings. A row's button
 * either opens the matching request, calling ForegroundAdController.setSuppressAd first, or, if
 * that permission is already held, closes the dialog once both are held. Every dismissal runs the
 * listener only when AssortedDecorate.canDecorate is true.
 */
package com.dalritro.pipi.wallpaper.assorted.decorate

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent

import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.decorate.Course4DecorateAct

import unnamed.DecorateManager
import unnamed.ForegroundAdController
import unnamed.StringDecoder

/**
 * listener is the action to run after dismissal when both permissions are held; closing without
 * them skips it.
 */
class PermissionForDecorateViewDialog(activity: Activity, val listener: () -> Unit): BaseBottomPopupView(activity) {

    //context
    var mContext: Activity = activity

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_permission_for_decorate_view
    }

    /**
     * Refreshing here picks up permissions that were granted or revoked in system settings while
     * this popup was in the background.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStart(owner: LifecycleOwner) {
        refreshAccessibleItem()
        refreshFloatItem()
    }

    /**
     * Click listeners are attached once, when the popup content is created.
     */
    override fun onCreate() {
        bindClickListeners()
    }

    /**
     * This runs for every dismissal, including the close button, so whether the listener fires
     * depends only on the permission state at this moment.
     */
    override fun onDismiss() {
        super.onDismiss()
        if (AssortedDecorate.canDecorate(mContext)) {
            listener.invoke()
        }
    }

    /**
     * 绑定点击事件
     */
    override fun bindClickListeners() {
        findViewById<TextView>(R.id.tvFloat).setOnClickListener(::onFloatClick)
        findViewById<TextView>(R.id.tvAccessible).setOnClickListener(::onAccessibleClick)
        findViewById<TextView>(R.id.tvCourse).setOnClickListener(::openCourse)
        findViewById<ImageView>(R.id.close).setOnClickListener(::onCloseClick)
    }

    /**
     * Same check as the helper in AssortedDecorate: below API 23 the permission is treated as
     * granted.
     */
    private fun hasOverlayPermission(): Boolean {
        return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            true
        } else PermissionUtils.isGrantedDrawOverlays()
    }

    /**
     * 刷新权限View
     */
    private fun refreshFloatItem(): Boolean {
        // Redraws the overlay row and returns whether the permission is held. When it is held, the
        // row gets the white card, the grant icon and an unclickable button. When it is missing,
        // the row gets the blue card, a styled prompt with the app name and a clickable button.
        val hasOverlayPermission: Boolean = hasOverlayPermission()
        if (hasOverlayPermission) {//同意弹出权限
            findViewById<ConstraintLayout>(R.id.clFloat).setBackgroundResource(R.drawable.bg_white_c16)
            findViewById<ImageView>(R.id.img31).setImageResource(R.mipmap.ic_permission_decorate_float_black)
            findViewById<TextView>(R.id.tv31).setTextColor(Color.parseColor(StringDecoder.decrypt("")))
            findViewById<TextView>(R.id.tv32).setTextColor(Color.parseColor(StringDecoder.decrypt("")))
            findViewById<TextView>(R.id.tv32).text =
                StringDecoder.decrypt("")
            findViewById<TextView>(R.id.tvFloat).setBackgroundResource(R.mipmap.ic_permission_decorate_grant)
            findViewById<TextView>(R.id.tvFloat).text = ""
            findViewById<TextView>(R.id.tvFloat).isClickable = false
        } else {
            findViewById<ConstraintLayout>(R.id.clFloat).setBackgroundResource(R.drawable.bg_5687ff_c16)
            findViewById<ImageView>(R.id.img31).setImageResource(R.mipmap.ic_permission_decorate_float)
            findViewById<TextView>(R.id.tv31).setTextColor(Color.parseColor(StringDecoder.decrypt("")))
            findViewById<TextView>(R.id.tv32).setTextColor(Color.parseColor(StringDecoder.decrypt("")))
            // In SpanUtils, setForegroundColor styles the text appended just before it, so only
            // the app name gets the highlight color.
            findViewById<TextView>(R.id.tv32).text =
                SpanUtils.with(findViewById<TextView>(R.id.tv32))
                    .append(StringDecoder.decrypt(""))
                    .append(resources.getString(R.string.app_name))
                    .setForegroundColor(Color.parseColor(StringDecoder.decrypt("")))
                    .append(StringDecoder.decrypt("")).create()
            findViewById<TextView>(R.id.tvFloat).setBackgroundResource(R.drawable.bg_white_c16)
            findViewById<TextView>(R.id.tvFloat).text = StringDecoder.decrypt("")
            // The button is made clickable again here because an earlier refresh may have disabled
            // it while the permission was still held.
            findViewById<TextView>(R.id.tvFloat).isClickable = true
            return false
        }

        return true
    }

    /**
     * 刷新权限View
     */
    private fun refreshAccessibleItem(): Boolean {
        /**
         * 无障碍权限
         */
        val hasAccessible: Boolean = DecorateManager.isAccessibilityEnabled(context)

        // This row works like the overlay row but follows the accessibility service state, and
        // returns true when that service is enabled.
        if (hasAccessible) {//同意无障碍权限
            findViewById<ConstraintLayout>(R.id.clAccessible).setBackgroundResource(R.drawable.bg_white_c16)
            findViewById<ImageView>(R.id.img21).setImageResource(R.mipmap.ic_permission_decorate_accessible_black)
            findViewById<TextView>(R.id.tv21).setTextColor(Color.parseColor(StringDecoder.decrypt("")))
            findViewById<TextView>(R.id.tv22).setTextColor(Color.parseColor(StringDecoder.decrypt("")))
            findViewById<TextView>(R.id.tv22).text =
                StringDecoder.decrypt("")
            findViewById<TextView>(R.id.tvAccessible).setBackgroundResource(R.mipmap.ic_permission_decorate_grant)
            findViewById<TextView>(R.id.tvAccessible).text = ""
            findViewById<TextView>(R.id.tvAccessible).isClickable = false
        } else {
            findViewById<ConstraintLayout>(R.id.clAccessible).setBackgroundResource(R.drawable.bg_5687ff_c16)
            findViewById<ImageView>(R.id.img21).setImageResource(R.mipmap.ic_permission_decorate_accessible)
            findViewById<TextView>(R.id.tv21).setTextColor(Color.parseColor(StringDecoder.decrypt("")))
            findViewById<TextView>(R.id.tv22).setTextColor(Color.parseColor(StringDecoder.decrypt("")))
            val appName: String = resources.getString(R.string.app_name)
            // As in the overlay row, only the segment holding the app name receives the highlight
            // color.
            findViewById<TextView>(R.id.tv22).text =
                SpanUtils.with(findViewById<TextView>(R.id.tv22))
                    .append(StringDecoder.decrypt(""))
                    .append("" + appName + "")
                    .setForegroundColor(Color.parseColor(StringDecoder.decrypt("")))
                    .append(StringDecoder.decrypt("")).create()

            findViewById<TextView>(R.id.tvAccessible).setBackgroundResource(R.drawable.bg_white_c16)
            findViewById<TextView>(R.id.tvAccessible).text = StringDecoder.decrypt("")
            // The button is re-enabled here in case an earlier refresh disabled it when
            // accessibility was on.
            findViewById<TextView>(R.id.tvAccessible).isClickable = true
            return false
        }

        return true
    }

    /**
     * 关闭
     * @param view View
     */
    private fun onCloseClick(view: View) {
        // Dismissing here still goes through onDismiss, so the listener runs if both permissions
        // happen to be held.
        this@PermissionForDecorateViewDialog.dismiss()
    }

    /**
     * 打开课程
     * @param view View
     */
    private fun openCourse(view: View) {
        // Opens the tutorial activity without dismissing this popup.
        mContext.startActivity(Intent(mContext, Course4DecorateAct::class.java))
    }

    /**
     * 无障碍权限点击
     */
    private fun onAccessibleClick(view: View) {
        /**
         * 无障碍权限
         */
        val hasAccessible: Boolean = DecorateManager.isAccessibilityEnabled(mContext)

        // setSuppressAd is called before each jump to a system permission screen, in this path and
        // in the overlay path.
        if (!hasAccessible) {//请求无障碍权限
            ForegroundAdController.setSuppressAd()
            DecorateManager.openAccessibilitySettings(mContext)
        } else {
            // When accessibility is already on, the dialog closes only if the overlay permission
            // is held as well; otherwise the tap does nothing.
            if (AssortedDecorate.canDecorate(mContext)) {
                this@PermissionForDecorateViewDialog.dismiss()
            }
        }
    }

    /**
     * 悬浮窗权限点击
     */
    private fun onFloatClick(view: View) {
        val hasOverlayPermission: Boolean = hasOverlayPermission()
        if (!hasOverlayPermission) {//请求悬浮窗权限
            ForegroundAdController.setSuppressAd()
            // onGranted does nothing, so the row keeps its old look until the next ON_START
            // refresh or until dismissal.
            PermissionUtils.requestDrawOverlays(object : PermissionUtils.SimpleCallback {
                override fun onGranted() {

                }

                override fun onDenied() {
                    // A denial only shows a short toast, and the row stays in its request state.
                    ToastUtils.showShort(StringDecoder.decrypt(""))
                }
            })
        } else {//去开启
            // With the overlay permission already held, the dialog closes only if accessibility is
            // also enabled.
            if (AssortedDecorate.canDecorate(mContext)) {
                this@PermissionForDecorateViewDialog.dismiss()
            }
        }
    }
}
