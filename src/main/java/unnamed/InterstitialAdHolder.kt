/*
 * Keeps one shared interstitial ad presenter and one shared listener across calls. loadAd builds
 * and shows a fresh presenter. Its callbacks forward close, finish and show-failure to whatever
 * listener showAd last stored, and post sticky TagStatus events when the ad is shown or clicked.
 * showAd only uses the presenter when its state is LOADED. In any other state it reports FINISH at
 * once and drops the presenter.
 */
package unnamed

import android.app.Activity
import com.dalritro.pipi.wallpaper.base.ad.AdStateEnum
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.main.MainActivity
import org.greenrobot.eventbus.EventBus

object InterstitialAdHolder {
    /**
     * Replaced on every loadAd that gets past the initDone check, and set to null by showAd
     * whenever it is not LOADED.
     */
    private var interstitialAd: AdPresenter? = null
    /**
     * Only the close callback clears this, so finish and show-failure events reach the same
     * listener again until the ad is closed.
     */
    var adListener: AdStateListener? = null

    fun showAd(activity: Activity, listener: AdStateListener?) {
        adListener = listener
        // A null presenter also fails this test, so the listener still gets FINISH instead of
        // waiting for a callback that will not come.
        if (interstitialAd?.state == AdStateEnum.LOADED) {
            interstitialAd?.loadAd(activity)
        } else {
            listener?.onStateChanged(AdStateEnum.FINISH)
            interstitialAd = null
        }
    }

    fun loadAd(activity: Activity) {
        // Once MainActivity.initDone is true nothing is built, and any earlier presenter stays in
        // place.
        if (MainActivity.initDone) return
        Tag.logTag(StringDecoder.decrypt(""))
        interstitialAd = AdPresenter.Builder(AdTag.AD_20002)
            .withListener(object : AdListenerAdapter() {
                override fun onAdClosed(ad: AdPresenter) {
                    super.onAdClosed(ad)
                    if (null != adListener) {
                        adListener?.onStateChanged(AdStateEnum.CLOSE)
                        adListener = null
                    }
                }

                override fun onAdFinished(ad: AdPresenter) {
                    super.onAdFinished(ad)
                    // 广告加载结束
                    if (null != adListener) {
                        adListener?.onStateChanged(AdStateEnum.FINISH)
                    }
                }

                override fun onAdShowFailed(ad: AdPresenter) {
                    super.onAdShowFailed(ad)
                    // 广告展示失败
                    if (null != adListener) {
                        adListener?.onStateChanged(AdStateEnum.SHOW_FAILED)
                    }
                }

                override fun onAdShown(ad: AdPresenter) {
                    super.onAdShown(ad)
                    // 广告展示成功
                    val msg = TagStatus(StringDecoder.decrypt(""), 0)
                    // Posted sticky, so a subscriber that registers later still receives the
                    // latest shown or clicked status.
                    EventBus.getDefault().postSticky(msg)
                }

                override fun onAdClicked(ad: AdPresenter) {
                    super.onAdClicked(ad)
                    val msg = TagStatus(StringDecoder.decrypt(""), 1)
                    //设置当前是否点击了
                    EventBus.getDefault().postSticky(msg)
                }
            }).build()
        interstitialAd?.show(activity)
    }
}
