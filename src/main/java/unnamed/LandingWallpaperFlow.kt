/*
 * Decides how a landing-page click sets a wallpaper, sometimes gating it behind a motivational ad.
 * handleLandingClick checks eligibility, then passes through two nested WallPaperModuleHelper ad
 * steps before it builds and shows the ad presenter. The ad's click or close callback, or the
 * direct path when no ad is due, reaches setLandingWallpaper. That method and showSetSuccessDialog
 * share one branch: if the live wallpaper is already active they persist pending preview data and
 * continue in-app, otherwise startLandingWallpaperService launches an external activity with
 * request code 400.
 */
package unnamed

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.view.ViewGroup
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdType
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.LandingBean
import com.dalritro.pipi.wallpaper.home.bean.LandingElementGroupBean
import com.dalritro.pipi.wallpaper.landing.LandingWallpaperService
import com.dalritro.pipi.wallpaper.make.dialog.MakeWallpaperSetUpDialog
import com.dalritro.pipi.wallpaper.make.dialog.SetUpDialogType

/**
 * 壁纸设置、广告展示与 LiveWallpaper 分支的核心入口。
 */
object LandingWallpaperFlow {

    fun handleLandingClick(activity: Activity, bean: LandingBean, group: LandingElementGroupBean, container: ViewGroup) {
        // When this is false no EventHelper or ad is involved, and the wallpaper is set
        // immediately.
        if (shouldShowMotivationalAd()) {
            WallPaperModuleHelper.runWithAdAndBeanType(
                activity,
                EventHelper().apply {
                    this.bean = bean
                    // actionType 8 is also used by requestMotivationalAd. Only this outer step
                    // sets beanType.
                    actionType = 8
                    beanType = StringDecoder.decrypt("")
                    fromPage = StringDecoder.decrypt("")
                },
                object : AdCallback {
                    override fun onAdReady() {
                        requestMotivationalAd(activity, bean, group, container)
                    }
                }
            )
        } else {
            setLandingWallpaper(activity, bean, group)
        }
    }

    /**
     * True only when AdManager allows ads, the user holds none of the three VIP types, and either
     * the channel matches 288 or no wallpaper is set yet. Example: ads allowed, no VIP, a
     * wallpaper already set, channel not 288 gives false, so the user skips the ad.
     */
    private fun shouldShowMotivationalAd(): Boolean {
        if (!AdManager.shouldShowAd()) return false
        val appConfig = AppConfigManager
        return !appConfig.hasVipTypeOne() && !appConfig.hasVipTypeTwo() && !appConfig.hasVipTypeThree() &&
                (appConfig.matchesChannel(288) || !WallPaperModuleHelper.isWallpaperSet())
    }

    private fun requestMotivationalAd(
        activity: Activity,
        bean: LandingBean?,
        group: LandingElementGroupBean?,
        container: ViewGroup
    ) {
        // Second gating step. The presenter is built only after this helper's own onAdReady fires.
        WallPaperModuleHelper.runWithAd(
            activity,
            EventHelper().apply {
                this.bean = bean
                actionType = 8
                fromPage = StringDecoder.decrypt("")
            },
            object : AdCallback {
                override fun onAdReady() {
                    // Loading is shown before the presenter is built, so it covers the ad's load
                    // time.
                    AppConfigManager.showLoading(StringDecoder.decrypt(""), 1)
                    val presenter = AdPresenter.Builder(
                        StringDecoder.decrypt(""),
                        StringDecoder.decrypt(""),
                        AdType.MOTIVATIONAL
                    )
                        .withForceShow()
                        .withContainer(AdContainer().apply { setContainerView(container) })
                        .withListener(object : AdListenerAdapter() {
                                // A click moves straight to setting the wallpaper without waiting
                                // for the ad to close.
                                override fun onAdClicked(ad: AdPresenter) {
                                    AppConfigManager.refreshUserInfo()
                                    setLandingWallpaper(activity, bean, group)
                                }

                                override fun onAdLoaded(ad: AdPresenter) {
                                    AnalyticsHelper.trackEvent(
                                        StringDecoder.decrypt(""),
                                        AnalyticsHelper.buildParams(
                                            StringDecoder.decrypt(""),
                                            StringDecoder.decrypt(""),
                                            null,
                                            StringDecoder.decrypt(""),
                                            StringDecoder.decrypt("")
                                        )
                                    )
                                }

                                override fun onAdShown(ad: AdPresenter) {
                                    // User info is refreshed on both show and click.
                                    AppConfigManager.refreshUserInfo()
                                }

                                override fun onAdClosed(ad: AdPresenter) {
                                    AnalyticsHelper.trackEvent(
                                        StringDecoder.decrypt(""),
                                        AnalyticsHelper.buildParams(
                                            StringDecoder.decrypt(""),
                                            StringDecoder.decrypt(""),
                                            StringDecoder.decrypt(""),
                                            StringDecoder.decrypt(""),
                                            StringDecoder.decrypt("")
                                        )
                                    )
                                    // Closing the ad continues to the wallpaper step, so an ad
                                    // that is closed without a click still sets the wallpaper.
                                    setLandingWallpaper(activity, bean, group)
                                }
                            }
                    )
                        .build()
                    presenter.show(activity)
                }
            }
        )
    }

    private fun setLandingWallpaper(activity: Activity, bean: LandingBean?, group: LandingElementGroupBean?) {
        // Checked against the application context. The result alone picks between the in-app set
        // flow and the external service flow.
        if (LandingPreviewManager.isLiveWallpaperActive(activity.applicationContext)) {
            LandingPreviewManager.persistPendingId()
            LandingPreviewManager.persistPreviewGroup()
            // Uses the GRAVITY_WALLPAPER success scene and tags the call with the current
            // activity's page tag.
            WallPaperModuleHelper.startSetWallpaper(
                activity,
                SetSuccessScene.GRAVITY_WALLPAPER,
                bean,
                PageTagUtils.getPageTag(activity)
            )
        } else {
            startLandingWallpaperService(activity)
        }
    }

    fun startLandingWallpaperService(activity: Activity) {
        // Prepared here, before this activity hands off to the external screen.
        InterstitialAdHelper.prepare(activity)
        val intent = Intent(StringDecoder.decrypt(""))
        // The extra carries a ComponentName pointing at LandingWallpaperService inside this
        // application's package.
        intent.putExtra(
            StringDecoder.decrypt(""),
            ComponentName(activity.application, LandingWallpaperService::class.java)
        )
        // Set before startActivityForResult, so suppression is already in effect when the activity
        // leaves the foreground.
        ForegroundAdController.setSuppressAd()
        // The result comes back to this activity's onActivityResult under request code 400. Any
        // caller handling the return must match that code.
        activity.startActivityForResult(intent, 400)
    }

    /**
     * Uses the same live-wallpaper check as setLandingWallpaper. Only an active wallpaper gets the
     * success dialog; otherwise the external flow starts again.
     */
    fun showSetSuccessDialog(activity: Activity) {
        if (LandingPreviewManager.isLiveWallpaperActive(activity.applicationContext)) {
            LandingPreviewManager.persistPendingId()
            LandingPreviewManager.persistPreviewGroup()
            // The dialog is non-cancelable, so the user has to act inside MakeWallpaperSetUpDialog
            // to dismiss it.
            DialogBuilder.Builder(activity)
                .setCancelable(false)
                .setDialog(
                    MakeWallpaperSetUpDialog(
                        activity,
                        SetUpDialogType.success,
                        null,
                        StringDecoder.decrypt("")
                    )
                )
                .show()
        } else {
            startLandingWallpaperService(activity)
        }
    }
}
