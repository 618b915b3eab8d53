/*
 * Shows a centered popup offering a VIP product, with its current price and its original price
 * appended to a decoded prefix. Both buttons report an analytics event before acting: close runs
 * the close callback, then dismisses; open dismisses, then passes the product to the open
 * callback. From creation until dismissal, a countdown field loses one second per second.
 */
package com.dalritro.pipi.wallpaper.vip.dialog

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.base.expand.runOnMainThread
import com.dalritro.pipi.wallpaper.detail.elment.BoomTextView
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean
import java.util.Timer
import java.util.TimerTask
import unnamed.AnalyticsHelper
import unnamed.StringDecoder

class RetainVipDialog(
    var mContext: Context,
    var vipProductBean: VipProductBean,
    var closeCallback: () -> Unit,
    var openCallback: (VipProductBean) -> Unit
) : BaseCenterPopupView(
    mContext
) {
    /**
     * Created on first use, normally in startTime, and stopped in onDismiss.
     */
    private val timer by lazy { Timer() }

    /**
     * Remaining countdown in milliseconds: 30 × 60 × 1000 = 1,800,000, so 1800 ticks bring it to
     * zero.
     */
    var startTimeLong = 30 * 60 * 1000L

    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.tvPrice).text = vipProductBean.showAmount
        findViewById<TextView>(R.id.tvOriginPrice).text =
            "${StringDecoder.decode("")}${vipProductBean.originAmount}"


        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            AnalyticsHelper.track2(
                StringDecoder.decode(""),
                AnalyticsHelper.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            // The caller's close callback runs while the popup is still showing.
            closeCallback()
            dismiss()
        }
        findViewById<BoomTextView>(R.id.imgOpen).setOnClickListener {
            AnalyticsHelper.track2(
                StringDecoder.decode(""),
                AnalyticsHelper.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            // Dismissal starts before the callback, so the callback receives the product from an
            // already closing popup.
            dismiss()
            openCallback.invoke(vipProductBean)
        }

        findViewById<BoomTextView>(R.id.imgOpen).startPulse()

        startTime()
    }

    override fun onShow() {
        super.onShow()
        AnalyticsHelper.track2(
            StringDecoder.decode(""),
            AnalyticsHelper.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                "",
                StringDecoder.decode("")
            )
        )
    }

    // Ticks once per second, handing each tick to the main thread
    private fun startTime() {
        timer.schedule(object : TimerTask() {
            override fun run() {
                runOnMainThread {
                    // Timer runs ticks on its own thread, so the update is posted to the main
                    // thread; the first tick fires immediately, leaving 1,799,000.
                    startTimeLong -= 1000
                }
            }
        }, 0, 1000)
    }

    override fun onDismiss() {
        super.onDismiss()
        // Stops further ticks; a cancelled Timer cannot schedule again.
        timer.cancel()
    }

    override fun getImplLayoutId() =
        R.layout.dialog_retain_vip_layout

}
