/*
 * Runs the launcher screen's startup as a chain of steps driven by LaunchMessage codes on a
 * main-looper Handler. The steps initialise SDKs and then fetch AB codes, main tabs, the ad
 * switch, ad config, the ad platform, user info and video ringtone settings. Each fetch listener
 * here posts the next code from both onSuccess and onError, so a failed request still moves the
 * chain on. The final step chooses between going straight on, showing the launch ad, or opening
 * the launch VIP offer. hasNavigated allows only one navigation, and destroyed with onDestroy
 * stops further messages once the activity is gone.
 */
package com.dalritro.pipi.wallpaper.launcher

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseVipActivity
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.PayManager
import com.dalritro.pipi.wallpaper.base.ab.pipi.PiPiABEnum
import com.dalritro.pipi.wallpaper.base.ab.pipi.PiPiABManager
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.ad.bean.AdBean
import com.dalritro.pipi.wallpaper.base.ad.bean.InnerAdConfigBean
import com.dalritro.pipi.wallpaper.base.appconfig.VideoRingtoneConfig
import com.dalritro.pipi.wallpaper.base.bean.MainTabBean
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.main.MainActivity
import com.dalritro.pipi.wallpaper.main.ad.MainActivityAdManage
import com.dalritro.pipi.wallpaper.push.PushNotificationCustomManager
import com.dalritro.pipi.wallpaper.recommend.day.DayRecommendActivity
import com.dalritro.pipi.wallpaper.vip.GrantVipAct
import com.dalritro.pipi.wallpaper.vip.GrantVipForLaunchAct
import com.dalritro.pipi.wallpaper.widget.Widget4DynamicWallpaperManager
import com.dalritro.pipi.wallpaper.widget.WidgetPopHelper
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import org.json.JSONObject
import unnamed.AbTestManager
import unnamed.AdContainer
import unnamed.AdPresenter
import unnamed.ApiCallbacks
import unnamed.AppConfigManager
import unnamed.AppCore
import unnamed.DailyCheckStore
import unnamed.EventTracker
import unnamed.GroupingConfigCache
import unnamed.GroupLoadCallback
import unnamed.InterstitialAdHolder
import unnamed.LauncherSourceHelper
import unnamed.MainTabs
import unnamed.NewbieWallpaperManager
import unnamed.PageIntentHelper
import unnamed.PopupCounter
import unnamed.PushIntentHandler
import unnamed.PushManager
import unnamed.Callback3
import unnamed.SensorsAnalytics
import unnamed.SimpleAdListener
import unnamed.StartupManager
import unnamed.StringDecoder
import unnamed.UmengInitializer
import unnamed.ViewFactoryRegistry
import unnamed.WidgetLaunchHelper

/**
 * mActivity supplies the intent, views and context for every step, and it is the activity finished
 * when navigation happens.
 */
class LauncherPresenter(var mActivity: MyLauncherActivity) {

    /**
     * Bound to the main looper, so each launch step runs on the UI thread even when a network
     * callback posts its message from another thread.
     */
    private val handler: Handler
    /**
     * Set by goToNextPage or showGrantVipForLaunch. Ad dismissal, close, failure and timeout can
     * each call onFinish, so this flag turns any second call into a no-op.
     */
    private var hasNavigated = false
    /**
     * Checked by postMessage so that callbacks arriving after onDestroy cannot queue new steps.
     */
    private var destroyed = false

