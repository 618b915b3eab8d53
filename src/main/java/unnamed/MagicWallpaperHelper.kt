/*
 * Decides how a magic wallpaper is applied from an activity. When shouldShowAd holds,
 * showMagicWallpaper chains an unlock dialog into a reward dialog and then into a rewarded ad;
 * closing the ad or failing to load it both end in applyMagicWallpaper. Applying either refreshes
 * the running MagicWallpaperService and shows a success screen, or launches an activity for result
 * that carries that service's component. showSetSuccessDialog makes the same split but shows a
 * non-cancelable setup dialog.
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
import com.dalritro.pipi.wallpaper.home.bean.MagicBean
import com.dalritro.pipi.wallpaper.magic.MagicWallpaperService
import com.dalritro.pipi.wallpaper.make.dialog.MakeWallpaperSetUpDialog
import com.dalritro.pipi.wallpaper.make.dialog.SetUpDialogType

object MagicWallpaperHelper {


    /**
     * Both the ad path and the no-ad path end here. The success screen is shown only when the
     * service is already running; otherwise this method launches the activity and shows no success
     * screen.
     */
    private fun applyMagicWallpaper(activity: Activity, bean: MagicBean) {
        if (MagicMakeManager.isServiceRunning(activity.applicationContext)) {
            MagicMakeManager.refreshWallpaper()
            WallPaperModuleHelper.showSetSuccess(activity, SetSuccessScene.MAGIC_WALLPAPER, bean, PageTagUtils.getPageTag(activity))
        } else {
            startWallpaperService(activity)
        }
    }


    /**
     * Every term must hold: AdManager allows ads, and the user has none of the three VIP types.
     * The last term still forces ads on channel 288 even when an unlock chance is left. On other
     * channels, a non-VIP user who holds an unlock chance gets false here, so the wallpaper is
     * applied without any ad.
     */
    private fun shouldShowAd(): Boolean {
        return AdManager.shouldShowAd() &&
                !AppConfigManager.hasVipTypeOne() &&
                !AppConfigManager.hasVipTypeTwo() &&
                !AppConfigManager.hasVipTypeThree() &&
                (AppConfigManager.matchesChannel(288) || !WallPaperModuleHelper.hasUnlockChance())
    }


    private fun showRewardedAd(activity: Activity, bean: MagicBean, flStatistics: ViewGroup) {
        // Second dialog in the chain. Its watch callback shows the loading indicator and then a
        // force-shown motivational ad.
        WallPaperModuleHelper.showRewardAdDialog(
            activity,
            EventHelper().apply {
                this.bean = bean
                actionType = 6
                fromPage = StringDecoder.decrypt("")
            },
            object : AdCallback {
                override fun onWatchAd() {
                    AppConfigManager.showLoading(StringDecoder.decrypt(""), 1)
                    AdPresenter.Builder(
                        StringDecoder.decrypt(""),
                        StringDecoder.decrypt(""),
                        AdType.MOTIVATIONAL
                    )
                        .withForceShow()
                        .withListener(object : AdListener3() {
                            // Tracks the close and then applies the wallpaper as the reward.
                            override fun onAdClosed(presenter: AdPresenter) {
                                AnalyticsHelper.track2(
                                    StringDecoder.decrypt(""),
                                    AnalyticsHelper.buildParams(
                                        StringDecoder.decrypt(""),
                                        StringDecoder.decrypt(""),
                                        StringDecoder.decrypt(""),
                                        StringDecoder.decrypt(""),
                                        StringDecoder.decrypt("")
                                    )
                                )
                                applyMagicWallpaper(activity, bean)
                            }

                            // A failed load still applies the wallpaper, so the user is not left
                            // without it. Loading is hidden here as well as in onAdLoaded.
                            override fun onAdLoadFailed(presenter: AdPresenter) {
                                AppConfigManager.hideLoading()
                                applyMagicWallpaper(activity, bean)
                            }

                            override fun onAdLoaded(presenter: AdPresenter) {
                                AppConfigManager.hideLoading()
                            }

                            // Tracking only; the wallpaper is applied when the ad closes, not when
                            // it shows.
                            override fun onAdShowed(presenter: AdPresenter) {
                                AnalyticsHelper.track2(
                                    StringDecoder.decrypt(""),
                                    AnalyticsHelper.buildParams(
                                        StringDecoder.decrypt(""),
                                        StringDecoder.decrypt(""),
                                        action = StringDecoder.decrypt(""),
                                        state = StringDecoder.decrypt("")
                                    )
                                )
                            }
                        })
                        .build().show(activity)
                }
            }
        )
    }


    /**
     * Entry point. When ads are due, the unlock dialog's watch action opens the rewarded-ad
     * dialog; otherwise the wallpaper is applied at once.
     */
    fun showMagicWallpaper(activity: Activity, bean: MagicBean, flStatistics: ViewGroup) {
        if (shouldShowAd()) {
            WallPaperModuleHelper.showUnlockDialog(
                activity,
                EventHelper().apply {
                    this.bean = bean
                    actionType = 6
                    beanType = StringDecoder.decrypt("")
                    fromPage = StringDecoder.decrypt("")
                },
                object : AdCallback {
                    override fun onWatchAd() {
                        showRewardedAd(activity, bean, flStatistics)
                    }
                }
            )
        } else {
            applyMagicWallpaper(activity, bean)
        }
    }

    /**
     * Prepares the interstitial helper and suppresses the foreground ad before the launched
     * activity takes over. The result comes back to the activity's onActivityResult with request
     * code 300.
     */
    fun startWallpaperService(activity: Activity) {
        InterstitialAdHelper.prepare(activity)
        val intent = Intent(StringDecoder.decrypt(""))
        val cn = ComponentName(activity.application, MagicWallpaperService::class.java)
        // The extra carries this app's MagicWallpaperService component, built from the application
        // context.
        intent.putExtra(StringDecoder.decrypt(""), cn)
        ForegroundAdController.setSuppressAd()
        activity.startActivityForResult(intent, 300)
    }


    /**
     * Uses the same running-service check as applyMagicWallpaper. Success is shown as a
     * non-cancelable MakeWallpaperSetUpDialog of type success instead of the module's success
     * screen.
     */
    fun showSetSuccessDialog(activity: Activity, bean: MagicBean) {
        if (MagicMakeManager.isServiceRunning(activity.applicationContext)) {
            MagicMakeManager.refreshWallpaper()
            DialogBuilder.Builder(activity)
                .setCancelable(false)
                .setContent(
                    MakeWallpaperSetUpDialog(
                        activity,
                        SetUpDialogType.success,
                        null,
                        StringDecoder.decrypt("")
                    )
                )
                .show()
        } else {
            startWallpaperService(activity)
        }
    }
}
