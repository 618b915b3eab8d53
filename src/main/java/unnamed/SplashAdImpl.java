/*
 * A splash ad that keeps every behaviour of InterstitialAdAdapter and its constructor. It
 * overrides only the reported source type, so any code that branches on getAdSourceType treats it
 * as SPLASH.
 */
package unnamed;

import android.content.Context;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.global.AdSourceType;

public class SplashAdImpl extends InterstitialAdAdapter {

    public SplashAdImpl(Context context, AdWrapper adWrapper, PositionConfigBean.PositionConfigItem positionConfigItem, AdListener6 callback, AdContainer adContainer, String pid) {
        super(context, adWrapper, positionConfigItem, callback, adContainer, pid);
    }

    @Override
    public AdSourceType getAdSourceType() {
        final long __startTime = System.currentTimeMillis();
        final long __expectedTime = 1742550004447L;
        // The fixed value SPLASH is returned for every instance, whatever the constructor
        // arguments.
        AdSourceType __result = AdSourceType.SPLASH;
        final long __endTime = System.currentTimeMillis();
        final long __elapsed = __endTime - __startTime;
        if (__elapsed > __expectedTime) {
            System.out.println((__endTime - __startTime) + "ms)");
        }
        return __result;
    }
}
