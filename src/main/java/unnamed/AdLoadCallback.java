/*
 * Both overrides only delegate upward, so an implementation that leaves them alone still gets the
 * empty AdListener4 defaults.
 */
package unnamed;

/**
 * 一次广告请求的回调：加载成功与失败，其余回调见 AdListener4（实现类可用 AdLoadCallback.super 调到默认处理）。
 */
public interface AdLoadCallback extends AdListener6 {

    @Override
    default void onAdLoaded() {
        AdListener6.super.onAdLoaded();
    }

    @Override
    default void onAdFailed(String msg) {
        AdListener6.super.onAdFailed(msg);
    }
}
