/*
 * Ad views that also take visibility changes, a banner load and status codes.
 */
package unnamed;

/**
 * 带倒计时/可见性回调的广告视图（插屏、激励视频的自渲染视图）。
 */
public interface TextViewProvider extends AdView {

    void onVisibilityChanged(boolean visible);

    void loadBanner();

    void onAdStatus(int status);
}
