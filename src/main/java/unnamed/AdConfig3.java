/*
 * A mutable request that is assembled through its Builder. The builder writes straight into one
 * instance and returns it from build, so calling build twice gives the same object, and setters
 * called after build still change it. The getters hand out the stored maps directly. Two static
 * helpers interpret the load-mode code.
 */
package unnamed;

import java.util.Map;

/**
 * 一次广告位配置请求：广告位（appKey）、虚拟广告位（title）、事件 id（appName）、广告位类型（timeout）、
 * 当前价格（ratio）、状态码（priority）、加载模式（retryCount）、各平台最高竞价（weights）与回调（payload）。
 * 没有回调的请求是预加载（isReady）。
 */
public class AdConfig3 {

    private String appKey;
    private String title;
    private String appName;
    private String slotId;
    private String adPlatform;
    private int timeout;
    private int priority;
    private int retryCount;
    /**
     * Boxed, so an unset ratio is null, and unboxing it into a double would throw.
     */
    private Double ratio;
    private boolean enabled;
    private Map<String, Double> weights;
    private Map<String, Double> resultMap;
    /**
     * Also marks a preload: isReady is true while this is null, so setting any listener turns a
     * preload into a normal request.
     */
    private AdEventListener payload;

    public static Builder builder() {
        return new Builder();
    }

    /** 加载模式的名称：0 瀑布流，1 竞价，其他为混合 */
    public static String modeName(int mode) {
        // Only 0 and 1 have names. Any other code, for example 2 or -1, falls to the default
        // branch and reads as mixed.
        switch (mode) {
            case 0:
                return "waterfall";
            case 1:
                return "bidding";
            default:
                return "mixed";
        }
    }

    /**
     * True only for mode 1, which modeName calls bidding.
     */
    public static boolean isCodeOne(int mode) {
        return mode == 1;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getTitle() {
        return title;
    }

    public String getAppName() {
        return appName;
    }

    public String getSlotId() {
        return slotId;
    }

    public String getAdPlatform() {
        return adPlatform;
    }

    public int getTimeout() {
        return timeout;
    }

    public int getPriority() {
        return priority;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public Double getRatio() {
        return ratio;
    }

    public boolean getEnabled() {
        return enabled;
    }

    public Map<String, Double> getWeights() {
        return weights;
    }

    public Map<String, Double> getResultMap() {
        return resultMap;
    }

    public AdEventListener getPayload() {
        return payload;
    }

    /** 预加载请求：没有等待结果的回调 */
    public boolean isReady() {
        return payload == null;
    }

    public static class Builder {
        /**
         * One instance per builder. build hands it out without copying it, so reusing a builder
         * after build changes the request that was already built.
         */
        private final AdConfig3 config = new AdConfig3();

        public Builder setAppKey(String appKey) {
            config.appKey = appKey;
            return this;
        }

        public Builder setTitle(String title) {
            config.title = title;
            return this;
        }

        public Builder setAppName(String appName) {
            config.appName = appName;
            return this;
        }

        public Builder setSlotId(String slotId) {
            config.slotId = slotId;
            return this;
        }

        public Builder setAdPlatform(String adPlatform) {
            config.adPlatform = adPlatform;
            return this;
        }

        public Builder setTimeout(int timeout) {
            config.timeout = timeout;
            return this;
        }

        public Builder setPriority(int priority) {
            config.priority = priority;
            return this;
        }

        public Builder setRetryCount(int retryCount) {
            config.retryCount = retryCount;
            return this;
        }

        public Builder setRatio(Double ratio) {
            config.ratio = ratio;
            return this;
        }

        public Builder setEnabled(boolean enabled) {
            config.enabled = enabled;
            return this;
        }

        /**
         * The map is stored by reference, so later changes made by the caller show through
         * getWeights.
         */
        public Builder setWeights(Map<String, Double> weights) {
            config.weights = weights;
            return this;
        }

        public Builder setResultMap(Map<String, Double> resultMap) {
            config.resultMap = resultMap;
            return this;
        }

        public Builder setListener(AdEventListener listener) {
            config.payload = listener;
            return this;
        }

        public AdConfig3 build() {
            return config;
        }
    }
}
