/*
 * Shows a centered popup after a payment and reports analytics when it appears and when its finish
 * or close button is tapped. The event name and activity type come from the EventHelper when it
 * supplies non-empty values, and otherwise the construction defaults stay. Both buttons pass 0 to
 * the callback and then dismiss the popup, so the caller cannot tell them apart. The width is
 * capped at the screen width minus 64dp.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.content.Context
import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean
import unnamed.AnalyticsHelper
import unnamed.Callback3
import unnamed.StringDecoder

/**
 * 支付成功弹窗
 * */
class PaySuccessfulDialog(
    context: Context,
    var callBack: Callback3<Int>,
    var vipProductBean: VipProductBean?,
    var eventHelper: EventHelper?
) : BaseCenterPopupView(context) {

    /**
     * These defaults are overwritten in init only by a non-empty value from the EventHelper.
     */
    var eventName: String = StringDecoder.decrypt("")
    var activityType: String = StringDecoder.decrypt("")

    init {
        // With a null helper or a null name, the elvis operator gives an empty string, isEmpty is
        // true, and the default remains.
        if (!TextUtils.isEmpty(eventHelper?.eventName ?: "")) {
            eventName = eventHelper?.eventName ?: ""
        }
        if (!TextUtils.isEmpty(eventHelper?.activityType ?: "")) {
            activityType = eventHelper?.activityType ?: ""
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_pay_successful
    }

    override fun onCreate() {
        super.onCreate()
        //完成
        contentView.findViewById<TextView>(R.id.tvFinish).setOnClickListener {
            // The finish click reports the pay type, which defaults to 1 without a payMode, but it
            // sends no product or order id.
            AnalyticsHelper.track2(eventName,
                AnalyticsHelper.buildParams(
                    activityType = activityType,
                    actionName = StringDecoder.decrypt(""),
                    clickName = StringDecoder.decrypt(""),
                    actionState = StringDecoder.decrypt(""),
                    payType = eventHelper?.payMode?.code ?: 1,
                    pageSource = eventHelper?.fromPage ?: ""
                )
            )
            // This passes the same 0 as the close button, so any difference between the two
            // buttons shows up only in the tracked event.
            callBack.call(0)
            dismiss()
        }
        //关闭
        contentView.findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            // The close event sends only the page source along with the fixed fields.
            AnalyticsHelper.track2(eventName,
                AnalyticsHelper.buildParams(
                    activityType = activityType,
                    actionName = StringDecoder.decrypt(""),
                    clickName = StringDecoder.decrypt(""),
                    actionState = StringDecoder.decrypt(""),
                    pageSource = eventHelper?.fromPage ?: ""
                )
            )
            callBack.call(0)
            dismiss()
        }
    }

    override fun onShow() {
        super.onShow()
        // The show event adds payScene info, which is empty when the helper or its payScene is
        // null, along with the product, order and pay type.
        AnalyticsHelper.track2(
            eventName,
            AnalyticsHelper.buildParams(
                activityType = activityType,
                actionName = StringDecoder.decrypt(""),
                actionState = StringDecoder.decrypt(""),
                groupName = vipProductBean?.showGoodsName ?: "",
                orderId = eventHelper?.bean?.execId ?: "",
                payType = eventHelper?.payMode?.code ?: 1,
                payScene = eventHelper?.payScene?.info ?: "",
                pageSource = eventHelper?.fromPage ?: ""
            )
        )
    }


    override fun getMaxWidth(): Int {
        // Pixels: on a 720px screen at density 2, 720 − 128 = 592px.
        return ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(64F)
    }

}
