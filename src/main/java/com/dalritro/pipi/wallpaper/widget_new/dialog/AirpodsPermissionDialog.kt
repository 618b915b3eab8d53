/*
 * Bottom popup showing the status of two permission rows, Bluetooth and draw-over-other-apps, with
 * taps that open the matching settings. setListeners wires the clicks and attaches a lifecycle
 * observer to the host activity. Each time that activity reaches ON_START, both rows are redrawn.
 * onDismiss detaches the observer. The settings button appears only once overlay permission is
 * granted, and tapping it then reports 0 through resultCallback and closes the dialog. Showing,
 * dismissing and row taps send analytics events that carry the dialog's title, subtitle and
 * message.
 */
package com.dalritro.pipi.wallpaper.widget_new.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.view.View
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
import com.dalritro.pipi.wallpaper.widget_new.custom_view.AddWidgetButton
import unnamed.AnalyticsHelper
import unnamed.AutoStartSettings
import unnamed.Callback3
import unnamed.CourseDialogHelper
import unnamed.ForegroundAdController
import unnamed.StringDecoder

@SuppressLint("ViewConstructor")
class AirpodsPermissionDialog(
    context: Context,

    private val title: String = "",
    private val message: String = "",
    private val subtitle: String = "",
    private val resultCallback: Callback3<Int>
) : BaseBottomPopupView(context) {

    // Views looked up by id, kept after the first successful lookup
    @JvmField
    var cachedViews: MutableMap<Int, View> = LinkedHashMap()

    /**
     * Only an AppCompatActivity context exposes a lifecycle here. With any other context no
     * observer is added, and the rows are not redrawn when the user comes back from settings.
     */
    private fun bindLifecycle() {
        if (context is AppCompatActivity) {
            (context as AppCompatActivity).lifecycle.addObserver(lifecycleObserver)
        }
    }
    private fun unbindLifecycle() {
        if (context is AppCompatActivity) {
            (context as AppCompatActivity).lifecycle.removeObserver(lifecycleObserver)
        }
    }

    override fun getImplLayoutId() = R.layout.dialog_airpods_permission


    // Refreshes both permission rows when the host activity comes back to the foreground
    private val lifecycleObserver = object : LifecycleObserver {
        // Runs on every start of the host activity, including the return from a system settings
        // screen. This keeps the row states in step with permissions granted or revoked meanwhile.
        @OnLifecycleEvent(Lifecycle.Event.ON_START)
        fun onStart() {
            updateBluetoothRow()
            updateWindowRow()
        }
    }


    /**
     * When overlay permission is granted, the label gets the enabled style and the settings button
     * is shown. Otherwise the button is set to GONE, so it takes no space.
     */
    private fun updateWindowRow() {
        val enabled = hasOverlayPermission()
        (findCachedView(R.id.tvWindowOpen) as TextView).apply {
            applyStatusStyle(enabled, this)
        }
        (findCachedView(R.id.abSetting) as AddWidgetButton).apply {
            visibility = if(enabled) VISIBLE else GONE
        }

    }
    /**
     * API levels below 31 count as enabled, which hides the guide link. From 31 up, this row
     * always gets the disabled style and shows the guide.
     */
    private fun updateBluetoothRow() {
        val enabled = isBelowAndroid12()
        (findCachedView(R.id.tvBluetoothOpen) as TextView).apply {
            applyStatusStyle(enabled, this)
        }
        (findCachedView(R.id.tvBluetoothGuide) as TextView).apply {
            visibility = if(enabled) GONE else VISIBLE
        }
    }

    /**
     * Acts only while overlay permission is held. Otherwise the tap does nothing and the dialog
     * stays open.
     */
    private fun onSettingClick(view: View) {
        if (hasOverlayPermission()) {
            resultCallback.call(0)
            dismiss()
        }
    }

    private fun hasOverlayPermission(): Boolean {
        // Below API 23, drawing over other apps needs no runtime grant, so it counts as granted.
        return Build.VERSION.SDK_INT < 23 || PermissionUtils.isGrantedDrawOverlays()
    }
    private fun isBelowAndroid12(): Boolean {
        return Build.VERSION.SDK_INT< 31
    }

    /**
     * Enabled labels are white with no background. Disabled labels get the bg_white_c14 background
     * and a parsed text colour.
     */
    @SuppressLint("SetTextI18n")
    private fun applyStatusStyle(enabled: Boolean, view: TextView) {
        if (enabled) {
            view.text = StringDecoder.decrypt("")
            view.background = null
            view.setTextColor(Color.WHITE)
        } else {
            view.text = StringDecoder.decrypt("")
            view.setBackgroundResource(R.drawable.bg_white_c14)
            view.setTextColor(Color.parseColor(StringDecoder.decrypt("")))
        }
    }



    private fun onBluetoothOpenClick(view: View) {
        // Below API 31 this row already shows as enabled, so the tap is ignored and no event is
        // sent.
        if (isBelowAndroid12()) return
        trackEvent(
            name = StringDecoder.decrypt(""),
            value = StringDecoder.decrypt(""),
            info = if (hasOverlayPermission()) StringDecoder.decrypt("") else ""
        )
        AutoStartSettings.openAutoStartSettings(context,200);
    }

    private fun onBluetoothGuideClick(view: View) {
        CourseDialogHelper.showNewBluetooth(context)
    }

    private fun onWindowOpenClick(view: View) {
        // Returns early when overlay permission is already held, so the request below runs only
        // while it is missing.
        if (hasOverlayPermission()) return
        trackEvent(
            name = StringDecoder.decrypt(""),
            value = StringDecoder.decrypt(""),
            info = if (hasOverlayPermission()) StringDecoder.decrypt("") else ""
        )
        ForegroundAdController.setSuppressAd()


        // A grant needs no handling here, because the ON_START observer redraws the rows when the
        // activity returns. A denial only shows a short toast.
        PermissionUtils.requestDrawOverlays(object : PermissionUtils.SimpleCallback {
            override fun onGranted() {
            }
            override fun onDenied() {
                ToastUtils.showShort(StringDecoder.decrypt(""))
            }
        })
    }

    /**
     * Every event goes through this single tracking call, which adds this dialog's title, subtitle
     * and message. type and pageName fall back to fixed defaults when callers leave them out.
     */
    private fun trackEvent(
        name: String,
        type: String = StringDecoder.decrypt(""),
        value: String = "",
        info: String = "",
        pageName: String = StringDecoder.decrypt("")
    ) {
        AnalyticsHelper.track2(
            StringDecoder.decrypt(""),
            AnalyticsHelper.buildParams(
                eventsType =  StringDecoder.decrypt(""),
                pageName = pageName,
                dialogName = title,
                name = name,
                type = type,
                value = value,
                info = info,
                subtitle = subtitle,
                content = message
            )
        )
    }
    override fun setListeners() {
        // The observer is attached here and removed again in onDismiss.
        bindLifecycle()
        (findCachedView(R.id.close) as ImageView).setOnClickListener {
            dismiss()
        }
        (findCachedView(R.id.tvBluetoothOpen) as TextView).setOnClickListener (::onBluetoothOpenClick)
        (findCachedView(R.id.tvWindowOpen) as TextView).setOnClickListener(::onWindowOpenClick)
        (findCachedView(R.id.tvBluetoothGuide) as TextView).setOnClickListener(::onBluetoothGuideClick)
        (findCachedView(R.id.abSetting) as AddWidgetButton).setOnClickListener(::onSettingClick)
    }

    override fun onShow() {
        super.onShow()
        trackEvent(name = "",value = StringDecoder.decrypt(""),type = StringDecoder.decrypt(""),info = if (hasOverlayPermission()) StringDecoder.decrypt("") else "")
    }
    override fun onDismiss() {
        // The observer is removed before the base dismiss runs. After that, later activity starts
        // no longer touch this dialog's views.
        unbindLifecycle()
        super.onDismiss()
        trackEvent(
            name = StringDecoder.decrypt(""),
            value = StringDecoder.decrypt(""),
            type = StringDecoder.decrypt(""),
            info = if (hasOverlayPermission()) StringDecoder.decrypt("") else ""
        )
    }


    /**
     * A found view stays cached by id until clearViewCache. An id that is not found is looked up
     * again on the next call.
     */
    override fun findCachedView(viewId: Int): View? {
        var view = cachedViews[viewId]
        if (view == null) {
            view = findViewById(viewId)
            if (view != null) {
                cachedViews[viewId] = view
            }
        }
        return view
    }

    override fun clearViewCache() {
        cachedViews.clear()
    }
}
