/*
 * A CSJ bidding loader that hands all construction to CsjBidLoader. It does nothing on showAd,
 * reports failure as an error followed by a load-failed notice, and returns a bidding token in
 * place of a placement id.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;

public class ByteDanceBiddingAd extends CsjBidLoader {
    /**
     * 构造函数
     */
    public ByteDanceBiddingAd(Context context, AdWrapper wrapper, PositionConfigBean.PositionConfigItem bean, AdListener6 builder, AdContainer container, String adCacheId) {
        super(context, wrapper, bean, builder, container, adCacheId);
    }

    @Override
    public void showAd(Activity activity) {
        long start = System.currentTimeMillis();
        long end = System.currentTimeMillis();
        long cost = end - start;
        if (cost > 1742550001804L) {
            System.out.println(cost + "" + "");
        }
    }

    @Override
    public void reportFailure() {
        long start = System.currentTimeMillis();
        // The error is reported before onLoadFailed, so the failure is recorded before the
        // load-failure handling runs.
        reportError(StringDecoder.decrypt(""));
        onLoadFailed();
        long end = System.currentTimeMillis();
        long cost = end - start;
        if (cost > 1742550001804L) {
            System.out.println(cost + "" + "");
        }
    }

    @Override
    public String getPlacementId() {
        long start = System.currentTimeMillis();
        // Asks the TTAdSdk ad manager for a bidding token for this loader's slot id, passing true
        // and 2 as given. The token is returned as the placement id.
        String localStr = TTAdSdk.getAdManager().getBiddingToken(getSlotId(), true, 2);
        long end = System.currentTimeMillis();
        long cost = end - start;
        if (cost > 1742550001804L) {
            System.out.println(cost + "" + "");
        }
        return localStr;
    }
}
