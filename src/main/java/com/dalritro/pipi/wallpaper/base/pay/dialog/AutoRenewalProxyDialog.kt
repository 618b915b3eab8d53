/*
 * Shows a bottom popup in the controller's activity that loads a web page built by
 * AppConfigManager.buildDeviceTag() and offers a close button and an agree button. onShow reports
 * an exposure through EventReporter5 and also tracks an analytics event. Each button tracks its
 * own analytics event, passes a result code to callback and then dismisses. The event name and
 * activity type come from payArg.eventHelper, or empty strings when it is null, and the product
 * name comes from payArg.vipProduct.
 */
package com.dalritro.pipi.wallpaper.base.pay.dialog

import android.widget.ImageView
import android.widget.TextView
import com.lxj.xpopup.core.BottomPopupView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.SmartWebView
import unnamed.AnalyticsHelper
import unnamed.AppConfig
import unnamed.AppConfigManager
import unnamed.Callback3
import unnamed.EventReporter5
import unnamed.StringDecoder
import unnamed.VipPayController

/**
 * 自动续费说明代理界面
 */
class AutoRenewalProxyDialog(
    private val payArg: VipPayController,
    private val callback: Callback3<Int>
) : BottomPopupView(payArg.activity) {

    /**
     * Sets up the page and both buttons. callback is only invoked from these two click handlers,
     * so if the popup is dismissed any other way, nothing is reported to it.
     */
    override fun onCreate() {
        super.onCreate()
        // 加载WebView内容
        findViewById<SmartWebView<*>>(R.id.webView).loadUrl(AppConfigManager.buildDeviceTag())

        // 关闭按钮
        findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            val event = payArg.eventHelper?.eventName ?: ""
            val payMethodType = payArg.eventHelper?.activityType ?: ""
            AnalyticsHelper.track2(
                event,
                AnalyticsHelper.buildParams(
                    activityType = payMethodType,
                    positionDesc = StringDecoder.decrypt(""),
                    classifyName = StringDecoder.decrypt(""),
                    searchJust = StringDecoder.decrypt(""),
                    query = payArg.vipProduct.showGoodsName ?: ""
                )
            )
            // 0 tells the caller the popup was closed without agreement, and it is sent before
            // dismiss().
            callback.call(0)
            dismiss()
        }

        findViewById<TextView>(R.id.btnAgree).setOnClickListener {
            //续费同意
            val event = payArg.eventHelper?.eventName ?: ""
            val payMethodType = payArg.eventHelper?.activityType ?: ""
            AnalyticsHelper.track2(
                event,
                AnalyticsHelper.buildParams(
                    activityType = payMethodType,
                    positionDesc = StringDecoder.decrypt(""),
                    classifyName = StringDecoder.decrypt(""),
                    searchJust = StringDecoder.decrypt(""),
                    query = payArg.vipProduct.showGoodsName ?: ""
                )
            )
            // 1 is the only code that marks agreement, and the caller tells it apart from the 0
            // sent on close.
            callback.call(1)
            dismiss()
        }
    }

    override fun getImplLayoutId() = R.layout.dialog_auto_renewal_proxy

    override fun onShow() {
        super.onShow()
        // This runs on each show rather than once per creation, so showing the same instance again
        // reports again.
        EventReporter5.reportEvent(
            AppConfig.getAppId(),
            payArg.vipProduct.showGoodsId,
            StringDecoder.decrypt(""),
            StringDecoder.decrypt("")
        )
        val event = payArg.eventHelper?.eventName ?: ""
        val payMethodType = payArg.eventHelper?.activityType ?: ""
        // Unlike the two click events, this exposure event passes no classifyName.
        AnalyticsHelper.track2(
            event,
            AnalyticsHelper.buildParams(
                activityType = payMethodType,
                positionDesc = StringDecoder.decrypt(""),
                searchJust = StringDecoder.decrypt(""),
                query = payArg.vipProduct.showGoodsName ?: ""
            )
        )
    }
}
