/*
 * Shows a centered retention popup, capped at 312dp wide, that reports an analytics event when
 * displayed and another for whichever button is pressed. The close icon and the tvLook button end
 * the same way: the caller's required Callback2.onConfirm runs, then the popup dismisses. The
 * caller can therefore only tell the two buttons apart through the tracked events.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.app.Activity
import com.blankj.utilcode.util.ConvertUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import kotlinx.android.synthetic.main.dialog_retain_vip.view.*
import unnamed.AnalyticsHelper
import unnamed.StringDecoder

/**
 * <pre>
 *     desc   : 挽留弹窗
 * </pre>
 */
class RetainVipDialog(
    var activity: Activity,
    var callback: Callback2,
) : BaseCenterPopupView(activity) {

    interface Callback2 {
        fun onConfirm()
    }

    override fun getImplLayoutId() = R.layout.dialog_retain_vip
    /**
     * dp2px converts to pixels for the current display density, so 312dp becomes 936px at density
     * 3.
     */
    override fun getMaxWidth(): Int {
        return ConvertUtils.dp2px(312f)
    }

    override fun onCreate() {
        super.onCreate()
        imgClose.setOnClickListener {
            AnalyticsHelper.track(
                StringDecoder.decode(""),
                AnalyticsHelper.buildEventParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            // The callback runs before dismiss here, the reverse of the order used by the
            // permission popup's open button.
            callback.onConfirm()
            dismiss()
        }

        popupContentView.tvLook.setOnClickListener {
            AnalyticsHelper.track(
                StringDecoder.decode(""),
                AnalyticsHelper.buildEventParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            callback.onConfirm()
            dismiss()
        }
    }

    /**
     * Every display is tracked, with no sceneType filter as in the permission popup.
     */
    override fun onShow() {
        super.onShow()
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