    init {
        // Launch steps run one after another; each request posts the next message when it finishes.
        handler = object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                // Codes not listed here are ignored. The main-tab step shows the widget popup
                // before it starts the tab request.
                when (msg.what) {
                    LaunchMessage.INIT.code -> initApp()
                    LaunchMessage.REQUEST_AB_CODE.code -> loadAbCode()
                    LaunchMessage.REQUEST_MAIN_TAB.code -> {
                        showWidgetPop()
                        loadMainTab()
                    }
                    LaunchMessage.REQUEST_AD_SWITCH.code -> loadAdSwitch()
                    LaunchMessage.REQUEST_APP_CONFIG.code -> loadAppConfig()
                    LaunchMessage.REQUEST_PLATFORM_INFO.code -> loadAdPlatform()
                    LaunchMessage.REQUEST_USER_INFO.code -> fetchUserInfoAndLoad()
                    LaunchMessage.REQUEST_VIDEO_RINGTONE_INFO.code -> loadVideoRingtone()
                    LaunchMessage.EXECUTE_AD_AND_GO.code -> {
                        // Pay info is reset just before the final routing decision is made.
                        PayManager.resetPayInfo()
                        executeAdAndGo()
                    }
                }
            }
        }
    }

    fun onDestroy() {
        destroyed = true
        // Passing null removes every pending message and callback on this handler. Together with
        // the destroyed flag, this keeps in-flight requests from restarting the chain.
        handler.removeCallbacksAndMessages(null)
    }

    fun start() {
        postMessage(LaunchMessage.INIT)
    }

    fun runAfterPermission(onAction: () -> Unit) {
        // onAction is wrapped in PermissionCallback and passed to AppCore.requestPermission.
        // initApp uses this to defer InitAfterPermission.
        AppCore.requestPermission(mActivity, PermissionCallback(onAction))
    }

    private fun fetchUserInfoAndLoad() {
        AppConfigManager.fetchUserInfo(object : AppConfigManager.ProgressCallback {
            override fun onResult(i: Int) {
                Tag.log(StringDecoder.decrypt("") + i, Tag.LOG_TAG)
                // The result code i is only logged. Material loading is started whatever its
                // value, and this method posts no message itself.
                NewbieWallpaperManager.loadMaterial(MaterialLoadCallback(this@LauncherPresenter))
            }
        })
    }

    private fun loadAdSwitch() {
        EventTracker().reportExposure(object : ApiCallbacks.JsonResponseListener {
            override fun onError(json: JSONObject?) {
                Tag.logSimple(Tag.LOG_TAG, StringDecoder.decrypt(""))
                // On error the ad state is left as it was and the chain still moves on to app
                // config.
                postMessage(LaunchMessage.REQUEST_APP_CONFIG)
            }

            override fun onSuccess(json: JSONObject?) {
                val adConfig = if (json != null) {
                    json.optString(StringDecoder.decrypt(""))
                        .let { jsonStr -> GsonUtils.fromJson(jsonStr, AdBean::class.java) }
                } else null

                Tag.logSimple(Tag.LOG_TAG, StringDecoder.decrypt("") + adConfig?.adOpenState)
                // A null json, or a missing key (optString gives "", which Gson parses to null),
                // leaves adConfig null, and that is treated as state 1, so ads are enabled.
                // adOpenState 0 disables ads, 1 enables them, and any other value leaves AdManager
                // unchanged.
                when (if (adConfig == null) 1 else adConfig.adOpenState) {
                    0 -> AdManager.disableAds()
                    1 -> AdManager.enableAds()
                }
                postMessage(LaunchMessage.REQUEST_APP_CONFIG)
            }
        })
        // Runs as soon as the request is issued, without waiting for the response.
        AdManager.startRefreshTimer()
    }

    fun loadAppConfig() {
        EventTracker().fetchAdConfig(object : ApiCallbacks.JsonResponseListener {
            override fun onError(json: JSONObject?) {
                Tag.log(StringDecoder.decrypt("") + json, Tag.LOG_TAG)
                postMessage(LaunchMessage.REQUEST_PLATFORM_INFO)
            }

            override fun onSuccess(json: JSONObject?) {
                Tag.log(StringDecoder.decrypt("") + json, Tag.LOG_TAG)
                val config = if (json != null) {
                    json.optString(StringDecoder.decrypt(""))
                        .let { jsonStr -> GsonUtils.fromJson(jsonStr, InnerAdConfigBean::class.java) }
                } else null
                // A null config is stored as null too, replacing any previously cached one.
                AdManager.setCachedAdConfig(config)
                postMessage(LaunchMessage.REQUEST_PLATFORM_INFO)
            }
        })
    }

    fun loadAdPlatform() {
        // The chain moves on only when AdManager.loadAd invokes this lambda.
        AdManager.loadAd { postMessage(LaunchMessage.REQUEST_USER_INFO) }
    }

    private fun loadMainTab() {
        EventTracker().fetchMainTab(object : ApiCallbacks.JsonResponseListener {
            override fun onError(json: JSONObject?) {
                Tag.log(StringDecoder.decrypt(""), Tag.LOG_TAG)
                postMessage(LaunchMessage.REQUEST_AD_SWITCH)
            }

            override fun onSuccess(json: JSONObject?) {
                val mainTabBean = if (json != null) {
                    json.optString(StringDecoder.decrypt(""))
                        .let { jsonStr -> GsonUtils.fromJson(jsonStr, MainTabBean::class.java) }
                } else null

                Tag.log(StringDecoder.decrypt(""), Tag.LOG_TAG)
                // Overwritten even when parsing gives null, so a failed parse clears the tab
                // config.
                AppConfigManager.tabConfig = mainTabBean
                postMessage(LaunchMessage.REQUEST_AD_SWITCH)
            }
        })
    }

    private fun loadVideoRingtone() {
        EventTracker().fetchVideoRingtone(object : ApiCallbacks.JsonResponseListener {
            override fun onError(json: JSONObject?) {
                Tag.logSimple(Tag.LOG_TAG, StringDecoder.decrypt(""))
                postMessage(LaunchMessage.EXECUTE_AD_AND_GO)
            }

            override fun onSuccess(json: JSONObject?) {
                val ringtoneConfig = if (json != null) {
                    json.optString(StringDecoder.decrypt(""))
                        .let { jsonStr -> GsonUtils.fromJson(jsonStr, VideoRingtoneConfig::class.java) }
                } else null
                // Replaced only when a config was parsed. A null result keeps the existing
                // ringtoneConfig.
                ringtoneConfig?.let { AppConfigManager.ringtoneConfig = it }
                postMessage(LaunchMessage.EXECUTE_AD_AND_GO)
            }
        })
    }

    private fun loadAbCode() {
        AbTestManager.fetchCodes(object : Callback3<Int> {
            // The code i is ignored. Any result moves the chain on to the main tabs.
            override fun call(i: Int) {
                postMessage(LaunchMessage.REQUEST_MAIN_TAB)
            }
        })
    }

    private fun initApp() {
        // Skip-ad is reset on every launch before anything else runs.
        MainActivityAdManage.setSkipAd(false)
        Widget4DynamicWallpaperManager.initWidgets(mActivity)
        ViewFactoryRegistry.clearAll()
        SensorsAnalytics.init(mActivity.application)
        UmengInitializer.init()
        PushManager.initialize(mActivity.applicationContext)
        PushIntentHandler.handleIntent(mActivity.intent)
        // The pending tab class comes from an intent extra and falls back to an empty string when
        // the extra is absent.
        MainTabs.setPendingTabClass(mActivity.intent.getStringExtra(StringDecoder.decrypt("")) ?: "")
        // The chain continues from this callback, through the permission request and
        // InitAfterPermission. The calls after it run immediately and do not wait for it.
        StartupManager.reinitialize(object : Callback3<Int> {
            override fun call(i: Int) {
                runAfterPermission(InitAfterPermission(this@LauncherPresenter))
            }
        })
        // The group config result is only logged and does not gate the chain.
        GroupingConfigCache.load(object : GroupLoadCallback {
            override fun onResult(i: Int, s: String?) {
                Tag.log(StringDecoder.decrypt("") + i + StringDecoder.decrypt("") + s, Tag.LOG_TAG)
            }
        })
        PiPiABManager.postAB(PiPiABEnum.All)
        NewAppWidgetManager.initialize(mActivity.applicationContext)
    }


    /**
     * Branches are tested in order. The && operator binds tighter than ||, so the last clause
     * reads isIap || (isIaa && !isFirstDayUser). Example: a logged-out first-day IAA user with no
     * VIP gets isIap false and (true && false) false, so they fall through to the launch ad.
     */
    private fun executeAdAndGo() {
        // The interstitial is preloaded before any branch, including the VIP path that skips the
        // launch ad.
        InterstitialAdHolder.loadAd(mActivity)
        if (AppConfigManager.hasVipTypeOne()) {
            goToNextPage()
        } else if (AppConfigManager.isLoggedIn()) {
            showLaunchAd { goToNextPage() }
        } else if (!DailyCheckStore.isCheckedKeyOne() && isNormalLaunch()
            && !AppConfigManager.hasAnyVip()
            && (AppConfigManager.isIap() || AppConfigManager.isIaa() && !AppConfigManager.isFirstDayUser())
        ) {
            showGrantVipForLaunch()
        } else {
            showLaunchAd { goToNextPage() }
        }
    }

    /**
     * onFinish may fire from more than one callback. goToNextPage's hasNavigated guard absorbs the
     * repeats.
     */
    private fun showLaunchAd(onFinish: () -> Unit) {
        AdPresenter.Builder(AdTag.AD_11001)
            .withListener(object : SimpleAdListener() {
                var shouldInvoke = true

                override fun onAdDismissed(adPresenter: AdPresenter) {
                    onFinish()
                }

                override fun onAdClosed(adPresenter: AdPresenter) {
                    if (shouldInvoke) onFinish()
                }

                override fun onAdFailed(adPresenter: AdPresenter) {
                    if (shouldInvoke) onFinish()
                }

                override fun onAdTimeout(adPresenter: AdPresenter) {
                    onFinish()
                }

                override fun onAdLoaded(adPresenter: AdPresenter) {
                    // The ad is rendered only after it loads. The view is bound to flLaunch4Ad and
                    // llLaunchAd is made visible first.
                    val container = AdContainer()
                    container.bindView(mActivity.findViewById<FrameLayout>(R.id.flLaunch4Ad))
                    mActivity.findViewById<ConstraintLayout>(R.id.llLaunchAd).visibility = View.VISIBLE
                    adPresenter.loadAd(mActivity, container)
                }

                override fun onAdClicked(adPresenter: AdPresenter) {
                    super.onAdClicked(adPresenter)
                }
            })
            .build()
            .show(mActivity)
    }

    private fun showGrantVipForLaunch() {
        if (!hasNavigated) {
            hasNavigated = true
            val eventHelper = EventHelper()
            eventHelper.fromPage = PageTag.LAUNCH.des
            GrantVipForLaunchAct.start(mActivity, eventHelper)
            // Saved after the offer page starts. The offer branch in executeAdAndGo requires
            // isCheckedKeyOne to be false.
            DailyCheckStore.saveKeyOne()
            mActivity.finish()
        }
    }

    private fun isNormalLaunch(): Boolean {
        // Parsed as (no newbie wallpapers && not day recommend && not push && not widget) || from
        // launcher. Example: a push intent that also carries the launcher source still counts as
        // normal.
        return !NewbieWallpaperManager.hasWallpapers()
                && !DayRecommendActivity.hasIntentFlag(mActivity.intent)
                && !PushNotificationCustomManager.isFromPush(mActivity.intent)
                && !WidgetLaunchHelper.isFromWidget(mActivity.intent)
                || LauncherSourceHelper.isFromLauncher(mActivity.intent)
    }

    /**
     * Sources are checked in priority order and the first match wins. A first launch with newbie
     * wallpapers opens their detail even if the intent came from a push.
     */
    private fun goToNextPage() {
        if (!hasNavigated) {
            hasNavigated = true
            if (AppConfigManager.isFirstLaunch() && NewbieWallpaperManager.hasWallpapers()) {
                NewbieWallpaperManager.openDetail(mActivity)
            } else if (DayRecommendActivity.hasIntentFlag(mActivity.intent)) {
                DayRecommendActivity.start(mActivity, true)
            } else if (PushNotificationCustomManager.isFromPush(mActivity.intent)) {
                PushNotificationCustomManager.handlePushIntent(mActivity, mActivity.intent)
            } else if (WidgetLaunchHelper.isFromWidget(mActivity.intent)) {
                WidgetLaunchHelper.openFromWidget(mActivity, mActivity.intent)
            } else if (LauncherSourceHelper.isFromLauncher(mActivity.intent)) {
                // The page extra defaults to 0 when it is missing.
                mActivity.startActivity(PageIntentHelper.createIntent(
                    mActivity,
                    mActivity.intent.getIntExtra(StringDecoder.decrypt(""), 0)))
            } else {
                // Forwarded to MainActivity, defaulting to false when the extra is absent.
                val isJumpToWallpaper = mActivity.intent.getBooleanExtra(StringDecoder.decrypt(""), false)
                val mainIntent = Intent(mActivity, MainActivity::class.java)
                mainIntent.putExtra(StringDecoder.decrypt(""), isJumpToWallpaper)
                mActivity.startActivity(mainIntent)
            }
            // The launcher finishes after whichever branch ran.
            mActivity.finish()
        }
    }

    private fun openVipPage(activity: MyLauncherActivity) {
        try {
            val eventHelper = EventHelper()
            eventHelper.fromPage = StringDecoder.decrypt("")
            BaseVipActivity.currentEventHelper = eventHelper
            val vipIntent = Intent(activity, GrantVipAct::class.java)
            vipIntent.putExtra(StringDecoder.decrypt(""), true)
            activity.startActivity(vipIntent)
            activity.finish()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    internal fun postMessage(message: LaunchMessage) {
        // After destroy the message is dropped silently. Otherwise it is queued on the main looper
        // and handled in order.
        if (!destroyed) handler.sendEmptyMessage(message.code)
    }

    private fun showWidgetPop() {
        // Incremented on every main-tab step, even when isNormalLaunch is false and no popup is
        // shown.
        PopupCounter.increment()
        if (isNormalLaunch()) {
            WidgetPopHelper.show(mActivity)
        }
    }
}
