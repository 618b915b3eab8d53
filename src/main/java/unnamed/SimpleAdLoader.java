/*
 * An interstitial controller subclass whose only change is to set logTag2 to its own decrypted
 * tag.
 */
package unnamed;

import android.content.Context;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;

public class SimpleAdLoader extends KsInterstitialAdController {


    public SimpleAdLoader(Context context, AdWrapper adInfo, PositionConfigBean.PositionConfigItem positionItem, AdListener6 listener, AdContainer container, String logTag) {
        super(context, adInfo, positionItem, listener, container, logTag);
        // Set after super returns, so the parent constructor still sees the earlier value.
        logTag2 = StringDecryptor.decrypt("");
    }
}
