/*
 * A bottom sheet that shows a VIP product's subscription rules, with the start and end times of
 * its free period, and keeps the agree button disabled during a countdown. onCreate fills the rule
 * text and click handlers, then starts the countdown. Each tick reposts itself one second later
 * until the count reaches zero, and onDismiss removes any pending tick. Both buttons report
 * analytics, then pass a result to the callback (0 for close, 1 for agree) before dismissing.
 */
package com.dalritro.pipi.wallpaper.base.pay.dialog

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.TimeUtils
import com.lxj.xpopup.core.BottomPopupView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import unnamed.AnalyticsHelper
import unnamed.AppConfig
import unnamed.Callback3
import unnamed.EventReporter5
import unnamed.StringDecoder
import unnamed.VipPayController
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class SubscriptionRuleDialog(
    private val payInfo: VipPayController,
    private val resultCallback: Callback3<Int>
) : BottomPopupView(payInfo.activity) {

    /**
     * Countdown length in seconds, taken from the cached ad config. It falls back to 3 when there
     * is no config or the value is null.
     */
    private var countdown = AdManager.getCachedAdConfig()?.alipayRemainTime ?: 3

    /**
     * One shared Runnable instance, so removeCallbacks in onDismiss cancels the same task that was
     * posted.
     */
    private val countdownTask = Runnable(::tickCountdown)

    private fun tickCountdown() {
        // The count drops before the refresh. Starting at 3, the button shows 3, then 2, then 1,
        // and is enabled at 0, so it unlocks after about three seconds.
        countdown--
        refreshAgreeButton()
    }

    // While the countdown runs the agree button stays disabled and re-checks every second
    private fun refreshAgreeButton() {
        // A start value of 0 or less enables the button at once and posts nothing.
        if (countdown > 0) {
            findViewById<TextView>(R.id.tvAgree).text =
                StringDecoder.decrypt("") + countdown + StringDecoder.decrypt("")
            // The tick is posted on the button's own handler, so it must be removed on dismiss.
            findViewById<TextView>(R.id.tvAgree).postDelayed(countdownTask, 1000)
            findViewById<TextView>(R.id.tvAgree).isEnabled = false
        } else {
            findViewById<TextView>(R.id.tvAgree).text =
                StringDecoder.decrypt("")
            findViewById<TextView>(R.id.tvAgree).isEnabled = true
        }
    }

    private fun bindRuleText() {
        val datePattern = SimpleDateFormat(StringDecoder.decrypt(""), Locale.getDefault())

        val calendar = Calendar.getInstance()
        // The start time is "now", formatted before the calendar is moved forward.
        val startTime = TimeUtils.date2String(calendar.time, datePattern)

        // Free period unit: 2 = hours, 3 = minutes, anything else = days
        when (payInfo.vipProduct.freeDayType) {
            // For example, freeDay 7 with type 2 gives an end time 7 hours after the start.
            2 -> calendar.add(
                Calendar.HOUR_OF_DAY,
                payInfo.vipProduct.freeDay
            )

            3 -> calendar.add(
                Calendar.MINUTE,
                payInfo.vipProduct.freeDay
            )

            else -> calendar.add(
                Calendar.DAY_OF_MONTH,
                payInfo.vipProduct.freeDay
            )
        }
        val endTime = TimeUtils.date2String(calendar.time, datePattern)

        val template = payInfo.vipProduct.commodityAttention ?: ""
        // The template is filled with two arguments, start then end. A null or empty template
        // leaves the rule text empty.
        val ruleText = if (template.isNotEmpty()) {
            String.format(template, startTime, endTime)
        } else {
            ""
        }
        findViewById<TextView>(R.id.tvRule).text = ruleText

        findViewById<ImageView>(R.id.ivClose).setOnClickListener(
            ::onCloseClicked
        )
        findViewById<TextView>(R.id.tvAgree).setOnClickListener(
            ::onAgreeClicked
        )
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_subscription_rule
    }

    override fun onCreate() {
        super.onCreate()
        // The rule text and click listeners are bound before the countdown begins.
        bindRuleText()
        refreshAgreeButton()
    }

    override fun onShow() {
        super.onShow()
        EventReporter5.reportEvent(
            AppConfig.getUserId(),
            payInfo.vipProduct.showGoodsId,
            StringDecoder.decrypt(""),
            StringDecoder.decrypt("")
        )
        AnalyticsHelper.track2(
            payInfo.eventHelper?.eventName ?: "",
            AnalyticsHelper.buildParams(
                payInfo.eventHelper?.activityType ?: "",
                StringDecoder.decrypt(""),
                null,
                StringDecoder.decrypt(""),
                payInfo.vipProduct.showGoodsName ?: ""
            )
        )
    }

    override fun onDismiss() {
        super.onDismiss()
        // This cancels a pending tick so it does not repost itself after the sheet is gone.
        findViewById<TextView>(R.id.tvAgree).removeCallbacks(countdownTask)
    }

    private fun onCloseClicked(view: View) {
        AnalyticsHelper.track2(
            payInfo.eventHelper?.eventName ?: "",
            AnalyticsHelper.buildParams(
                payInfo.eventHelper?.activityType ?: "",
                StringDecoder.decrypt(""),
                StringDecoder.decrypt(""),
                StringDecoder.decrypt(""),
                payInfo.vipProduct.showGoodsName ?: ""
            )
        )
        // The result goes to the callback before the sheet is dismissed.
        resultCallback.call(0)
        dismiss()
    }

    private fun onAgreeClicked(view: View) {
        EventReporter5.reportEvent(
            AppConfig.getUserId(),
            payInfo.vipProduct.showGoodsId,
            StringDecoder.decrypt(""),
            StringDecoder.decrypt(""),
        )
        AnalyticsHelper.track2(
            payInfo.eventHelper?.eventName ?: "",
            AnalyticsHelper.buildParams(
                payInfo.eventHelper?.activityType ?: "",
                StringDecoder.decrypt(""),
                StringDecoder.decrypt(""),
                StringDecoder.decrypt(""),
                payInfo.vipProduct.showGoodsName ?: ""
            )
        )
        // Agree reports 1, while close reports 0.
        resultCallback.call(1)
        dismiss()
    }
}
