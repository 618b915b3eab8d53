/*
 * Drives a new-user gift flow in one singleton. Its checks combine VIP state, the cached ad config
 * and the wallpaper state; it caches gift user info fetched over the network, wires a floating
 * reward entry view, and opens the gift, reward and double-reward dialogs. showGiftAd plays a
 * rewarded ad and, on close, passes isTaskFinished to the caller's callback; when
 * backRewardSuccess is set, the ad load also refreshes giftBean. The object doubles as a
 * RecyclerView scroll listener that hides the entry while scrolling and schedules reset when
 * scrolling stops. All state lives in the object's fields and in SharedPreferences, and
 * showRewardEntry must set rewardView before attachScrollListener registers anything.
 */
package com.dalritro.pipi.wallpaper.main.give

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.WallpaperEnumType
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.ad.AdType
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.main.give.bean.GiftUserInfo
import com.dalritro.pipi.wallpaper.main.give.bean.NewUserGiftBean
import com.dalritro.pipi.wallpaper.main.give.bean.UserInfo
import com.dalritro.pipi.wallpaper.main.give.dialog.NewUserDoubleRewardDialog
import com.dalritro.pipi.wallpaper.main.give.dialog.NewUserGiftDialog
import com.dalritro.pipi.wallpaper.main.give.dialog.NewUserRewardDialog
import com.dalritro.pipi.wallpaper.main.give.dialog.RewardType
import com.dalritro.pipi.wallpaper.main.give.dialog.TriggerSource
import org.json.JSONObject
import unnamed.AdContainer
import unnamed.AdDialogHelper
import unnamed.AdListener3
import unnamed.AdPresenter
import unnamed.AnalyticsHelper
import unnamed.AppConfigManager
import unnamed.DialogBuilder
import unnamed.EventTracker
import unnamed.NetworkCallbacks
import unnamed.SlideAnimations
import unnamed.StringDecoder
import unnamed.ToastHelper

/**
 * The singleton keeps a View in rewardView, which is what this lint check flags; hideRewardDelayed
 * drops that reference.
 */
@SuppressLint("StaticFieldLeak")
object NewUserGiftManage : RecyclerView.OnScrollListener() {

    /**
     * The floating entry passed to showRewardEntry; while it is null, attachScrollListener does
     * nothing and the posted hide calls are skipped.
     */
    private var rewardView: View? = null

    /**
     * 控制新人礼包是否显示
     */
    fun canShowNewUserGift(): Boolean {
        // The config flag uses a safe call, so a missing cached config gives null != 0, which
        // counts as enabled.
        return !AppConfigManager.hasVipTypeOne() && AdManager.shouldShowAd()
                && AdManager.getCachedAdConfig()?.showNewUserGift != 0
                && WallPaperModuleHelper.queryWallpaperState(WallpaperEnumType.AllWallpaper) == 1
    }

    private var giftUserInfo: GiftUserInfo? = null
    /**
     * Set only on a successful response, so a failed request is retried on the very next call.
     */
    private var lastRequestTime = 0L
    fun fetchGiftInfo() {
        // Refetch when nothing is cached or more than 10,000 ms have passed, e.g. last success at
        // 0 s: a call at 8 s is skipped, one at 11 s requests again.
        if (giftUserInfo == null || System.currentTimeMillis() - lastRequestTime > 10 * 1000) {
            EventTracker().requestGiftInfo(object : NetworkCallbacks.JsonCallback {
                override fun onSuccess(json: JSONObject?) {
                    lastRequestTime = System.currentTimeMillis()
                    // A null response leaves giftUserInfo null, so the next call refetches
                    // regardless of the timer.
                    giftUserInfo = json?.optString(StringDecoder.decrypt(""))?.let {
                        GsonUtils.fromJson(it, GiftUserInfo::class.java)
                    }
                }

                // Failure leaves both the cached info and lastRequestTime as they were.
                override fun onFailure(json: JSONObject?) {

                }

            })
        }
    }

    /**
     * 提示显示新人礼包
     */
    fun canShowGiftPrompt(): Boolean {
        // Same gate as canShowNewUserGift without the wallpaper check, and it also requires that
        // the gift has not been marked shown.
        return !AppConfigManager.hasVipTypeOne() && AdManager.shouldShowAd()
                && AdManager.getCachedAdConfig()?.showNewUserGift != 0 && !isGiftShown()
    }

