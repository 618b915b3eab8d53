/*
 * Builds an ad loader from an ad wrapper and position config, returning an InterstitialAdLoader
 * only when the wrapper's ad id equals one specific decrypted constant and the config's ad type is
 * 1; every other combination yields null.
 */
package unnamed;

import android.content.Context;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;

public class AdLoaderFactory4 {
    public static AdLoader create(Context context, AdWrapper adWrapper, PositionConfigBean.PositionConfigItem psi, AdListener6 listener, AdContainer container, String extra)
    {
        long time = System.currentTimeMillis();
        String s;
        // A null wrapper is treated as an empty ad id and a null config as ad type -1, so neither
        // case throws and both end in null.
        if (adWrapper == null) {
            s = "";
        }
        else {
            s = adWrapper.getAdId();
        }
        int adType;
        if (psi == null) {
            adType = -1;
        }
        else {
            adType = psi.getAdType();
        }
        int n;
        // The hash comparison is a cheap pre-check before the full equals, the same shape as a
        // switch on a String.
        if (s.hashCode() == -2123480495 && s.equals(StringDecoder.decrypt(""))) {
            n = 0;
        }
        else {
            n = -1;
        }
        InterstitialAdLoader interstitialAdLoader = null;
        switch (n) {
            default:
                break;
            case 0: {
                // Under the matching ad id, any ad type other than 1 still leaves the result null.
                if (adType == 1) {
                    interstitialAdLoader = new InterstitialAdLoader(context, adWrapper, psi, listener, container, extra);
                }
                break;
            }
        }
        long delta;
        if ((delta = System.currentTimeMillis() - time) > 1742550003051L) {
            System.out.println(delta + "");
        }
        return interstitialAdLoader;
    }
}
