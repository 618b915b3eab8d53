/*
 * Sets a runner-up loader on a ready primary ad loader, through two static methods that differ in
 * how they pick the backup. Each instance also records the config key and the optional activity
 * from its last show call. The static methods and the instance fields share no state: the static
 * ones only read the loaders, log and call setRunnerUp.
 */
package unnamed;

import com.talratra.guang.adcore.ad.loader.AdLoader;

public class AdShower {
    private static final String TAG = StringDecoder.decrypt("");

    private static final String EMPTY = StringDecoder.decrypt("");

    /**
     * A null primary returns at once after the entry log. A null backup falls back to the primary
     * itself, so setRunnerUp never gets null here. When the primary is not ready, no runner-up is
     * set and only a log line is written.
     */
    public static void showAd(AdLoader adLoader,AdLoader adLoaderBackup) {
        long sts = System.currentTimeMillis();
        LogUtils.logInfo(TAG,StringDecoder.decrypt(""));
        if(adLoader == null) {
            long cc = System.currentTimeMillis() - sts;if(cc > 1742550002943L){System.out.println(cc+"");}
            return ;
        }
        if(adLoaderBackup == null) {
            adLoaderBackup = adLoader;
        }
        if(adLoader.isReady()) {
            adLoader.setRunnerUp(adLoaderBackup);
            LogUtils.logInfo(TAG,StringDecoder.decrypt(""));
        } else {
            LogUtils.logInfo(TAG,StringDecoder.decrypt(""));
        }
        long cc = System.currentTimeMillis() - sts;if(cc > 1742550002943L){System.out.println(cc+"");}
    }

    /**
     * Unlike showAd, a non-null second backup replaces the first, and there is no fallback to the
     * primary. For example, (a, b, null) sets b, (a, b, c) sets c, and (a, null, null) passes null
     * to setRunnerUp.
     */
    public static void showAdWithBackup(AdLoader adLoader,AdLoader adLoaderBackup1,AdLoader adLoaderBackup2) {
        long sts = System.currentTimeMillis();
        LogUtils.logInfo(TAG,StringDecoder.decrypt(""));
        if(adLoader == null) {
            LogUtils.logInfo(TAG,StringDecoder.decrypt(""));
            long cc = System.currentTimeMillis() - sts;if(cc > 1742550002943L){System.out.println(cc+"");}
            return ;
        }
        if(adLoaderBackup2 != null) {
            adLoaderBackup1 = adLoaderBackup2;
        }
        if(adLoader.isReady()) {
            adLoader.setRunnerUp(adLoaderBackup1);
            // getSource() is dereferenced in both branches, so a non-null primary with a null
            // source throws here rather than logging.
            LogUtils.logInfo(TAG,StringDecoder.decrypt("")
                + adLoader.getSource().getSourceType()+StringDecoder.decrypt("")
                + adLoader.getPositionId()+StringDecoder.decrypt("")
                + adLoader.getAdId()+StringDecoder.decrypt("")
            );
        } else {
            LogUtils.logInfo(TAG,StringDecoder.decrypt("")
                + adLoader.getSource().getSourceType()+StringDecoder.decrypt("")
                + adLoader.getPositionId()+StringDecoder.decrypt("")
                + adLoader.getAdId()+StringDecoder.decrypt("")
            );
        }
        long cc = System.currentTimeMillis() - sts;if(cc > 1742550002943L){System.out.println(cc+"");}
    }

    /** The SDK start this shower made (AppCore.startWithConfig): its key, and the page it was bound to, if any. */
    private ConfigKey startedKey;
    /**
     * Held weakly so that keeping this object does not keep the activity in memory; get() can
     * return null once the activity is collected.
     */
    private java.lang.ref.WeakReference<android.app.Activity> startedActivity;

    /** Starts the ad SDK with the key, without a page (no activity is on top yet). */
    public void show(android.content.Context context, ConfigKey configKey) {
        // Each call overwrites the previous key and clears the activity reference, so a page from
        // an earlier showWithActivity is not kept; the context argument is not used.
        startedKey = configKey;
        startedActivity = null;
    }

    /** Starts the ad SDK with the key, bound to the page on top. */
    public void showWithActivity(android.content.Context context, ConfigKey configKey, android.app.Activity activity) {
        startedKey = configKey;
        startedActivity = new java.lang.ref.WeakReference<>(activity);
    }
}
