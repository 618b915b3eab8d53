/*
 * Shows a centered confirmation popup whose agree button is locked behind a countdown. The
 * countdown length comes from the cached ad config, or is 3 seconds when none is cached. onCreate
 * draws the first state and starts ticking, and onDismiss cancels any pending tick. Agreeing
 * dismisses the popup and calls callback with 1, cancelling only dismisses, and two further texts
 * launch a built target through LaunchHelper while leaving the popup open. Showing the popup,
 * cancelling and agreeing each send an analytics event.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.content.Context

import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.base.ad.AdManager

import kotlinx.android.synthetic.main.dialog_make_sure_agree_for_pay_dialog.view.*

import unnamed.AnalyticsHelper
import unnamed.AppConfigManager
import unnamed.LaunchHelper
import unnamed.StringDecoder

class MakeSureAgree4PayDialog constructor(
    context: Context,
    var callback: (Int) -> Unit
) : BaseCenterPopupView(context) {

    /**
     * Seconds left before agree is enabled. A value of 0 or less enables the button on the first
     * update, with no tick posted.
     */
    private var remainTime: Int =
        AdManager.getCachedAdConfig()?.alipayRemainTime ?: 3


    override fun bindClickListeners() {
        tvCancel.setOnClickListener {
            AnalyticsHelper.track2(
                name = StringDecoder.decode(""),
                params = AnalyticsHelper.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            // Cancel closes without invoking callback, so the caller hears only about agreement.
            dismiss()
        }

        tvAgree.setOnClickListener {
            AnalyticsHelper.track2(
                name = StringDecoder.decode(""),
                params = AnalyticsHelper.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            dismiss()
            // Dismiss runs first, and callback always receives 1 here.
            callback(1)
        }

        tvAgreeVip.setOnClickListener {
            val suffix = StringDecoder.decode("")
            val channelTag = AppConfigManager.buildChannelTag()
            // The launch target is joined from decoded pieces around the channel tag, and the
            // popup stays open.
            LaunchHelper.handleLaunch(
                context,
                StringDecoder.decode("") + channelTag + StringDecoder.decode("") + suffix + StringDecoder.decode("")
            )
        }

        tvAgreeAuto.setOnClickListener {
            val suffix = StringDecoder.decode("")
            val deviceTag = AppConfigManager.buildDeviceTag()
            // This is built like the handler above, but around the device tag.
            LaunchHelper.handleLaunch(
                context,
                StringDecoder.decode("") + deviceTag + StringDecoder.decode("") + suffix + StringDecoder.decode("")
            )
        }
    }

    private fun refresh() {
        updateAgreeButton()
    }

    /**
     * This is held in a field so the very same instance can be removed in onDismiss, since
     * removeCallbacks matches by reference.
     */
    private val countdownRunnable = Runnable { tickCountdown() }

    private fun tickCountdown() {
        // Each tick lowers the count and redraws, which reposts the runnable while time remains.
        // Starting at 3, the button shows 3, then 2 and 1 a second apart, and is enabled on the
        // third tick when the count reaches 0.
        remainTime--
        updateAgreeButton()
    }

    // Keeps the agree button disabled and ticks once per second until the countdown ends
    private fun updateAgreeButton() {
        if (remainTime > 0) {
            tvAgree.text = StringDecoder.decode("") + remainTime + StringDecoder.decode("")
            tvAgree.postDelayed(countdownRunnable, 1000L)
            tvAgree.isEnabled = false
        } else {
            tvAgree.text = StringDecoder.decode("")
            tvAgree.isEnabled = true
        }
    }


    override fun getMaxWidth(): Int {
        return ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(64F)
    }

    override fun onCreate() {
        super.onCreate()
        // The countdown starts when the content is created, before onShow runs.
        refresh()

        bindClickListeners()
    }

    override fun onShow() {
        super.onShow()
        AnalyticsHelper.track2(
            name = StringDecoder.decode(""),
            params = AnalyticsHelper.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                behavior = StringDecoder.decode("")
            )
        )
    }

    override fun onDismiss() {
        super.onDismiss()
        // This keeps a pending tick from decrementing and redrawing after the popup is dismissed.
        tvAgree.removeCallbacks(countdownRunnable)
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_make_sure_agree_for_pay_dialog
    }
}
