/*
 * Forwards each AdListener6 callback to the wrapped listener when there is one and drops it
 * otherwise. The extra entry points map richer events onto those callbacks: load errors become
 * onAdError, while show errors and reward errors become onAdShowFailed and the error object is
 * discarded.
 */
package unnamed;

/**
 * 广告位内部的事件监听：把广告源的回调转给开发者的 AdListener6，并把错误统一为 NamedCode。
 */
public class AdEventListener2 implements AdListener6 {

    /**
     * May be null; every callback checks it before forwarding.
     */
    protected final AdListener6 adListener;

    public AdEventListener2(AdListener6 adListener) {
        this.adListener = adListener;
    }

    public AdListener6 getAdListener() {
        return adListener;
    }

    /** 加载或请求出错 */
    public void onError(NamedCode error) {
        onAdError(error);
    }

    /** 展示出错 */
    public void onShowError(NamedCode error) {
        // The NamedCode is not passed on, because onAdShowFailed takes no parameter for it.
        onAdShowFailed();
    }

    /** 额外奖励校验通过（快手 onExtraRewardVerify）：开发者的监听器没有这一回调，只转给下一层事件监听 */
    public void onExtraReward(RewardVerifyEvent event) {
        // Wrappers can be nested, so the event walks down nested AdEventListener2 layers until a
        // subclass handles it. A plain listener or a null listener ends the walk.
        if (adListener instanceof AdEventListener2) {
            ((AdEventListener2) adListener).onExtraReward(event);
        }
    }

    /** 奖励校验出错：奖励不发放，按展示失败通知 */
    public void onRewardError(NamedCode error) {
        onAdShowFailed();
    }

    @Override
    public void onStart() {
        if (adListener != null) adListener.onStart();
    }

    @Override
    public void onAdLoaded() {
        if (adListener != null) adListener.onAdLoaded();
    }

    @Override
    public void onAdFailed(String msg) {
        if (adListener != null) adListener.onAdFailed(msg);
    }

    @Override
    public void onAdError(NamedCode error) {
        if (adListener != null) adListener.onAdError(error);
    }

    @Override
    public void onAdShown() {
        if (adListener != null) adListener.onAdShown();
    }

    @Override
    public void onAdShowFailed() {
        if (adListener != null) adListener.onAdShowFailed();
    }

    @Override
    public void onAdClicked() {
        if (adListener != null) adListener.onAdClicked();
    }

    @Override
    public void onAdClosed() {
        if (adListener != null) adListener.onAdClosed();
    }

    @Override
    public void onAdFinished() {
        if (adListener != null) adListener.onAdFinished();
    }

    @Override
    public void onVideoFinish() {
        if (adListener != null) adListener.onVideoFinish();
    }

    @Override
    public void onSkippedVideo() {
        if (adListener != null) adListener.onSkippedVideo();
    }
}
