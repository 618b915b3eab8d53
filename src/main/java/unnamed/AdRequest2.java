/*
 * Holds one immutable request for taking a loader from the loader pool. The request is made
 * through AdRequestBuilder: forKey sets the pool key, the setters fill the other values, and build
 * copies them into final fields. Several builder fields are stored under other names. fetch
 * becomes the inverse peek flag, placement the preferred source, source the preferred sub-source,
 * cache the filter flag and needWait the idle flag.
 */
package unnamed;

import com.talratra.guang.adcore.ad.loader.AdLoader;

/**
 * 从加载器池（LoaderManager 及其子类）取加载器的一次请求：池里的键、是否只查看不取走、
 * 优先的广告源/子广告源、调用方当前的加载器、是否过滤被屏蔽的加载器、是否允许取空闲的加载器。
 */
public class AdRequest2 {

    private final String key;
    private final boolean peek;
    private final String preferredSource;
    private final String preferredSubSource;
    private final AdLoader currentLoader;
    private final boolean filterEnabled;
    private final boolean allowIdle;

    private AdRequest2(AdRequestBuilder builder) {
        this.key = builder.key;
        // peek is the negation of fetch, so a builder that never gets setFetch(true) makes a
        // peek-only request. For example, setFetch(false) gives isPeek() true.
        this.peek = !builder.fetch;
        this.preferredSource = builder.placement;
        this.preferredSubSource = builder.source;
        this.currentLoader = builder.loader;
        // cache and needWait both start false in the builder, so filtering and idle loaders stay
        // off unless their setters are called.
        this.filterEnabled = builder.cache;
        this.allowIdle = builder.needWait;
    }

    public String getKey() {
        return key;
    }

    public boolean isPeek() {
        return peek;
    }

    public String getPreferredSource() {
        return preferredSource;
    }

    public String getPreferredSubSource() {
        return preferredSubSource;
    }

    public AdLoader getCurrentLoader() {
        return currentLoader;
    }

    public boolean isFilterEnabled() {
        return filterEnabled;
    }

    public boolean isAllowIdle() {
        return allowIdle;
    }

    public static class AdRequestBuilder {
        private final String key;
        private boolean fetch;
        private String placement;
        private String source;
        private AdLoader loader;
        private boolean cache;
        private boolean needWait;

        /**
         * The constructor is private, so forKey is the only way to start a builder. The key is
         * stored as given, including null.
         */
        private AdRequestBuilder(String key) {
            this.key = key;
        }

        public static AdRequestBuilder forKey(String key) {
            return new AdRequestBuilder(key);
        }

        /** true：取走加载器；false：只查看 */
        public AdRequestBuilder setFetch(boolean fetch) {
            this.fetch = fetch;
            return this;
        }

        public AdRequestBuilder setPlacement(String placement) {
            this.placement = placement;
            return this;
        }

        public AdRequestBuilder setSource(String source) {
            this.source = source;
            return this;
        }

        public AdRequestBuilder setLoader(AdLoader loader) {
            this.loader = loader;
            return this;
        }

        /** 过滤被屏蔽的加载器 */
        public AdRequestBuilder setCache(boolean cache) {
            this.cache = cache;
            return this;
        }

        /** 允许取空闲的加载器 */
        public AdRequestBuilder setNeedWait(boolean needWait) {
            this.needWait = needWait;
            return this;
        }

        /**
         * Each call makes a new request from the builder's current values, so one builder can be
         * changed and built again.
         */
        public AdRequest2 build() {
            return new AdRequest2(this);
        }
    }
}
