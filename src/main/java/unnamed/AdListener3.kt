/*
 * Each callback is one link in a chain: it either forwards to exactly one next alias or ends in an
 * empty body, so a page can override whichever name it uses and still hear the event. No chain
 * branches or loops, so one event reaches each link below its entry point once. An override that
 * does not call super cuts the chain at that point, and every alias further down stops hearing
 * that event.
 */
package unnamed

/**
 * AdPresenter 的应用侧回调。AdPresenter 通知 onAdLoaded / onAdFailed / onAdShown / onAdShowFailed /
 * onAdClosed / onAdFinished；各页面以不同的名字接收同一事件，默认实现把主回调转给这些别名：
 * 关闭 → onAdDismissed → onAdClose，点击 → onAdClick，失败 → onAdLoadFailed → onAdFailedToLoad → onAdTimeout，展示失败 → onAdError，展示 → onAdShowed → onAdShow → onAdOpened → onAdImpression，
 * 加载 → onAdReady，激励完成(onAdFinished) → onAdRewarded → onAdReward → onReward → onRewardComplete → onRewardEarned。
 */
open class AdListener3 {

    open fun onAdLoaded(presenter: AdPresenter) {
        onAdReady(presenter)
    }

    open fun onAdReady(presenter: AdPresenter) {}

    open fun onAdRequested(presenter: AdPresenter) {}

    /**
     * A failed load reaches onAdTimeout after three hops, so a page that overrides only
     * onAdTimeout also hears ordinary load failures.
     */
    open fun onAdFailed(presenter: AdPresenter) {
        onAdLoadFailed(presenter)
    }

    open fun onAdLoadFailed(presenter: AdPresenter) {
        onAdFailedToLoad(presenter)
    }

    open fun onAdFailedToLoad(presenter: AdPresenter) {
        onAdTimeout(presenter)
    }

    open fun onAdTimeout(presenter: AdPresenter) {}

    open fun onAdShown(presenter: AdPresenter) {
        onAdShowed(presenter)
    }

    open fun onAdShowed(presenter: AdPresenter) {
        onAdShow(presenter)
    }

    open fun onAdShow(presenter: AdPresenter) {
        onAdOpened(presenter)
    }

    open fun onAdOpened(presenter: AdPresenter) {
        onAdImpression(presenter)
    }

    open fun onAdImpression(presenter: AdPresenter) {}

    open fun onAdShowFailed(presenter: AdPresenter) {
        onAdError(presenter)
    }

    open fun onAdError(presenter: AdPresenter) {}

    open fun onAdClicked(presenter: AdPresenter) {
        onAdClick(presenter)
    }

    open fun onAdClick(presenter: AdPresenter) {}

    open fun onAdClosed(presenter: AdPresenter) {
        onAdDismissed(presenter)
    }

    open fun onAdDismissed(presenter: AdPresenter) {
        onAdClose(presenter)
    }

    open fun onAdClose(presenter: AdPresenter) {}

    /**
     * onAdRequested, onAdSkipped and onAdExpired have no alias and forward nowhere, so only an
     * override of that exact name hears them.
     */
    open fun onAdSkipped(presenter: AdPresenter) {}

    open fun onAdExpired(presenter: AdPresenter) {}

    /**
     * The reward chain is the longest: onAdFinished passes through onAdRewarded, onAdReward,
     * onReward and onRewardComplete before it reaches the empty onAdRewardEarned. An override
     * without super at any of these steps silences all the later ones.
     */
    open fun onAdFinished(presenter: AdPresenter) {
        onAdRewarded(presenter)
    }

    open fun onAdRewarded(presenter: AdPresenter) {
        onAdReward(presenter)
    }

    open fun onAdReward(presenter: AdPresenter) {
        onReward(presenter)
    }

    open fun onReward(presenter: AdPresenter) {
        onRewardComplete(presenter)
    }

    open fun onRewardComplete(presenter: AdPresenter) {
        onRewardEarned(presenter)
    }

    open fun onRewardEarned(presenter: AdPresenter) {}
}
