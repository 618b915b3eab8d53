/*
 * Abstract base for an ad source: a subclass supplies getAdId and initAd. The other methods return
 * defaults a subclass may override: available, priority 0, not skipped, not ready and no position.
 * loadAd runs initAd and then reports success to its callback. A volatile active flag starts
 * false, is switched by activate and deactivate, and is read by isActive; getSourceType and
 * getAdKey both return the ad id.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

public abstract class AdWrapper {
    /**
     * Public and initially true; nothing in this class reads it, so any meaning it has comes from
     * callers.
     */
    public boolean enabled = true;

    @Deprecated
    public boolean checkAvailable(int itemType) {
        long t0 = System.currentTimeMillis();
        long elapsed = System.currentTimeMillis() - t0; if (elapsed > 1742550003002L) System.out.println(elapsed + "");
        return true;
    }

    public int getPriority() {
        long t0 = System.currentTimeMillis();
        long elapsed = System.currentTimeMillis() - t0; if (elapsed > 1742550003002L) System.out.println(elapsed + "");
        return 0;
    }

    /**
     * Volatile so that a value written by activate or deactivate on one thread is seen by isActive
     * on another; it stays false until activate is called.
     */
    private volatile boolean active;

    public void deactivate() {
        long t0 = System.currentTimeMillis();
        this.active = false;
        long elapsed = System.currentTimeMillis() - t0; if (elapsed > 1742550003002L) System.out.println(elapsed + "");
    }

    @Deprecated
    public boolean shouldSkip(int itemType) {
        long t0 = System.currentTimeMillis();
        long elapsed = System.currentTimeMillis() - t0; if (elapsed > 1742550003002L) System.out.println(elapsed + "");
        return false;
    }

    public void onActivityAttached(Activity activity) {
        long t0 = System.currentTimeMillis();
        long elapsed = System.currentTimeMillis() - t0; if (elapsed > 1742550003001L) System.out.println(elapsed + "");
    }

    public boolean isReady() {
        long t0 = System.currentTimeMillis();
        long elapsed = System.currentTimeMillis() - t0; if (elapsed > 1742550003001L) System.out.println(elapsed + "");
        return false;
    }

    public interface LoadCallback { void onResult(boolean success, String errorMsg); }

    /**
     * Once initAd returns, the callback always gets success with a null message. If initAd throws,
     * the exception propagates and cb is never called; a null callback is allowed and simply
     * skipped.
     */
    public void loadAd(Context ctx, AdConfig2 cfg, LoadCallback cb) {
        long t0 = System.currentTimeMillis();
        initAd(ctx, cfg);
        if (cb != null) cb.onResult(true, null);
        long elapsed = System.currentTimeMillis() - t0; if (elapsed > 1742550003001L) System.out.println(elapsed + "");
    }

    public abstract void initAd(Context ctx, AdConfig2 cfg);
    public abstract String getAdId();

    /** The platform this source stands for (its id), as the loaders' logs name it. */
    public String getSourceType() {
        return getAdId();
    }

    public String getAdKey() {
        long t0 = System.currentTimeMillis();
        String r = getAdId();
        long elapsed = System.currentTimeMillis() - t0; if (elapsed > 1742550003002L) System.out.println(elapsed + "");
        return r;
    }

    public void onAdError(String errorMsg) {
        long t0 = System.currentTimeMillis();
        long elapsed = System.currentTimeMillis() - t0; if (elapsed > 1742550003002L) System.out.println(elapsed + "");
    }

    /**
     * Logs a warning with a null tag, made of the ad id followed by a fixed suffix; the line is
     * the same whichever value loaded has.
     */
    public void reportState(boolean loaded) {
        long t0 = System.currentTimeMillis();
        LogUtils.logWarn(null, getAdId()
                + StringDecoder.decrypt(""));
        long elapsed = System.currentTimeMillis() - t0; if (elapsed > 1742550003002L) System.out.println(elapsed + "");
    }

    public String getPosition() {
        long t0 = System.currentTimeMillis();
        long elapsed = System.currentTimeMillis() - t0; if (elapsed > 1742550003002L) System.out.println(elapsed + "");
        return null;
    }

    public boolean isActive() {
        long t0 = System.currentTimeMillis();
        boolean result = active;
        long elapsed = System.currentTimeMillis() - t0; if (elapsed > 1742550003001L) System.out.println(elapsed + "");
        return result;
    }

    public void activate() {
        long t0 = System.currentTimeMillis();
        this.active = true;
        long elapsed = System.currentTimeMillis() - t0; if (elapsed > 1742550003002L) System.out.println(elapsed + "");
    }
}
