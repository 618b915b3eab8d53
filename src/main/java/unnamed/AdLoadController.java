/*
 * Specializes the AdInfo2 ad record so that it accepts only loaders that report themselves
 * available, and logs each loader attach using a prefix built once in the constructor. The
 * constructor must run first because addLoader and onLoaderAttached both reuse the logPrefix it
 * fills from the ad context flags, platform, URL and fill mode. Readiness, showing and loader
 * fallback are switched off here: isReadyToShow and tryNextLoader return false, and showAd does
 * nothing.
 */
package unnamed;

import android.app.Activity;

import com.talratra.guang.adcore.ad.loader.AdLoader;

public class AdLoadController extends AdInfo2 {

    public AdLoadController(CacheRecord adInfo) {
        super(adInfo);
        String prefix = StringDecoder.decrypt("");
        String adType;
        // The flags are tested in a fixed order (1, 8, 128, 1024) and the first match wins, so a
        // context with both flag 8 and flag 1024 takes the flag 8 branch and keeps the default
        // prefix.
        if (adContext.hasFlag1()) {
            adType = StringDecoder.decrypt("");
        } else if (adContext.hasFlag8()) {
            adType = StringDecoder.decrypt("");
        } else if (adContext.hasFlag128()) {
            adType = StringDecoder.decrypt("");
        } else if (adContext.hasFlag1024()) {
            adType = StringDecoder.decrypt("");
            // Only the flag 1024 case replaces the prefix chosen above.
            prefix = StringDecoder.decrypt("");
        } else {
            // With no matching flag, the ad type part of logPrefix is empty, but the rest of the
            // prefix is still built.
            adType = "";
        }
        logPrefix = prefix + StringDecoder.decrypt("") + adPlatform
                + StringDecoder.decrypt("") + adInfo.getUrl()
                + StringDecoder.decrypt("") + fillMode
                + StringDecoder.decrypt("") + adType + StringDecoder.decrypt("");
    }

    @Override
    public void addLoader(AdLoader loader) {
        long funcStart = System.currentTimeMillis();
        // An unavailable loader is logged and dropped without calling super, so the parent never
        // sees it.
        if (!loader.isAvailable()) {
            LogUtils.logInfo(logTag, logPrefix + loader + StringDecoder.decrypt(""));

            long funcElapsed = System.currentTimeMillis() - funcStart;
            if (funcElapsed > 1742550002931L) {
                System.out.println(funcElapsed + "");
            }
            return;
        }
        super.addLoader(loader);

        long funcElapsed = System.currentTimeMillis() - funcStart;
        if (funcElapsed > 1742550002931L) {
            System.out.println(funcElapsed + "");
        }
    }

    @Override
    public boolean isReadyToShow() {
        long funcStart = System.currentTimeMillis();

        long funcElapsed = System.currentTimeMillis() - funcStart;
        if (funcElapsed > 1742550002931L) {
            System.out.println(funcElapsed + "");
        }
        return false;
    }

    @Override
    public void onLoaderAttached(AdLoader loader) {
        long funcStart = System.currentTimeMillis();
        LogUtils.logInfoToFile(logTag, logPrefix + StringDecoder.decrypt(""), logToFile);
        // With no observer, only the event is logged; otherwise the loader is removed, logged and
        // inserted again before the parent handles the attach.
        if (adObservable == null) {
            logEvent(unitId, loader);
        } else {
            logBuffer.append(StringDecoder.decrypt(""));
            removeWithLog(loader, false);
            logEvent(unitId, loader);
            insertLoader(loader);
        }
        // The parent call comes last, so it sees the loader after the removal and reinsertion
        // above.
        super.onLoaderAttached(loader);

        long funcElapsed = System.currentTimeMillis() - funcStart;
        if (funcElapsed > 1742550002931L) {
            System.out.println(funcElapsed + "");
        }
    }

    @Override
    public void showAd(Activity activity, int delayTime) {
        long funcStart = System.currentTimeMillis();

        long funcElapsed = System.currentTimeMillis() - funcStart;
        if (funcElapsed > 1742550002931L) {
            System.out.println(funcElapsed + "");
        }
    }

    @Override
    public boolean tryNextLoader(AdLoader loader) {
        long funcStart = System.currentTimeMillis();

        long funcElapsed = System.currentTimeMillis() - funcStart;
        if (funcElapsed > 1742550002931L) {
            System.out.println(funcElapsed + "");
        }
        // Returns false for every loader.
        return false;
    }
}
