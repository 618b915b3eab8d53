/*
 * Holds a selected position that notifies registered listeners, and runs the avatar download flow.
 * onAvatarSelected picks the path. When ads may be shown and the avatar has no stored unlock flag,
 * a pay check runs first. If that check fails, a rewarded ad follows, and its reward stores the
 * flag in preferences before downloading. Every path ends in downloadAvatar, which saves the
 * preview image behind a loading indicator and then shows a success dialog or an error toast.
 */
package unnamed

import android.app.Activity
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.avatar.AvatarBean
import com.dalritro.pipi.wallpaper.avatar.dialog.AvatarDownloadDialog
import com.dalritro.pipi.wallpaper.avatar.dialog.AvatarDownloadSuccessDialog
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.utils.media.MediaSaveError
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper

class AvatarDownloader {

    private var currentPosition: Int = 0

    /**
     * Duplicates are allowed: a listener added twice is notified twice, and remove drops one
     * occurrence.
     */
    private val listeners = ArrayList<PositionListener>()

    var position: Int
        get() = currentPosition
        set(value) {
            // The value is stored before listeners run, so a listener reading position sees the
            // new value.
            currentPosition = value
            for (listener in listeners) {
                listener.onPositionChanged(value)
            }
        }

    // Updates the position without notifying the listeners.
    fun setPositionQuietly(value: Int) {
        currentPosition = value
    }

    fun removeListener(listener: PositionListener) {
        listeners.remove(listener)
    }

    fun addListener(listener: PositionListener) {
        listeners.add(listener)
    }

    // the avatar lists call these under other names
    fun registerListener(listener: PositionListener) = addListener(listener)

    fun unregisterListener(listener: PositionListener) = removeListener(listener)

    /** the avatar shape picked (0 = round, 1 = square): the position */
    fun getRadiusMode(): Int = position

    fun startDownload(activity: Activity, avatarBean: AvatarBean, helper: EventHelper) =
        onAvatarSelected(activity, avatarBean, helper)

    private fun putDownloadFlag(avatarBean: AvatarBean) {
        // The key joins a fixed prefix with the avatar id, so each avatar keeps its own flag;
        // isDownloaded reads the same key.
        AppPreferences.getPrefs().put(StringDecoder.decode("") + avatarBean.id, true)
    }

    private fun canShowAd(): Boolean {
        // Ads apply only when the ad manager allows them, the user holds none of the three VIP
        // types, and either the channel matches 288 or not everything is unlocked.
        return AdManager.shouldShowAd() && !AppConfigManager.hasVipTypeOne()
                && !AppConfigManager.hasVipTypeTwo() && !AppConfigManager.hasVipTypeThree()
                && (AppConfigManager.matchesChannel(288)|| !WallPaperModuleHelper.isUnlockedAll())
    }

    private fun isDownloaded(avatarBean: AvatarBean): Boolean {
        return AppPreferences.getPrefs().getBoolean(StringDecoder.decode("") + avatarBean.id, false)
    }

    private fun downloadAvatar(activity: Activity, avatarBean: AvatarBean, helper: EventHelper) {
        // A missing preview image yields an empty URL, which is still handed to the saver.
        val url: String = avatarBean.previewImage ?: ""
        LoadingHelper.show(StringDecoder.decode(""), activity)
        MediaSaver.saveImage(activity, url, object : SaveCallback {
            override fun onSuccess() {
                LoadingHelper.dismiss()
                // Success closes the loading indicator and the open download dialog before the
                // success dialog appears.
                AvatarDownloadDialog.dismissCurrent()
                WallPaperModuleHelper.refreshAfterDownload()
                val successDialog = AvatarDownloadSuccessDialog(activity, helper)
                DialogBuilder.Builder(activity).setContentView(successDialog).show()
            }

            override fun onError(e: MediaSaveError) {
                LoadingHelper.dismiss()
                ToastUtils.showShort(StringDecoder.decode(""))
            }
        })
    }

    private fun checkAdThenDownload(
        activity: Activity,
        avatarBean: AvatarBean,
        helper: EventHelper,
    ) {
        AppConfigManager.requestAdPrompt(activity = activity)
        val listener: AdPresenter = AdPresenter.Builder(AdTag.AD_44037).withForceShow().withListener(object : AdListener3() {
            override fun onAdReward(presenter: AdPresenter) {
                // The flag is written before saving starts, so a failed save still leaves the
                // avatar flagged for the next selection.
                putDownloadFlag(avatarBean)
                downloadAvatar(activity, avatarBean, helper)
            }

            override fun onAdShow(presenter: AdPresenter) {
            }

            override fun onAdClosed(presenter: AdPresenter) {
                AppConfigManager.refreshAccount()
            }

            override fun onAdFailed(presenter: AdPresenter) {
                AppConfigManager.refreshAccount()
                ToastUtils.showShort(StringDecoder.decode(""))
            }
        }).build()
        listener.show(activity)
    }

    fun onAvatarSelected(activity: Activity, avatarBean: AvatarBean, helper: EventHelper) {
        // Example: with ads allowed and no flag stored, checkPay runs; if ads are disallowed or
        // the flag exists, the download starts at once.
        if (canShowAd() && !isDownloaded(avatarBean)) {
            WallPaperModuleHelper.checkPay(activity, helper, object : PayCallback<Int, Int> {
                override fun onSuccess(p: Int) {
                    downloadAvatar(activity, avatarBean, helper)
                }

                override fun onFailure(p: Int) {
                    checkAdThenDownload(activity, avatarBean, helper)
                }
            })
        } else {
            downloadAvatar(activity, avatarBean, helper)
        }
    }
}
