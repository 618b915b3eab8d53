/*
 * Shows a centered popup after a successful payment and fills in free-day text when the product
 * has free days. It sends analytics on show and on each of its two buttons. It calls the
 * callback's close on every dismissal, whichever way the popup is closed.
 */
package com.dalritro.pipi.wallpaper.base.pay.dialog

import android.annotation.SuppressLint
import android.widget.ImageView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import unnamed.AnalyticsHelper
import unnamed.PaySuccessCallback
import unnamed.StringDecoder
import unnamed.VipPayController

/**
 * 支付成功后的自动续费提醒弹窗
 */
@SuppressLint("SetTextI18n")
class PaySuccessful4AutoRenewalDialog(var payArg: VipPayController, var callback: PaySuccessCallback) : BaseCenterPopupView(payArg.activity) {

    override fun onCreate() {
        super.onCreate()
        val freeDay = payArg.vipProduct.freeDay
        // With freeDay at 0 or below, tvInfo keeps the text from the layout; otherwise the day
        // count is placed between two decoded strings.
        if (freeDay>0){
            val text = StringDecoder.decode("") + freeDay + StringDecoder.decode("")
            findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvInfo).text = text
        }
        // Both buttons only track and dismiss; the callback is reached through onDismiss, not from
        // the listeners.
        findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvSure).setOnClickListener {
            AnalyticsHelper.track(
                StringDecoder.decode(""),
                AnalyticsHelper.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            dismiss()
        }
        findViewById<ImageView>(com.dalritro.pipi.wallpaper.R.id.imgClose).setOnClickListener {
            AnalyticsHelper.track(
                StringDecoder.decode(""),
                AnalyticsHelper.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            dismiss()
        }
    }

    override fun onShow() {
        super.onShow()
        AnalyticsHelper.track(
            StringDecoder.decode(""),
            AnalyticsHelper.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                action = StringDecoder.decode(""),
                goodsName = payArg.vipProduct.showGoodsName ?: ""
            )
        )
    }

    override fun onDismiss() {
        super.onDismiss()
        // This runs on every dismissal path, so close is reported whether a button or some other
        // action closed the popup.
        callback.close()
    }

    override fun getImplLayoutId(): Int {
        return com.dalritro.pipi.wallpaper.R.layout.dialog_pay_successful_for_auto_renewal
    }

    /**
     * Returning the full screen width lets the centered popup use the whole display width.
     */
    override fun getMaxWidth(): Int {
        return com.blankj.utilcode.util.ScreenUtils.getScreenWidth()
    }
}
