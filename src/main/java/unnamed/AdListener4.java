/*
 * The default methods fan in: each alias forwards to one primary callback, so an implementation
 * overrides only the primaries and hears an event whatever name the ad source calls. Every primary
 * except onAdError has an empty default, so an event whose primary is not overridden is dropped.
 * Overriding an alias replaces its forwarding, so that alias no longer reaches its primary unless
 * the override calls it.
 */
package unnamed;

/**
 * 广告回调（加载、展示、点击、关闭、视频与奖励）。
 * 各广告源以不同的名字通知同一事件（onAdShow / onAdShowed / onAdExposure ...），
 * 这些别名都转到同一个主回调：onAdLoaded、onAdFailed、onAdShown、onAdShowFailed、onAdClicked、
 * onAdClosed、onAdFinished（激励完成）、onVideoFinish、onSkippedVideo、onAdError。
 */
public interface AdListener4 {

    // ---------- 主回调 ----------
    default void onStart() {
    }

    default void onAdLoaded() {
    }

    default void onAdFailed(String msg) {
    }

    default void onAdShown() {
    }

    default void onAdShowFailed() {
    }

    default void onAdClicked() {
    }

    default void onAdClosed() {
    }

    /** 激励完成（奖励发放） */
    default void onAdFinished() {
    }

    default void onVideoFinish() {
    }

    default void onSkippedVideo() {
    }

    /**
     * Errors fold into the failure callback: a null error gives onAdFailed(null), and otherwise
     * the error's name becomes the message.
     */
    default void onAdError(NamedCode error) {
        onAdFailed(error != null ? error.getName() : null);
    }

    default String getAdId() {
        return null;
    }

    // ---------- 展示的别名 ----------
    default void onAdShow() {
        onAdShown();
    }

    default void onAdShowed() {
        onAdShown();
    }

    default void onShow() {
        onAdShown();
    }

    default void onAdPresent() {
        onAdShown();
    }

    default void onAdExposure() {
        onAdShown();
    }

    default void onAdExposed() {
        onAdShown();
    }

    // ---------- 关闭的别名 ----------
    default void onAdClose() {
        onAdClosed();
    }

    default void onAdDismiss() {
        onAdClosed();
    }

    default void onDismissed() {
        onAdClosed();
    }

    default void onPageDismiss() {
        onAdClosed();
    }

    default void onPageDismissed() {
        onAdClosed();
    }

    // ---------- 奖励的别名 ----------
    default void onReward() {
        onAdFinished();
    }

    default void onRewardVerified() {
        onAdFinished();
    }

    // ---------- 视频 ----------
    default void onVideoPlayStart() {
    }

    /**
     * This method and the five after it, down to onCompletion, all collapse onto onVideoFinish,
     * while onVideoPlayStart forwards nowhere.
     */
    default void onVideoPlayEnd() {
        onVideoFinish();
    }

    default void onVideoFinished() {
        onVideoFinish();
    }

    default void onVideoComplete() {
        onVideoFinish();
    }

    default void onVideoCompleted() {
        onVideoFinish();
    }

    default void onVideoEnd() {
        onVideoFinish();
    }

    default void onCompletion() {
        onVideoFinish();
    }

    // ---------- 失败 ----------
    default void onError() {
        // A bare error carries no message, so it reaches onAdFailed with null, the same as a null
        // NamedCode passed to onAdError.
        onAdFailed(null);
    }
}
