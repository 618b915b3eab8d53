package unnamed

/**
 * 页面侧的广告回调。
 *
 * 1) 解锁弹窗（SupportAuthorDialog 等）在用户选择“看广告”时调用 [onPlayAd]；各页面以不同的名字接收这一事件，
 *    默认实现沿一条链转给这些别名：onPlayAd → onConfirm → onComplete → onAdCompleted → onRewardEarned →
 *    onAdWatched → onWatchAd → onAdReady → onRewarded。
 * 2) 作为 AdPresenter 的监听（AdPresenter.Builder.withListener）时收到展示结果：onShowSuccess / onShowFailed /
 *    onError / onClicked / onRewarded / onDismiss。
 * 3) 广告缓存查询（AdLoaderManager6.loadAd）把结果交给 [onResult]。
 */
interface AdCallback {

    fun onPlayAd() {
        onConfirm()
    }

    fun onConfirm() {
        onComplete()
    }

    fun onComplete() {
        onAdCompleted()
    }

    fun onAdCompleted() {
        onRewardEarned()
    }

    fun onRewardEarned() {
        onAdWatched()
    }

    fun onAdWatched() {
        onWatchAd()
    }

    fun onWatchAd() {
        onAdReady()
    }

    fun onAdReady() {
        onRewarded()
    }

    fun onRewarded() {}

    fun onShowSuccess() {}

    fun onShowFailed() {}

    fun onError() {}

    fun onClicked() {}

    fun onDismiss() {}

    fun onResult(record: AdPriceRecord?) {}
}
