/*
 * Shows an ad for a given tag inside a dialog popup. loadAd builds a presenter that shows itself
 * once loaded. On a successful load the presenter is attached to the container dialog before that
 * dialog pops up, and a close or a failed load dismisses the same dialog. The popup ignores back
 * presses and outside touches, so only the ad's own close path removes it.
 */
package unnamed

import android.app.Activity
import com.lxj.xpopup.enums.PopupAnimation
import com.dalritro.pipi.wallpaper.base.ad.AdContainerDialog
import com.dalritro.pipi.wallpaper.base.ad.AdTag

object AdDialogHelper {

    fun loadAd(activity: Activity, adTag: AdTag) {
        val adContainer = AdContainerDialog(activity)
        AdPresenter.Builder(adTag).withShowWhenLoaded()
            .withListener(object : AdListener3() {
                override fun onAdClosed(presenter: AdPresenter) {
                    super.onAdClosed(presenter)
                    adContainer.dismiss()
                }

                override fun onAdLoadFailed(presenter: AdPresenter) {
                    super.onAdLoadFailed(presenter)
                    adContainer.dismiss()
                }

                override fun onAdLoaded(presenter: AdPresenter) {
                    super.onAdLoaded(presenter)
                    adContainer.attachAdLoader(presenter)
                    showPopup(activity,adContainer)
                }

            }).build()
            .show(activity)
    }

    private fun showPopup(activity: Activity,adContainer: AdContainerDialog) {
        DialogBuilder.Builder(activity)
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .popupAnimation(PopupAnimation.NoAnimation)
            .asCustom(adContainer)
            .show()
    }
}
