/*
 * Shows a centered popup asking the user to allow the floating window (overlay) permission.
 * onCreate wires a close button and an open button. The host passes sceneType and an optional
 * Callback2. Analytics events for showing, closing and opening are reported only when sceneType is
 * 0, so the default of -1 reports nothing. Pressing open dismisses the popup, plays the FLOAT
 * voice hint and leaves the next step to the caller's onConfirm.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.content.Context
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.base.VoiceHintHelper
import kotlinx.android.synthetic.main.layout_request_float_permission_dialog.view.*
import unnamed.AnalyticsHelper
import unnamed.StringDecoder

/**
 * <pre>
 *     desc   : 悬浮窗权限请求弹窗
 * </pre>
 */
class RequestFloatPermissionDialog(
    var mContext: Context,
    var callback: Callback2? = null,
    var sceneType: Int = -1,
) : BaseCenterPopupView(mContext) {

    interface Callback2 {
        fun onConfirm()
    }

    override fun getImplLayoutId() = R.layout.layout_request_float_permission_dialog

    override fun onCreate() {
        super.onCreate()
        // Closing only dismisses the popup. The callback is never invoked, so the caller gets no
        // signal that the user declined.
        popupContentView.imgClose.setOnClickListener {
            if (sceneType == 0) {
                AnalyticsHelper.track(
                    StringDecoder.decode(""),
                    AnalyticsHelper.buildEventParams(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode("")
                    )
                )
            }
            dismiss()
        }

        popupContentView.tvOpen.setOnClickListener {
            if (sceneType == 0) {
                AnalyticsHelper.track(
                    StringDecoder.decode(""),
                    AnalyticsHelper.buildEventParams(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode("")
                    )
                )
            }
            // The popup is dismissed before the voice hint and callback run. With a null callback,
            // the voice hint is the only effect beyond closing.
            dismiss()
            VoiceHintHelper.playVoiceHint(context, VoiceHintHelper.SceneType.FLOAT)
            callback?.onConfirm()
        }
    }

    /**
     * Records that the popup was displayed, again only when sceneType is 0.
     */
    override fun onShow() {
        super.onShow()
        if (sceneType == 0) {
            AnalyticsHelper.track(
                StringDecoder.decode(""),
                AnalyticsHelper.buildEventParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    position = StringDecoder.decode("")
                )
            )
        }
    }
}
