package unnamed;

/**
 * 竞价模式下串行加载的广告源组：与并行的 AdWaterfall 相同的瀑布流，只收支持串行加载的广告源
 * （AdLoaderFactory2 按 isSupportSerial() 放入）。
 */
public class AdBiddingLoader extends AdWaterfall {

    public AdBiddingLoader(CacheRecord cacheEntry) {
        super(cacheEntry);
    }
}
