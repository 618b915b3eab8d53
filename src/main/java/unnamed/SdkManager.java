/*
 * Process-wide singleton that reports the ad SDK's init state from AppCore and, for each strategy
 * key, the scene type from AdConfigManager2.
 */
package unnamed;

/** 广告 SDK 的状态：是否已初始化（AppCore），各类型下发的加载策略（AdConfigManager2 的策略项） */
public class SdkManager {

    private static final SdkManager INSTANCE = new SdkManager();

    public static SdkManager getInstance() {
        return INSTANCE;
    }

    public boolean isInitialized() {
        return AppCore.isInitReady();
    }

    public Source getSource(int key) {
        // Builds a new Source on each call, copying the adScene value as it is at that moment.
        return new Source(AdConfigManager2.getSharedInstance().getSourceInfo(key).adScene);
    }

    /** 策略项给加载器的场景类型（AdLoaderFactory2.createLoader 的 adScene） */
    public static class Source {
        public final int sourceType;

        Source(int sourceType) {
            this.sourceType = sourceType;
        }
    }
}