    fun getActivityUserCount(): Int {
        // Falls back to 5600 until gift info has been cached.
        return giftUserInfo?.activityUserCount ?: 5600
    }

    fun getUserList(): ArrayList<UserInfo> {
        // Returns a fresh empty list when nothing is cached, so callers never receive null.
        return giftUserInfo?.activityUserList ?: ArrayList()
    }

    fun showRewardEntry(view: View) {
        if (!AppConfigManager.hasVipTypeOne() && AdManager.shouldShowAd()
            && AdManager.getCachedAdConfig()?.showNewUserGift != 0
        ) {
            // Stored before wiring, since setupRewardView and the scroll listener read the field.
            rewardView = view
            setupRewardView()
            // When the gift was already shown, reset runs instead; otherwise the gift dialog opens
            // on the current top activity.
            if (isGiftShown()) reset() else showNewUserGiftDialog(
                activity = ActivityUtils.getTopActivity(),
                source = TriggerSource.NewUserHome
            )
        }
    }

    /**
     * The dialog's completion callback forwards to ol, which defaults to a no-op.
     */
    fun showNewUserGiftDialog(activity: Activity, source: TriggerSource, ol: () -> Unit = {}) {
        val dialog = NewUserGiftDialog(activity = activity, source = source) {
            ol()
        }
        // Not cancelable, so the user can only leave through the dialog's own controls.
        DialogBuilder.Builder(activity).setCancelable(false).setDialog(dialog).show()
    }

    fun showRewardDialog(activity: Activity, type: RewardType) {
        DialogBuilder.Builder(activity).setCancelable(false).setDialog(NewUserRewardDialog(activity, type)).show()
    }

    fun showDoubleRewardDialog(activity: Activity) {
        DialogBuilder.Builder(activity).setCancelable(false).setDialog(NewUserDoubleRewardDialog(activity)).show()
    }

    /**
     * Safe calls skip any child view missing from the entry layout.
     */
    private fun setupRewardView() {
        rewardView?.findViewById<ImageView>(R.id.videoImageView)?.setBackgroundResource(R.mipmap.ic_give_free_chance_vip_steer)
        rewardView?.findViewById<TextView>(R.id.freeRewardsText)?.text = StringDecoder.decrypt("")
        rewardView?.findViewById<ImageView>(R.id.freeRewardsClose)?.setOnClickListener { onRewardCloseClick(it) }
        rewardView?.setOnClickListener { onRewardViewClick(it) }
    }

    private fun onRewardCloseClick(view: View) {
        hideRewardDelayed()
    }

    private fun onRewardViewClick(view: View) {
        AnalyticsHelper.track2(StringDecoder.decrypt(""), AnalyticsHelper.buildParams(
            StringDecoder.decrypt(""), StringDecoder.decrypt(""), StringDecoder.decrypt(""), StringDecoder.decrypt("")
        ))
        showNewUserGiftDialog(activity = ActivityUtils.getTopActivity(), source = TriggerSource.FloatView)
    }

    /**
     * Posting runs the hide on the view's message queue; clearing the field afterwards turns later
     * hides and attachScrollListener into no-ops.
     */
    fun hideRewardDelayed() {
        rewardView?.post {
            rewardView?.visibility = View.GONE
            rewardView = null
        }
    }

    private fun isTaskFinished(): Boolean {
        // A null giftBean counts as not finished.
        return giftBean?.taskStatus == 2
    }

    fun getRemainingNum(): Int {
        // Example: needNum 3, completeNum 1 gives 2; it returns -1 when no bean has been loaded.
        return giftBean?.let { it.needNum - it.completeNum } ?: -1
    }

