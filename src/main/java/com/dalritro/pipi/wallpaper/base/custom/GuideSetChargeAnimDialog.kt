/*
 * Shows a full-screen guide popup that offers to turn on the charging animation and reports the
 * result. Tapping the image logs an event, sets closeState to 1, calls onConfirm and then
 * dismisses. Tapping anywhere else on the content dismisses and leaves the state at 0. onShow logs
 * an event, and onDismiss logs a close event only when the user did not confirm. onDismiss then
 * passes closeState to onStateChanged, so on the confirm path onConfirm runs first.
 */
package com.dalritro.pipi.wallpaper.base.custom

import android.content.Context
import android.widget.ImageView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView
import unnamed.AnalyticsHelper
import unnamed.StringDecoder

class GuideSetChargeAnimDialog(
    context: Context,
    var callback: ChargeAnimCallback? = null
) : BaseFullScreenPopupView(context) {
    var mContext: Context = context

    /**
     * Stays 0 unless the image is tapped, and onDismiss reads it.
     */
    var closeState = 0

    /**
     * onStateChanged 回传弹窗关闭状态：0：用户关闭/默认，1：用户确认设置
     */
    interface ChargeAnimCallback {
        fun onStateChanged(closeState: Int)
        fun onConfirm()
    }

    override fun onCreate() {
        super.onCreate()
        contentView.setOnClickListener {
            dismiss()
        }
        contentView.findViewById<ImageView>(R.id.ivCharge).setOnClickListener {
            AnalyticsHelper.track2(
                StringDecoder.decode(""),
                AnalyticsHelper.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            // Set before dismiss() so that onDismiss skips the close event and reports 1.
            closeState = 1
            callback?.onConfirm()
            dismiss()
        }

    }

    override fun onShow() {
        super.onShow()
        AnalyticsHelper.track2(
            StringDecoder.decode(""),
            AnalyticsHelper.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                action = StringDecoder.decode("")
            )
        )

    }

    override fun onDismiss() {
        super.onDismiss()
        // Only a close without confirming, such as a tap on the background, reaches this event.
        if (closeState != 1) {
            AnalyticsHelper.track2(
                StringDecoder.decode(""),
                AnalyticsHelper.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )

        }
        callback?.onStateChanged(closeState)
    }

    override fun getImplLayoutId(): Int {
        return R.layout.guide_set_charge_anim
    }

}
