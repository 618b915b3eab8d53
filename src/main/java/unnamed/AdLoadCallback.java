package unnamed;

/**
 * 一次广告请求的回调：必须处理加载成功与失败，其余回调见 AdListener4。
 */
public interface AdLoadCallback extends AdListener6 {

    @Override
    void onAdLoaded();

    @Override
    void onAdFailed(String msg);
}
