/*
 * Ad callback that reports source type 6 and, for loaders of ad type 5, looks up an amount for the
 * loaded ad object and writes it as the event's revenue. Each method measures its own elapsed time
 * in a finally block and prints it only above a fixed limit. recordEvent does nothing else.
 */
package unnamed;

import com.talratra.guang.adcore.ad.loader.AdLoader;

public class AdLoadTask implements AdCallback2 {
    private static final String TAG = StringDecoder.decrypt("");

    @Override
    public int getSourceType() {
        long startTime = System.currentTimeMillis();
        try {
                return 6;
        } finally {
            long endTime = System.currentTimeMillis();
            if (endTime - startTime > 1742550003060L) { System.out.println((endTime - startTime) + ""); }
        }
    }

    @Override
    public void onAdLoaded(AdLoader adLoader, AdCallback2.AdRevenueEvent event) {
        long startTime = System.currentTimeMillis();
        try {
                // A null loader is ignored, so the event keeps whatever revenue it already had.
                if (adLoader == null) return;
                // Only ad type 5 triggers the amount lookup; every other type leaves the event's
                // revenue as it was.
                boolean isTargetType = adLoader.getAdType() == 5;
                if (isTargetType) {
                    // Read before the query so the callback can log it alongside the amount.
                    String description = adLoader.getDescription();
                    BalanceManager.getInstance().queryAmount(adLoader.getAdObject(), decimal -> {
                        long lambdaStartTime = System.currentTimeMillis();
                        try {
                                LogUtils.logDebug(TAG, StringDecoder.decrypt("") + description);
                                LogUtils.logDebug(TAG, StringDecoder.decrypt("") + decimal.toString());
                                // Revenue is set only when BalanceManager invokes this callback,
                                // stored as the amount's string form.
                                event.setRevenue(decimal.toString());
                        } finally {
                            long lambdaEndTime = System.currentTimeMillis();
                            if (lambdaEndTime - lambdaStartTime > 1742550003060L) { System.out.println((lambdaEndTime - lambdaStartTime) + ""); }
                        }
                    });
                }
        } finally {
            long endTime = System.currentTimeMillis();
            if (endTime - startTime > 1742550003060L) { System.out.println((endTime - startTime) + ""); }
        }
    }

    @Override
    public void recordEvent(AdCallback2.AdRevenueEvent event) {
        long startTime = System.currentTimeMillis();
        try {
        } finally {
            long endTime = System.currentTimeMillis();
            if (endTime - startTime > 1742550003060L) { System.out.println((endTime - startTime) + ""); }
        }
    }
}
