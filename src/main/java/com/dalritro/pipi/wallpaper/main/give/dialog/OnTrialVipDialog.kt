/*
 * Shows a centered trial-VIP popup with a pulsing button. The button is labeled with the last pay
 * type name, or a fallback text when there is none. Tapping the button logs an event and opens the
 * VIP page with a fromPage tag, but leaves the popup open. The close icon logs an event and
 * dismisses. The popup subscribes to EventBus in setListeners and unsubscribes in
 * onDismissCleanup. While subscribed, a sticky SceneHolder event sets closeState to 1 and
 * dismisses it. On every dismissal, closeCall receives closeState: 1 after a SceneHolder event,
 * otherwise 0.
 */
package com.dalritro.pipi.wallpaper.main.give.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.PayManager
import com.dalritro.pipi.wallpaper.detail.elment.BoomConstraintLayout
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AnalyticsHelper
import unnamed.SceneHolder
import unnamed.StringDecoder
import unnamed.VipRouter

@SuppressLint("ViewConstructor")
class OnTrialVipDialog(context: Context, closeCall: (Int) -> Unit) :
    BaseCenterPopupView(context) {
    /**
     * Starts at 0 and changes only in onMessageEvent. It is read once, when closeCall runs during
     * dismissal cleanup.
     */
    var closeState = 0
    var mContext: Context = context
    var closeCall = closeCall
    override fun getImplLayoutId(): Int {
        return R.layout.dialog_on_trial_vip
    }

    /**
     * Lets the centered popup grow as wide as the screen instead of the base width limit.
     */
    override fun getMaxWidth(): Int {
        return ScreenUtils.getScreenWidth()
    }

    override fun initViews() {
        super.initViews()

        findViewById<BoomConstraintLayout>(R.id.clOnTrialVip).startPulse()
        var lastPayTypeName = PayManager.getLastPayTypeName()
        // TextUtils.isEmpty treats both null and "" as empty, so either case shows the fallback
        // text.
        findViewById<TextView>(R.id.tvOnTrialVip).text =
            if (TextUtils.isEmpty(lastPayTypeName)) StringDecoder.decode("") else lastPayTypeName
        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            AnalyticsHelper.track2(
                StringDecoder.decode(""),
                AnalyticsHelper.buildParams(
                    StringDecoder.decode(""), StringDecoder.decode(""),
                    StringDecoder.decode(""), StringDecoder.decode("")
                )
            )
            dismiss()
        }
        findViewById<BoomConstraintLayout>(R.id.clOnTrialVip).setOnClickListener {
            AnalyticsHelper.track2(
                StringDecoder.decode(""),
                AnalyticsHelper.buildParams(
                    StringDecoder.decode(""), StringDecoder.decode(""),
                    StringDecoder.decode(""), StringDecoder.decode("")
                )
            )
            VipRouter.openVipPage(
                mContext,
                EventHelper().apply { fromPage = StringDecoder.decode("") }
            )
        }
    }

    override fun trackShow() {
        super.trackShow()
        AnalyticsHelper.track2(
            StringDecoder.decode(""),
            AnalyticsHelper.buildParams(
                StringDecoder.decode(""), StringDecoder.decode(""),
                choiceType = StringDecoder.decode("")
            )
        )
    }

    override fun onDismissCleanup() {
        super.onDismissCleanup()
        // Unregisters before invoking the callback, so no further SceneHolder event can change
        // closeState or dismiss again afterwards.
        EventBus.getDefault().unregister(this)
        closeCall.invoke(closeState)
    }

    override fun setListeners() {
        super.setListeners()
        EventBus.getDefault().register(this)
    }

    /**
     * Being sticky, an already-posted SceneHolder is delivered as soon as register runs. The popup
     * can then close right after it opens, reporting state 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onMessageEvent(event: SceneHolder) {
        closeState = 1
        dismiss()
    }

}
