/*
 * Bottom popup that asks for two permissions, drawing over other apps and accessibility, and runs
 * listener once both are granted. onShow sends an analytics event, registers a lifecycle observer
 * on the host activity and binds the click handlers. Each time that observer sees ON_START, both
 * buttons are redrawn from the live permission state. The next button re-checks both permissions
 * before it calls listener and dismisses. onDismiss reports which permissions ended up granted and
 * removes the observer. Every tap goes through showTips, which attaches title, content and hint to
 * the analytics event.
 */
package com.dalritro.pipi.wallpaper.desktop.dialog

import android.graphics.Color
import android.os.Build
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView

import unnamed.AnalyticsHelper
import unnamed.CourseDialogHelper
import unnamed.DecorateManager
import unnamed.ForegroundAdController
import unnamed.StringDecoder

/**
 * 灵动岛权限申请Dialog
 */
class DesktopIslandPermissionDialog(
    activity: AppCompatActivity,
    private val title: String = "",
    private val content: String = "",
    private val hint: String = "",
    val listener: () -> Unit
) : BaseBottomPopupView(activity) {

    /**
     * Typed as AppCompatActivity so the lifecycle can be reached; the accessibility checks use it,
     * while the guide buttons use the view's own context.
     */
    var mContext: AppCompatActivity = activity

    // Refreshes both permission states whenever the host activity comes back to the foreground
    private val observer = object : LifecycleObserver {
        // The Boolean results of both refresh calls are ignored here; only their changes to the
        // views matter.
        @OnLifecycleEvent(Lifecycle.Event.ON_START)
        fun onStart() {
            refreshAccessibleState()
            refreshFloatState()
        }
    }

    override fun getImplLayoutId(): Int = R.layout.dialog_desktop_island_permission

    /**
     * Runs from onShow, so the handlers are set again each time the popup is shown.
     */
    private fun bindClicks() {
        findViewById<ImageView>(R.id.close).setOnClickListener { dismiss() }
        // The tap is tracked even when the permission is already held; the request is made only
        // when it is missing.
        findViewById<TextView>(R.id.tvFloat).setOnClickListener {
            showTips(StringDecoder.decrypt(""))
            if (!hasOverlayPermission()) {
                ForegroundAdController.setSuppressAd()
                PermissionUtils.requestDrawOverlays(object : PermissionUtils.SimpleCallback {
                    // No work is needed on grant, because refreshFloatState redraws the button on
                    // the next ON_START.
                    override fun onGranted() {
                        // nothing
                    }

                    override fun onDenied() {
                        // A denial only shows a toast; the handler stays in place, so the user can
                        // try again.
                        ToastUtils.showShort(StringDecoder.decrypt(""))
                    }
                })
            }
        }
        findViewById<TextView>(R.id.tvAccessible).setOnClickListener {
            showTips(StringDecoder.decrypt(""))
            // Same pattern as the overlay button: track the tap, call setSuppressAd, then open the
            // system settings only if the permission is still off.
            if (!DecorateManager.isAccessibilityEnabled(mContext)) {
                ForegroundAdController.setSuppressAd()
                DecorateManager.openAccessibilitySettings(mContext)
            }
        }
        findViewById<TextView>(R.id.tvFloatGuide).setOnClickListener {
            CourseDialogHelper.showFloat(context)
        }
        findViewById<TextView>(R.id.tvAccessibleGuide).setOnClickListener {
            CourseDialogHelper.showAccessible(context)
        }
        // Both permissions are read live instead of from the button states, so one switched off in
        // the meantime still blocks progress.
        findViewById<TextView>(R.id.next).setOnClickListener {
            showTips(StringDecoder.decrypt(""))
            val isAccessible = DecorateManager.isAccessibilityEnabled(mContext)
            val isFloat = hasOverlayPermission()
            if (isAccessible && isFloat) {
                // listener runs before dismiss, so onDismiss reports the state after listener has
                // run.
                listener.invoke()
                dismiss()
            } else {
                ToastUtils.showShort(StringDecoder.decrypt(""))
            }
        }
    }

    /**
     * 是否有悬浮窗权限
     */
    private fun hasOverlayPermission(): Boolean {
        // Below API 23 the overlay permission has no runtime grant, so it is treated as held.
        return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            true
        } else {
            PermissionUtils.isGrantedDrawOverlays()
        }
    }

    /**
     * action is the only required argument; buttonName falls back to a decoded default and
     * eventType to an empty string.
     */
    private fun showTips(action: String, buttonName: String = StringDecoder.decrypt(""), eventType: String = "") {
        AnalyticsHelper.track2(
            StringDecoder.decrypt(""),
            AnalyticsHelper.buildParams(
                StringDecoder.decrypt(""),
                StringDecoder.decrypt(""),
                action,
                buttonName,
                eventType = eventType,
                dialogHint = hint,
                source = title,
                itemType = content
            )
        )
    }

    /**
     * 刷新无障碍开启状态
     */
    private fun refreshAccessibleState(): Boolean {
        // Returns true when accessibility is on; the enabled and disabled branches set the same
        // four properties to opposite values.
        return if (DecorateManager.isAccessibilityEnabled(context)) {
            findViewById<TextView>(R.id.tvAccessible).setBackgroundResource(R.drawable.bg_white_c21_s1_ffbbbbbb)
            findViewById<TextView>(R.id.tvAccessible).setTextColor(Color.parseColor(StringDecoder.decrypt("")))
            findViewById<TextView>(R.id.tvAccessible).text = StringDecoder.decrypt("")
            findViewById<TextView>(R.id.tvAccessible).isClickable = false
            true
        } else {
            findViewById<TextView>(R.id.tvAccessible).setBackgroundResource(R.drawable.bg_white_c21_s1_ff28d4cf)
            findViewById<TextView>(R.id.tvAccessible).setTextColor(Color.parseColor(StringDecoder.decrypt("")))
            findViewById<TextView>(R.id.tvAccessible).text = StringDecoder.decrypt("")
            findViewById<TextView>(R.id.tvAccessible).isClickable = true
            false
        }
    }

    /**
     * 刷新悬浮窗开启状态
     */
    private fun refreshFloatState(): Boolean {
        // Mirror of refreshAccessibleState for the overlay button, driven by hasOverlayPermission.
        return if (hasOverlayPermission()) {
            findViewById<TextView>(R.id.tvFloat).setBackgroundResource(R.drawable.bg_white_c21_s1_ffbbbbbb)
            findViewById<TextView>(R.id.tvFloat).setTextColor(Color.parseColor(StringDecoder.decrypt("")))
            findViewById<TextView>(R.id.tvFloat).text = StringDecoder.decrypt("")
            findViewById<TextView>(R.id.tvFloat).isClickable = false
            true
        } else {
            findViewById<TextView>(R.id.tvFloat).setBackgroundResource(R.drawable.bg_white_c21_s1_ff28d4cf)
            findViewById<TextView>(R.id.tvFloat).setTextColor(Color.parseColor(StringDecoder.decrypt("")))
            findViewById<TextView>(R.id.tvFloat).text = StringDecoder.decrypt("")
            findViewById<TextView>(R.id.tvFloat).isClickable = true
            false
        }
    }

    override fun onShow() {
        // Adding the observer while the activity is already started makes the lifecycle deliver
        // ON_START at once, so the buttons get their first refresh here.
        showTips("", StringDecoder.decrypt(""))
        (mContext as AppCompatActivity).lifecycle.addObserver(observer)
        bindClicks()
    }

    override fun onDismiss() {
        // Status is tracked before the observer is removed and before super.onDismiss runs.
        showTipsForStatus()
        (mContext as AppCompatActivity).lifecycle.removeObserver(observer)
        super.onDismiss()
    }

    /**
     * 通知弹窗消失的信息
     */
    private fun showTipsForStatus() {
        val isAccessible = DecorateManager.isAccessibilityEnabled(mContext)
        val isFloat = hasOverlayPermission()
        // The four branches cover every combination; for example, overlay granted but
        // accessibility off takes the second branch.
        if (isAccessible && isFloat) {
            showTips(StringDecoder.decrypt(""), eventType = StringDecoder.decrypt(""))
        } else if (isFloat) {
            showTips(StringDecoder.decrypt(""), eventType = StringDecoder.decrypt(""))
        } else if (isAccessible) {
            showTips(StringDecoder.decrypt(""), eventType = StringDecoder.decrypt(""))
        } else {
            showTips(StringDecoder.decrypt(""), eventType = StringDecoder.decrypt(""))
        }
    }
}
