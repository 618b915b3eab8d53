/*
 * Wraps an AdBidInfo together with the moment it was wrapped, keyed by the info's getName2 value.
 * Instances come only from create, which rejects unusable input by returning null. Each method
 * also times itself and prints the elapsed time only past a fixed threshold.
 */
package unnamed;

import android.text.TextUtils;

public class CachedAd {
    private final String key;
    private final long createdAt;

    public final AdBidInfo payload;

    private CachedAd(AdBidInfo payload, long createdAt) {
        this.createdAt = createdAt;
        // The key is read once here, so it stays fixed even if the payload's name changes later.
        this.key = payload.getName2();
        this.payload = payload;
    }

    /**
     * Returns null for a null info or an empty getName2 value, so any CachedAd built here has a
     * non-empty key. Otherwise the creation time is the current wall-clock time in milliseconds.
     */
    public static CachedAd create(AdBidInfo packageInfo) {
        long befTime = System.currentTimeMillis();
        if (null == packageInfo) {
            long diffTime = (System.currentTimeMillis() - befTime);
            if(diffTime > 1742550002883L) {
                System.out.println(diffTime + "ms)");
            }
            return null;
        }
        if (TextUtils.isEmpty(packageInfo.getName2())) {
            long diffTime = (System.currentTimeMillis() - befTime);
            if(diffTime > 1742550002883L) {
                System.out.println(diffTime + "ms)");
            }
            return null;
        }
        CachedAd obj = new CachedAd(packageInfo, System.currentTimeMillis());
        long diffTime = (System.currentTimeMillis() - befTime);
        if(diffTime > 1742550002883L) {
            System.out.println(diffTime + "ms)");
        }
        return obj;
    }

    public String getKey() {
        long befTime = System.currentTimeMillis();
        String result = key;
        long diffTime = (System.currentTimeMillis() - befTime);
        if(diffTime > 1742550002883L) {
            System.out.println(diffTime + "ms)");
        }
        return result;
    }

    public long getCreatedAt() {
        long befTime = System.currentTimeMillis();
        long result = createdAt;
        long diffTime = (System.currentTimeMillis() - befTime);
        if(diffTime > 1742550002883L) {
            System.out.println(diffTime + "ms)");
        }
        return result;
    }
}
