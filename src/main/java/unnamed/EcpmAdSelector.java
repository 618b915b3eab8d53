/*
 * Builds eCPM-priced ad candidates for one ad position on top of AdListManager. createAdItems
 * walks the position's config items and resolves each item's platform to a
 * RegionLookup.RegionEntry through loaderPool.resultMap. It maps the item's eCPM price to a
 * Catalog.Measurement and keeps only items that have a measurement and a price not under the
 * entry's positive minimum. bindLoader later hands each kept candidate's entry and measurement to
 * its loader, and logAds bumps a stats counter once per candidate. The other overrides delegate to
 * AdListManager inside an elapsed-time print.
 */
package unnamed;

import androidx.annotation.MainThread;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class EcpmAdSelector extends AdListManager {
    /**
     * This is the same chain object that the constructor passes to super; it is kept here so
     * getPlatformPrice can read its resultMap.
     */
    public AdLoaderChain loaderPool;

    public EcpmAdSelector(AdLoaderChain loaderPool, PositionConfigBean positionConfig, CacheRecord cacheRecord, boolean compareExisting) {
        super(loaderPool, positionConfig, cacheRecord, compareExisting);
        this.loaderPool = loaderPool;
    }

    /**
     * Delegates to AdListManager; the raw List result is assigned to a typed list by unchecked
     * conversion.
     */
    @Override
    public List filterValidAds(List adItems) {
        boolean isTimeDebug = true;
        long startTime = 0;
        long consume = 0;
        // Elapsed time is printed, as the bare millisecond count, only when it exceeds this limit.
        long limitTime = 1742550002939L;
        if (isTimeDebug) {
            startTime = System.currentTimeMillis();
        }
        List<AdCandidate> result = super.filterValidAds(adItems);

        if (isTimeDebug) {
            consume = System.currentTimeMillis() - startTime;
            if (consume > limitTime) {
                System.out.println(consume + "");
            }
        }
        return result;
    }

    @Override
    public void setPositionConfig(PositionConfigBean mPositionConfig) {
        boolean isTimeDebug = true;
        long startTime = 0;
        long consume = 0;
        long limitTime = 1742550002939L;
        if (isTimeDebug) {
            startTime = System.currentTimeMillis();
        }

        super.setPositionConfig(mPositionConfig);

        if (isTimeDebug) {
            consume = System.currentTimeMillis() - startTime;
            if (consume > limitTime) {
                System.out.println(consume + "");
            }
        }
    }

    @Override
    public void setLogTags(String tag, String logPrefix) {
        boolean isTimeDebug = true;
        long startTime = 0;
        long consume = 0;
        long limitTime = 1742550002939L;
        if (isTimeDebug) {
            startTime = System.currentTimeMillis();
        }
        super.setLogTags(tag, logPrefix);

        if (isTimeDebug) {
            consume = System.currentTimeMillis() - startTime;
            if (consume > limitTime) {
                System.out.println(consume + "");
            }
        }
    }

    /**
     * Runs the base binding first, then passes the candidate's regionEntry and measurement, both
     * set in createAdItems, to the loader so it receives the pricing data chosen for that item.
     */
    @Override
    public void bindLoader(AdCandidate adItem, AdLoader loader) {
        boolean isTimeDebug = true;
        long startTime = 0;
        long consume = 0;
        long limitTime = 1742550002939L;
        if (isTimeDebug) {
            startTime = System.currentTimeMillis();
        }
        super.bindLoader(adItem, loader);
        loader.setPriceEntry(adItem.regionEntry, adItem.measurement);
        if (isTimeDebug) {
            consume = System.currentTimeMillis() - startTime;
            if (consume > limitTime) {
                System.out.println(consume + "");
            }
        }
    }

    /**
     * Loading itself happens in AdListManager; this override adds only the timing check around it.
     */
    @Override
    public void loadAds(@MainThread ResultCallback2 resultCallback) {
        boolean isTimeDebug = true;
        long startTime = 0;
        long consume = 0;
        long limitTime = 1742550002939L;
        if (isTimeDebug) {
            startTime = System.currentTimeMillis();
        }
        super.loadAds(resultCallback);
        if (isTimeDebug) {
            consume = System.currentTimeMillis() - startTime;
            if (consume > limitTime) {
                System.out.println(consume + "");
            }
        }
    }

    /**
     * The base class sorts with the given comparator; its result is returned as is.
     */
    @Override
    public List sortAds(List adItems, Comparator comparator) {
        boolean isTimeDebug = true;
        long startTime = 0;
        long consume = 0;
        long limitTime = 1742550002939L;
        if (isTimeDebug) {
            startTime = System.currentTimeMillis();
        }

        List<AdCandidate> result = super.sortAds(adItems, comparator);

        if (isTimeDebug) {
            consume = System.currentTimeMillis() - startTime;
            if (consume > limitTime) {
                System.out.println(consume + "");
            }
        }
        return result;
    }

    @Override
    public List<AdCandidate> createAdItems() {

        boolean isTimeDebug = true;
        long startTime = 0;
        long consume = 0;
        long limitTime = 1742550002939L;
        if (isTimeDebug) {
            startTime = System.currentTimeMillis();
        }

        // The list starts empty, and when the config list is null or has no items the empty list
        // is returned.
        List<AdCandidate> candidates = new ArrayList<>();
        ArrayList<PositionConfigBean.PositionConfigItem> configs = positionConfig.getAdConfig();
        if (configs != null && configs.size() > 0) {
            for (PositionConfigBean.PositionConfigItem item : configs) {

                double sourcePrice = item.getEcpmPrice();
                // The item's platform name picks the entry; unknown platforms fall back to a
                // default key inside getPlatformPrice.
                RegionLookup.RegionEntry regionEntry = getPlatformPrice(item.getAdPlatform());
                Catalog.Measurement measurement = null;
                // Without an entry no lookup is attempted and measurement stays null; the branches
                // below tell the two null cases apart by testing regionEntry.
                if (regionEntry != null) {
                    measurement = RegionLookup.findAtPosition(sourcePrice, regionEntry);
                }
                if (measurement != null) {
                    // Example: with minDistance 5.0, a price of 3.2 skips the item with a warning
                    // that is logged even when LogUtils is disabled. A price of 6.0 passes, and a
                    // minDistance of 0 or less disables the check.
                    double minPrice = regionEntry.minDistance;
                    // skip items priced below the entry's minimum
                    if (minPrice > 0 && sourcePrice < minPrice) {
                        LogUtils.logWarn(tag, logPrefix + StringDecoder.decode("") + item.getAdId() + StringDecoder.decode("") + regionEntry.position + StringDecoder.decode("") + sourcePrice + StringDecoder.decode("") + minPrice + StringDecoder.decode(""));
                        continue;
                    }

                    // Each kept candidate carries the entry, the config item and the measurement,
                    // and bindLoader reads the entry and measurement later.
                    AdCandidate adItem = new AdCandidate();
                    adItem.regionEntry = regionEntry;
                    adItem.configItem = item;
                    adItem.measurement = measurement;
                    candidates.add(adItem);

                    // Logged only when LogUtils is enabled, unlike the below-minimum warning,
                    // which always logs.
                    if (LogUtils.isEnabled()) {
                        LogUtils.logInfo(tag, logPrefix + StringDecoder.decode("") + item.getAdId() + StringDecoder.decode("") + item.getAdPlatform() + StringDecoder.decode("") + sourcePrice + StringDecoder.decode("") + regionEntry.position + StringDecoder.decode("") + measurement.getLevel() + StringDecoder.decode("") + measurement.getRank() + StringDecoder.decode(""));
                    }

                } else if (regionEntry == null) {
                    // No region entry exists even after the fallback key, so the item is dropped
                    // with a warning.
                    if (LogUtils.isEnabled()) {
                        LogUtils.logWarn(tag, logPrefix + StringDecoder.decode("") + item.getAdId() + StringDecoder.decode("") + item.getAdPlatform() + StringDecoder.decode("") + sourcePrice + StringDecoder.decode("") + item.getAdPlatform() + StringDecoder.decode(""));
                    }
                } else {
                    // An entry exists but findAtPosition returned no measurement for this price,
                    // so the item is dropped.
                    if (LogUtils.isEnabled()) {
                        LogUtils.logWarn(tag, logPrefix + StringDecoder.decode("") + item.getAdId() + StringDecoder.decode("") + item.getAdPlatform() + StringDecoder.decode("") + sourcePrice + StringDecoder.decode("") + regionEntry.position + StringDecoder.decode(""));
                    }
                }
            }
        }

        if (isTimeDebug) {
            consume = System.currentTimeMillis() - startTime;
            if (consume > limitTime) {
                System.out.println(consume + "");
            }
        }
        return candidates;
    }

    /**
     * Looks up the pricing entry for a platform. If resultMap has no key for the name, the name is
     * swapped for a decoded default key before the lookup, so unknown platforms share that entry.
     * createAdItems treats a null result as having no entry.
     */
    public RegionLookup.RegionEntry getPlatformPrice(String sourceName) {
        boolean isTimeDebug = true;
        long startTime = 0;
        long consume = 0;
        long limitTime = 1742550002939L;
        if (isTimeDebug) {
            startTime = System.currentTimeMillis();
        }
        if (!loaderPool.resultMap.containsKey(sourceName)) {
            sourceName = StringDecoder.decode("");
        }
        RegionLookup.RegionEntry entry = loaderPool.resultMap.get(sourceName);
        if (isTimeDebug) {
            consume = System.currentTimeMillis() - startTime;
            if (consume > limitTime) {
                System.out.println(consume + "");
            }
        }
        return entry;
    }

    @Override
    public void logAds(List<AdCandidate> candidates) {

        boolean isTimeDebug = true;
        long startTime = 0;
        long consume = 0;
        long limitTime = 1742550002939L;
        if (isTimeDebug) {
            startTime = System.currentTimeMillis();
        }
        super.logAds(candidates);
        // Counts after the base logging, with one increment per candidate; an empty list leaves
        // the counter unchanged.
        for (int i = 0; i < candidates.size(); i++) adContext.statsReporter.increment();
        if (isTimeDebug) {
            consume = System.currentTimeMillis() - startTime;
            if (consume > limitTime) {
                System.out.println(consume + "");
            }
        }
    }

    /**
     * Rank assignment is done entirely by AdListManager; this override only adds the timing print.
     */
    @Override
    public List assignRanks(List adItems) {
        boolean isTimeDebug = true;
        long startTime = 0;
        long consume = 0;
        long limitTime = 1742550002939L;
        if (isTimeDebug) {
            startTime = System.currentTimeMillis();
        }
        List<AdCandidate> result = super.assignRanks(adItems);
        if (isTimeDebug) {
            consume = System.currentTimeMillis() - startTime;
            if (consume > limitTime) {
                System.out.println(consume + "");
            }
        }
        return result;
    }
}
