/*
 * Shows a bottom popup after a failed payment with the product's price, free-day text and a
 * countdown, and reports the user's choice to the callback. The countdown is a java.util.Timer
 * started in onCreate that ticks once per second from count and posts its view updates through
 * runOnMainThread. Tapping the open button calls onOpen and sets state to 1, so onDismiss, which
 * always cancels the timer, skips the close callback. Any other dismissal leaves state at 0 and
 * reports close. Analytics events are sent when the popup is shown and on each button tap.
 */
package com.dalritro.pipi.wallpaper.base.pay.dialog

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.base.expand.runOnMainThread
import unnamed.AnalyticsHelper
import unnamed.PayFailedDetainCallback
import unnamed.StringDecoder
import unnamed.VipPayController
import java.util.Timer
import java.util.TimerTask

/**
 * 支付失败挽留弹窗，带优惠倒计时
 */
@SuppressLint("SetTextI18n")
class PayFailedDetainDialog(
    var payArg: VipPayController,
    var payFailedDetainDialogCallback: PayFailedDetainCallback,
): BaseBottomPopupView(payArg.activity) {

    /**
     * A cancelled java.util.Timer rejects new tasks, so the schedule call in initView only works
     * while this timer has not yet been cancelled by onDismiss or by the countdown ending.
     */
    var timer = Timer()

    /**
     * Remaining seconds, decremented on the timer thread. Because the first tick runs at once, the
     * first value shown is 179, which formats as 2 minutes and 59 seconds.
     */
    var count = 180

    override fun onCreate() {
        super.onCreate()
        initView()
        initEvent()
    }

    private fun initView() {
        findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvPrice).text =
            payArg.vipProduct.showAmount
        findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvInfo).text = "${payArg.vipProduct.freeDay}${StringDecoder.decode("")}"
        // With delay 0 and period 1000 ms, the task runs immediately and then about once a second
        // until count reaches 0.
        timer.schedule(object : TimerTask() {
            override fun run() {
                try {
                    count -= 1
                    // At 0 the timer stops and the countdown label is hidden, so no zero time is
                    // ever shown.
                    if (count <= 0) {
                        timer.cancel()
                        runOnMainThread {
                            findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvCountInfo).visibility = View.GONE
                        }
                    } else {
                        // 文案在计时线程中生成，再切回主线程显示
                        val countText = StringDecoder.decode("") + formatTime(count)
                        runOnMainThread {
                            findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvCountInfo).visibility = View.VISIBLE
                            findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvCountInfo).text = countText
                        }
                    }
                } catch (e: Exception) {
                    // Catching here keeps an exception from escaping run, which would end the
                    // Timer thread and stop all later ticks.
                    e.printStackTrace()
                }
            }
        }, 0, 1000)
    }

    private fun initEvent() {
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
        findViewById<LottieAnimationView>(com.dalritro.pipi.wallpaper.R.id.tvOpen).setOnClickListener {
            AnalyticsHelper.track(
                StringDecoder.decode(""),
                AnalyticsHelper.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    payArg.vipProduct.showGoodsName ?: ""
                )
            )
            // The tap is tracked before the debounce check, so repeat taps within 1000 ms are
            // still reported but do not call onOpen again.
            if (!com.blankj.utilcode.util.DebouncingUtils.isValid(findViewById<LottieAnimationView>(com.dalritro.pipi.wallpaper.R.id.tvOpen), 1000)) return@setOnClickListener
            payFailedDetainDialogCallback.onOpen()
            // This must happen before dismiss, because onDismiss reads state to decide whether to
            // report close.
            state = 1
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
        // Stops the countdown on every dismissal so the task no longer updates the views;
        // cancelling a Timer that is already cancelled has no effect.
        timer.cancel()
        if (state == 0) payFailedDetainDialogCallback.close()
    }

    /**
     * Builds minutes and seconds around a colon and puts a decoded prefix before any part below
     * 10. For 75 seconds, minutes is 1 and seconds is 15, so the prefix goes only before the
     * minutes.
     */
    private fun formatTime(second: Int): String {
        var timeStr = ""
        val timeMinutes = second / 60
        timeStr = if (timeMinutes < 10)
            timeStr + StringDecoder.decode("") + timeMinutes
        else
            timeStr + timeMinutes
        timeStr += ":"
        val timeSeconds = second % 60
        timeStr += if (timeSeconds < 10)
            StringDecoder.decode("") + timeSeconds
        else
            timeSeconds.toString()
        return timeStr
    }

    /**
     * Returning the full screen width lets the bottom popup span the display.
     */
    override fun getMaxWidth(): Int {
        return com.blankj.utilcode.util.ScreenUtils.getScreenWidth()
    }

    override fun getImplLayoutId(): Int {
        return com.dalritro.pipi.wallpaper.R.layout.dialog_pay_failed_detain
    }

    /**
     * Stays 0 unless the open button is used; onDismiss calls close only while it is still 0.
     */
    var state = 0
}
