/*
 * Interaction ad adapter that adds only two overrides to BaseInteractionAdapter: showing delegates
 * to the base showInteractionAd, and the source type is fixed as INTERACTION. Each override wraps
 * its body in a timer that prints the elapsed milliseconds only when they exceed a fixed
 * threshold.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.global.AdSourceType;

public class InteractionAdAdapter extends BaseInteractionAdapter {

    /**
     * All arguments go unchanged to the base constructor; this class keeps no state of its own.
     */
    public InteractionAdAdapter(Context context, AdWrapper adRequest, PositionConfigBean.PositionConfigItem adPositionItem,
                                AdListener6 callback, AdContainer container, String logTag6) {
        super(context, adRequest, adPositionItem, callback, container, logTag6);
    }

    @Override
    public void showAd(Activity activity) {
        long startTime = System.currentTimeMillis();
        try {
            // The finally block runs even if showInteractionAd throws, so the timing check happens
            // on every exit path and the exception still propagates to the caller.
            showInteractionAd(activity);
        } finally {
            long cost = System.currentTimeMillis() - startTime;
            if (cost > 1742550011595L) {
                System.out.println(cost + "ms)");
            }
        }
    }

    @Override
    public AdSourceType getSourceType() {
        long startTime = System.currentTimeMillis();
        try {
            return AdSourceType.INTERACTION;
        } finally {
            long cost = System.currentTimeMillis() - startTime;
            if (cost > 1742550011595L) {
                System.out.println(cost + "ms)");
            }
        }
    }
}
