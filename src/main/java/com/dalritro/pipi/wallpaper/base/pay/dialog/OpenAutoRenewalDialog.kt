/*
 * Centered popup that offers to turn on auto-renewal for the product held by payArg. onCreate
 * first fills the gift-day texts from the controller's products and then attaches listeners, and
 * onShow tracks an exposure event. Pressing open tracks a click, ignores repeat taps within 1000
 * ms, then calls callback.startPay() and dismisses, so the caller's listener starts the payment.
 * Pressing close only tracks and dismisses, and callback is not notified.
 */
package com.dalritro.pipi.wallpaper.base.pay.dialog

import android.graphics.Color
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.DebouncingUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SpanUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import unnamed.AnalyticsHelper
import unnamed.PayListener
import unnamed.StringDecoder
import unnamed.VipPayController

/**
 * 开启自动续费弹窗
 */
class OpenAutoRenewalDialog(
    var payArg: VipPayController,
    var callback: PayListener
) : BaseCenterPopupView(payArg.activity) {

    /**
     * fillPriceInfo is called only here, so the texts show the products as they were at creation
     * and later changes to payArg are not displayed.
     */
    override fun onCreate() {
        super.onCreate()
        fillPriceInfo()

        // 关闭按钮
        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            AnalyticsHelper.track2(
                StringDecoder.decrypt(""),
                AnalyticsHelper.buildParams(
                    activityType = StringDecoder.decrypt(""),
                    positionDesc = StringDecoder.decrypt(""),
                    classifyName = StringDecoder.decrypt(""),
                    searchJust = StringDecoder.decrypt("")
                )
            )
            dismiss()
        }

        findViewById<TextView>(R.id.tvOpen).setOnClickListener {
            AnalyticsHelper.track2(
                StringDecoder.decrypt(""),
                AnalyticsHelper.buildParams(
                    activityType = StringDecoder.decrypt(""),
                    positionDesc = StringDecoder.decrypt(""),
                    classifyName = StringDecoder.decrypt(""),
                    searchJust = StringDecoder.decrypt(""),
                    query = payArg.vipProduct.showGoodsName ?: ""
                )
            )
            // The click is tracked before this check, so a second tap within 1000 ms still counts
            // in analytics but does not start a second payment.
            if (!DebouncingUtils.isValid(findViewById(R.id.tvOpen), 1000)) {
                return@setOnClickListener
            }

            callback.startPay()
            dismiss()
        }
    }

    override fun onShow() {
        super.onShow()
        AnalyticsHelper.track2(
            StringDecoder.decrypt(""),
            AnalyticsHelper.buildParams(
                activityType = StringDecoder.decrypt(""),
                positionDesc = StringDecoder.decrypt(""),
                searchJust = StringDecoder.decrypt(""),
                query = payArg.vipProduct.showGoodsName ?: ""
            )
        )
    }

    /**
     * 填充赠送天数信息
     */
    private fun fillPriceInfo() {
        // When selectedVipProduct is null or its freeDay is 0 or less, tvVipInfo keeps its text
        // from the layout. For example, freeDay 7 sets "7" followed by the decoded suffix.
        val orderBean = payArg.selectedVipProduct
        if (orderBean != null) {
            if (orderBean.freeDay > 0) {
                val textFree = orderBean.freeDay.toString() + StringDecoder.decrypt("")
                findViewById<TextView>(R.id.tvVipInfo).setText(textFree)
            }
        }
        // This value is read from vipProduct, not selectedVipProduct, so tvInfo and tvFreeNum
        // always show vipProduct's freeDay even when the selected product differs.
        val price = payArg.vipProduct.freeDay

        // Builds tvInfo from two spans, each with its own color. Color.parseColor throws
        // IllegalArgumentException if a color string cannot be parsed.
        SpanUtils.with(findViewById<TextView>(R.id.tvInfo))
            .append(StringDecoder.decrypt(""))
            .setForegroundColor(Color.parseColor(StringDecoder.decrypt("")))
            .append(price.toString() + StringDecoder.decrypt(""))
            .setForegroundColor(Color.parseColor(StringDecoder.decrypt("")))
            .create()

        // For example, freeDay 3 gives "+3", and since nothing checks for a positive value here, 0
        // gives "+0".
        val text = "+$price" + ""
        findViewById<TextView>(R.id.tvFreeNum).text = text
    }

    /**
     * Caps the popup width at the full screen width.
     */
    override fun getMaxWidth() = ScreenUtils.getScreenWidth()

    override fun getImplLayoutId() = R.layout.dialog_open_auto_renwal
}
