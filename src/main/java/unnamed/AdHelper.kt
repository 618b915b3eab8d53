/*
 * Shows a full-type ad through AdPresenter.Builder, either without a listener or with one that
 * puts an AdContainer into the caller's ViewGroup and loads the ad into it. In the listener path,
 * the container becomes visible when the ad is requested. It is hidden again on the first end
 * event: show failure, dismissal, close or load failure, whichever arrives first. The caller's
 * onAdFinished runs at most once for each call.
 */
package unnamed

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import com.dalritro.pipi.wallpaper.base.ad.AdType

object AdHelper {
    fun showAdWithCallback(
        activity: Activity,
        container: ViewGroup,
        onAdFinished: () -> Unit
    ) {
        AdPresenter.Builder(
            StringDecoder.decrypt(""),
            StringDecoder.decrypt(""),
            AdType.FULL
        ).withListener(object : AdListener3() {
            // All four end callbacks share this flag, so onAdFinished runs only once even if, for
            // example, both onAdDismissed and onAdClosed fire for the same ad.
            private var called = false
                override fun onAdRequested(presenter: AdPresenter) {
                    val adContainer = AdContainer()
                    adContainer.attachTo(container)
                    container.visibility = View.VISIBLE
                    // The container is shown before loadAd so the ad has a visible host, and the
                    // ad loads into the new AdContainer attached to it rather than into container
                    // itself.
                    presenter.loadAd(activity, adContainer)
                }
                override fun onAdShowFailed(presenter: AdPresenter) {
                    if (called) return
                    called = true
                    onAdFinished()
                    container.visibility = View.GONE
                }
                override fun onAdDismissed(presenter: AdPresenter) {
                    if (called) return
                    called = true
                    onAdFinished()
                    container.visibility = View.GONE
                }
                override fun onAdClosed(presenter: AdPresenter) {
                    if (called) return
                    called = true
                    onAdFinished()
                    container.visibility = View.GONE
                }
                override fun onAdFailedToLoad(presenter: AdPresenter) {
                    if (called) return
                    called = true
                    onAdFinished()
                    container.visibility = View.GONE
                }
            }).build()
            .show(activity)
    }

    /**
     * Uses the same builder arguments but no listener, so no container is used and the caller gets
     * no completion signal.
     */
    fun showAd(activity: Activity) {
        AdPresenter.Builder(
            StringDecoder.decrypt(""),
            StringDecoder.decrypt(""),
            AdType.FULL
        ).build()
            .show(activity)
    }
}
