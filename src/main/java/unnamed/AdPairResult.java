package unnamed;

import com.talratra.guang.adcore.ad.loader.AdLoader;

/**
 * The pair AdInfo2 works out over its chain (loaderQueue): primary is the first finished loader that loaded,
 * selected the one to try next (the pending loader, the next in the chain, or the parent chain's head).
 */
public class AdPairResult {
    public AdLoader primary;
    public AdLoader selected;
}