    fun showGiftAd(
        activity: Activity, slotId: String, materialID: String, view: View? = null, backRewardSuccess: Boolean = false,
        zl: (Boolean) -> Unit
    ) {
        // The optional view is shown while the ad loads and is hidden again on load or failure.
        view?.visibility = View.VISIBLE
        AdPresenter.Builder(slotId, materialID, AdType.MOTIVATIONAL)
            .withForceShow()
            .withContainer(AdContainer())
            .withListener(object : AdListener3() {
                // Per-ad flag that decides whether onAdClosed reports back to the caller.
                private var rewarded: Boolean = false

                override fun onAdLoaded(ad: AdPresenter) {
                    // On the promoted channel, extra ads are shown on the top activity alongside
                    // the rewarded one.
                    if (AdManager.isSpecialChannelPromoted()) {
                        val top = ActivityUtils.getTopActivity()
                        val builder11002 = AdPresenter.Builder(AdTag.AD_22020)
                            .withShowWhenLoaded()
                            .withForceShow()
                            .build()
                        builder11002.show(top)

                        AdDialogHelper.loadAd(top, AdTag.AD_11006)

                        val builder22001 = AdPresenter.Builder(AdTag.AD_20004)
                            .withShowWhenLoaded()
                            .withForceShow()
                            .build()
                        builder22001.show(top)

                    }
                    AnalyticsHelper.track2(
                        StringDecoder.decrypt(""),
                        AnalyticsHelper.buildParams(StringDecoder.decrypt(""), materialID, null, StringDecoder.decrypt(""))
                    )
                    view?.visibility = View.GONE
                    // Set on load as well as in onAdRewarded, so closing a loaded ad reports back
                    // even if no reward callback arrives.
                    rewarded = true
                    ToastHelper(activity, R.layout.toast_customize_ui_layout).show()
                    // The refresh is asynchronous, so isTaskFinished at close may still read the
                    // previous giftBean.
                    if (backRewardSuccess) loadGiftPageInfo()
                }

                override fun onAdRewarded(ad: AdPresenter) {
                    rewarded = true
                }

                override fun onAdFailed(ad: AdPresenter) {
                    view?.visibility = View.GONE
                    ToastUtils.showLong(StringDecoder.decrypt(""))
                }

                override fun onAdClosed(ad: AdPresenter) {
                    AnalyticsHelper.track2(StringDecoder.decrypt(""), AnalyticsHelper.buildParams(
                        StringDecoder.decrypt(""), materialID, StringDecoder.decrypt(""), StringDecoder.decrypt("")
                    ))
                    // zl is never called when the ad neither loaded nor rewarded.
                    if (rewarded) zl(isTaskFinished())
                }
            }).build()
            .show(activity)
    }

    //礼包信息
    private var giftBean: NewUserGiftBean? = null
    /**
     * Replaces giftBean from the response and then refreshes user info; a null response sets
     * giftBean to null.
     */
    private fun loadGiftPageInfo() {
        val extra = JSONObject()
        extra.put(StringDecoder.decrypt(""), StringDecoder.decrypt(""))
        extra.put(StringDecoder.decrypt(""), 0)
        EventTracker().reportPageView(extra, object : NetworkCallbacks.JsonCallback {
            override fun onSuccess(json: JSONObject?) {
                giftBean = json?.let {
                    GsonUtils.fromJson(json.optString(StringDecoder.decrypt("")), NewUserGiftBean::class.java)
                }
                AppConfigManager.refreshUserInfo()
            }

            override fun onFailure(json: JSONObject?) {

            }
        })
    }

    private val spKey = StringDecoder.decrypt("")
    /**
     * Persisted flag read by isGiftShown, canShowGiftPrompt and the scroll hide, so it survives
     * restarts.
     */
    fun markGiftShown() = SPUtils.getInstance().put(spKey, true)

    fun isGiftShown() = SPUtils.getInstance().getBoolean(spKey, false)

    /**
     * Bound to the looper of the thread that first initializes the object.
     */
    private val mainHandler = Handler(Looper.myLooper()!!) //滚动停止后延时调用 reset

    fun reset() {
    }

    fun attachScrollListener(view: RecyclerView) {
        if (rewardView == null) return
        // The object itself is the listener, so every attached list shares the same handler and
        // rewardView.
        view.addOnScrollListener(this)
    }

    fun scheduleRewardHide() {
        // The entry stays visible while scrolling until the gift has been marked shown.
        if (!isGiftShown()) return
        rewardView?.post {
            SlideAnimations.slideDownAndHide(rewardView!!, 200L)
        }
    }

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            // Idle schedules reset after 1500 ms; any other state cancels it, e.g. scrolling
            // resumes 1 s after stopping and reset never runs.
            mainHandler.postDelayed({ reset() }, 1500)
        } else {
            scheduleRewardHide()
            // Passing null removes every pending callback on mainHandler, not just the reset.
            mainHandler.removeCallbacksAndMessages(null)
        }
    }

}
