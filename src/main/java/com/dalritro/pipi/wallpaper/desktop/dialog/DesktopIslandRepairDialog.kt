/*
 * A bottom popup that lets the user grant two permissions: the accessibility service and drawing
 * over other apps. Each button is restyled to match whether its permission is granted right now.
 * onCreate first sends one analytics event for the combined grant state. It then registers a
 * lifecycle observer on the host activity, so every ON_START refreshes both buttons, and after
 * that attaches the click handlers. onDismiss removes the observer. Every analytics event goes
 * through transClick, which adds the three constructor strings to each event.
 */
package com.dalritro.pipi.wallpaper.desktop.dialog

import android.graphics.Color
import android.os.Build

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView

import kotlinx.android.synthetic.main.dialog_desktop_island_repair.view.*

import unnamed.AnalyticsHelper
import unnamed.DecorateManager
import unnamed.ForegroundAdController
import unnamed.StringDecoder

class DesktopIslandRepairDialog(
    var mContext: AppCompatActivity,
    private val activity_enter: String = "",
    private val order_id: String = "",
    private val object_state: String = ""
) :
    BaseBottomPopupView(mContext){
    /**
     * The observer is active only between onCreate and onDismiss. The host activity gets ON_START
     * when the user comes back from the system screens these buttons open, so any permission
     * granted there shows up on return.
     */
    private val observer = object : LifecycleObserver {
        @OnLifecycleEvent(Lifecycle.Event.ON_START)
        fun onStart() {
            updateAccessibleButton()
            updateFloatButton()
        }
    }

    /**
     * A granted permission gets the grey-bordered background and is made non-clickable. A missing
     * one gets the accent background and stays clickable. The Boolean result repeats the grant
     * state, but no caller here reads it.
     */
    private fun updateFloatButton(): Boolean {
        return if (hasOverlayPermission()) {
            tvFloat.setBackgroundResource(R.drawable.bg_white_c21_s1_ffbbbbbb)
            tvFloat.setTextColor(Color.parseColor(StringDecoder.decrypt("")))
            tvFloat.text = StringDecoder.decrypt("")
            tvFloat.isClickable = false
            true
        } else {
            tvFloat.setBackgroundResource(R.drawable.bg_white_c21_s1_ff28d4cf)
            tvFloat.setTextColor(Color.parseColor(StringDecoder.decrypt("")))
            tvFloat.text = StringDecoder.decrypt("")
            tvFloat.isClickable = true
            false
        }
    }

    /**
     * Before API 23 (M) there is no runtime overlay grant, so older devices count as granted.
     */
    private fun hasOverlayPermission(): Boolean {
        // SDK < 23 总是返回 true
        return android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.M
            || PermissionUtils.isGrantedDrawOverlays()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_desktop_island_repair
    }

    private fun updateAccessibleButton(): Boolean {
        // This follows the same pattern as updateFloatButton, but keyed on whether the
        // accessibility service is enabled.
        return if (DecorateManager.isAccessibilityEnabled(context)) {
            tvAccessible.setBackgroundResource(R.drawable.bg_white_c21_s1_ffbbbbbb)
            tvAccessible.setTextColor(Color.parseColor(StringDecoder.decrypt("")))
            tvAccessible.text = StringDecoder.decrypt("")
            tvAccessible.isClickable = false
            true
        } else {
            tvAccessible.setBackgroundResource(R.drawable.bg_white_c21_s1_ff28d4cf)
            tvAccessible.setTextColor(Color.parseColor(StringDecoder.decrypt("")))
            tvAccessible.text = StringDecoder.decrypt("")
            tvAccessible.isClickable = true
            false
        }
    }

    override fun onCreate() {
        trackStatus()
        // 注册生命周期监听
        (mContext as AppCompatActivity).lifecycle.addObserver(observer)
        // addObserver delivers ON_START right away when the activity is already started, so the
        // buttons are styled before these listeners are attached.
        setupClickListeners()
    }

    /**
     * The observer is removed before the base dismiss so that the activity's lifecycle no longer
     * calls into this popup's views.
     */
    override fun onDismiss() {
        (mContext as AppCompatActivity).lifecycle.removeObserver(observer)
        super.onDismiss()
    }

    /**
     * Sends exactly one status event when the popup opens. Both-granted is checked first, then
     * overlay only, then accessibility only, and otherwise neither. Reordering the branches would
     * misreport the both-granted case.
     */
    private fun trackStatus() {
        val accessibilityOn = DecorateManager.isAccessibilityEnabled(mContext)
        val floatOn = hasOverlayPermission()
        if (accessibilityOn && floatOn) {
            transClick(
                "",
                StringDecoder.decrypt(""),
                StringDecoder.decrypt("")
            )
        } else if (floatOn) {
            transClick(
                "",
                StringDecoder.decrypt(""),
                StringDecoder.decrypt("")
            )
        } else if (accessibilityOn) {
            transClick(
                "",
                StringDecoder.decrypt(""),
                StringDecoder.decrypt("")
            )
        } else {
            transClick(
                "",
                StringDecoder.decrypt(""),
                StringDecoder.decrypt("")
            )
        }
    }

    /**
     * Each handler checks the permission again when tapped instead of trusting the button style.
     * It logs the tap every time, but calls setSuppressAd and opens a system screen only when the
     * permission is still missing.
     */
    private fun setupClickListeners() {
        tvAccessible.setOnClickListener {
            transClick(StringDecoder.decrypt(""))
            if (!DecorateManager.isAccessibilityEnabled(mContext)) {
                ForegroundAdController.setSuppressAd()
                DecorateManager.openAccessibilitySettings(mContext)
            }
        }
        tvFloat.setOnClickListener {
            transClick(StringDecoder.decrypt(""))
            if (!hasOverlayPermission()) {
                ForegroundAdController.setSuppressAd()
                PermissionUtils.requestDrawOverlays(object : PermissionUtils.SimpleCallback {
                    // Nothing is needed on grant, because the ON_START observer refreshes the
                    // buttons when the user returns.
                    override fun onGranted() {}

                    override fun onDenied() {
                        ToastUtils.showShort(StringDecoder.decrypt(""))
                    }
                })
            }
        }
    }

    /**
     * The caller supplies only module. The two status arguments fall back to their defaults unless
     * given, as trackStatus does. The result is sent as a single event.
     */
    private fun transClick(module: String,
                           accessibility: String = StringDecoder.decrypt(""),
                           float: String = ""){
        AnalyticsHelper.track(
            StringDecoder.decrypt(""),
            AnalyticsHelper.buildParams(
                StringDecoder.decrypt(""),
                StringDecoder.decrypt(""),
                module,
                accessibility,
                float,
                object_state,
                activityEnter = activity_enter,
                orderId = order_id
            )
        )
    }
}
