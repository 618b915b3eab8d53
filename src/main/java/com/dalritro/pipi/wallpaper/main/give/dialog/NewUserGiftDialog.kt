/*
 * Full-screen new-user gift popup that leads into a reward ad, either when the extract animation
 * is tapped or, for users who are not logged in, automatically after a configured delay. When the
 * ad calls back, grantReward picks a follow-up dialog and then dismiss runs. dismiss cancels
 * pending handler work, logs a close event, marks the gift shown on first use and always invokes
 * closeCallBack. Each analytics event carries the source's name.
 */
package com.dalritro.pipi.wallpaper.main.give.dialog

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import com.airbnb.lottie.LottieAnimationView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.main.give.NewUserGiftManage
import unnamed.AnalyticsHelper
import unnamed.AppConfigManager
import unnamed.StringDecoder

/**
 * source picks the ad position in showAd; closeCallBack runs on every dismiss, before the base
 * class closes the popup.
 */
class NewUserGiftDialog(
    activity: Activity,
    val source: TriggerSource,
    var closeCallBack: () -> Unit
) :
    BaseFullScreenPopupView(activity) {

    var mContext: Activity = activity
    /**
     * Holds only the delayed auto-ad task; removeCallbacksAndMessages(null) clears it so the ad
     * cannot start after the user acted.
     */
    private val handler = Handler(Looper.getMainLooper())

    private val viewCache = mutableMapOf<Int, View?>()

    private fun <T : View> BaseFullScreenPopupView.getViewById(viewId: Int): T? {
        // Only views that were found are cached; missing ones are looked up again
        return (viewCache[viewId] ?: findViewById<View>(viewId)?.also { viewCache[viewId] = it }) as? T
    }

    private fun reportEvent(
        eventName: String,
        event_key: String = StringDecoder.decrypt("")
    ) {
        AnalyticsHelper.track2(
            StringDecoder.decrypt(""),
            AnalyticsHelper.buildParams(
                PageType = StringDecoder.decrypt(""),
                SiteType = StringDecoder.decrypt(""),
                EventName = eventName,
                EventKey = event_key,
                PopSource = source.sourceName.toString()
            )
        )
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_new_user_gift
    }

    override fun dismiss() {
        handler.removeCallbacksAndMessages(null)
        reportEvent(StringDecoder.decrypt(""))

        // Only the first dismissal marks the gift shown and resets NewUserGiftManage.
        if (!NewUserGiftManage.isGiftShown()){
            NewUserGiftManage.markGiftShown()
            NewUserGiftManage.reset()
        }

        closeCallBack.invoke()
        super.dismiss()
    }

    override fun initData() {

        reportEvent("", StringDecoder.decrypt(""))

        setupViews()
        bindClickListeners()
        scheduleCloseButton()
    }

    override fun bindClickListeners() {
        getViewById<ImageView>(R.id.close)!!.setOnClickListener {
            onCloseClicked()
        }

        getViewById<LottieAnimationView>(R.id.extract)!!.setOnClickListener {
            onExtractClicked()
        }
    }

    fun setupViews() {
        getViewById<TextView>(R.id.tvInfo)!!.isVisible = AppConfigManager.isLoggedIn()
        // Seconds from the cached config; without a config this is 0 and the button is posted with
        // no delay. Example: 3 gives 3000 ms.
        val closeDelay = AdManager.getCachedAdConfig()?.newUserGiftCloseViewTime ?: 0
        if (AppConfigManager.isLoggedIn()) {
            getViewById<ImageView>(R.id.close)?.visibility = View.VISIBLE
        } else {
            // Posted on the view, not on handler, so dismiss does not cancel it.
            getViewById<ImageView>(R.id.close)?.postDelayed(
                { showCloseButton() },
                closeDelay.toLong() * 1000
            )
        }
    }

    // Plays the reward ad automatically after the configured delay unless logged in
    private fun scheduleCloseButton() {
        if (AppConfigManager.isLoggedIn() || AdManager.getCachedAdConfig() == null) return

        val showAdTime = AdManager.getCachedAdConfig()?.newUserGiftShowAdTime ?: 0

        // Zero or less disables the automatic ad; e.g. 5 posts onCloseDelayed after 5000 ms.
        if (showAdTime > 0)
            handler.postDelayed({ onCloseDelayed() }, showAdTime.toLong() * 1000)
    }

    private fun onCloseClicked() {
        handler.removeCallbacksAndMessages(null)
        dismiss()
    }

    private fun onExtractClicked() {
        // Cancelling first keeps the timed ad from starting on top of this one.
        handler.removeCallbacksAndMessages(null)
        reportEvent(StringDecoder.decrypt(""))
        showAd(false)
    }

    private fun showAd(isShowOnce: Boolean) {
        // isShowOnce only reaches this log; both paths pass true to showGiftAd.
        Tag.log(
            StringDecoder.decrypt("") + isShowOnce + " ",
        )
        val adPos =
            if (source == TriggerSource.FirstSetUpWallpaper) StringDecoder.decrypt("") else StringDecoder.decrypt("")
        NewUserGiftManage.showGiftAd(
            mContext as Activity,
            adPos,
            StringDecoder.decrypt(""),
            getViewById<View>(R.id.loadAdMasks),
            true
        ) {
            Tag.log(StringDecoder.decrypt("") + it)
            // Runs before dismiss, so isGiftShown still reflects the state before this popup marks
            // it.
            grantReward(it)
            dismiss()
        }
    }

    private fun grantReward(success: Boolean) {
        // Success gives the week VIP reward; on failure a first-time gift gets firstReward, and
        // later gifts get the double-reward popup.
        if (success) {
            NewUserGiftManage.showRewardDialog(mContext as Activity, RewardType.weekVip)
        } else {
            if (!NewUserGiftManage.isGiftShown()) {
                NewUserGiftManage.showRewardDialog(mContext as Activity, RewardType.firstReward)
            } else {
                NewUserGiftManage.showDoubleRewardDialog(mContext as Activity)
            }
        }
    }

    private fun onCloseDelayed() {
        // Timed path logs its own event and key, then starts the ad with isShowOnce true.
        reportEvent(StringDecoder.decrypt(""), StringDecoder.decrypt(""))
        showAd(true)
    }

    private fun showCloseButton() {
        getViewById<ImageView>(R.id.close)?.visibility = View.VISIBLE
    }
}
