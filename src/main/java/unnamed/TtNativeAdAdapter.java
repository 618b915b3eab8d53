/*
 * Requests one native ad through TTAdNative, keeps the first ad returned and wraps it in a
 * DrawAdListener that the superclass renders in show. A load runs through an AdSlot that
 * buildAdSlot fills with fixed sizes and, when set, the bid payload from bidAdm. The loaded ad
 * also backs getAdInfo, which reads bidding data from inside it by reflection, and destroy
 * releases it before the superclass cleans up.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.blankj.utilcode.util.ReflectUtils;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;

import java.util.List;

import org.json.JSONObject;

/** 头条自渲染广告 适配器*/
@Deprecated
public class TtNativeAdAdapter extends CsjBidLoader {

    /**
     * Null until a load callback delivers at least one ad; destroy checks for this.
     */
    private TTNativeAd nativeAd;

    public TtNativeAdAdapter(Context context, AdWrapper requestInfo, PositionConfigBean.PositionConfigItem positionConfig, AdListener6 adListener, AdContainer myAdListener, String tag) {
        super(context, requestInfo, positionConfig, adListener, myAdListener, tag);
    }

    /**
     * configureSlot runs after the fixed settings and the optional bid, then the slot is built.
     */
    public AdSlot buildAdSlot() {
        AdSlot.Builder builder = new AdSlot.Builder()
                .setCodeId(getCodeId())
                .setSupportDeepLink(true)
                .setImageAcceptedSize(600, 257)
                .setNativeAdType(2)
                .setAdCount(1);
        if (!TextUtils.isEmpty(bidAdm)) {
            builder.withBid(bidAdm);
        }
        configureSlot(builder);
        return builder.build();
    }

    @Override
    public void show(Activity activity) {
        showRenderedAd();
    }

    /**
     * Despite its name, this starts an ad load; the result arrives in the listener below.
     */
    @Override
    public void reportFailure() {
        TTAdNative adNative = createAdNative2();
        AdSlot adSlot = buildAdSlot();
        adNative.loadNativeAd(adSlot, new TTAdNative.NativeAdListener() {
            @Override
            public void onError(int code, String message) {
                onLoadFailed();
                reportError(code + StringDecoder.decrypt("") + message);
            }

            @Override
            public void onNativeAdLoad(List<TTNativeAd> ads) {
                // A null or empty list counts as a failed load and is reported like an SDK error.
                if (ads == null || ads.isEmpty()) {
                    onLoadFailed();
                    reportError(StringDecoder.decrypt(""));
                    return;
                }
                // Only one ad is requested, so only the first element is kept.
                nativeAd = ads.get(0);
                applyExtras(nativeAd.getMediaExtraInfo());
                adRenderer = new DrawAdListener(nativeAd, adListener, TtNativeAdAdapter.this);
                LogUtils.logInfo(logTag, StringDecoder.decrypt(""));
                // onLoadSucceeded is called only when a listener is present, so without one the
                // load completes silently.
                if (adListener != null) {
                    onLoadSucceeded();
                }
            }
        });
    }

    /**
     * Follows two fields inside the ad by reflection and calls a method on the last object; any
     * failed lookup throws.
     */
    public JSONObject getBiddingResult() throws Throwable {
        return ReflectUtils.reflect((Object) ReflectUtils.reflect((Object) ReflectUtils.reflect(nativeAd).field(StringDecoder.decrypt("")).get())
                .field(StringDecoder.decrypt("")).get())
                .method(StringDecoder.decrypt("")).get();
    }

    @Override
    public String getPlacementId() {
        // Builds a fresh slot each time, so the current bidAdm affects the token.
        AdSlot adSlot = buildAdSlot();
        return TTAdSdk.getAdManager().getBiddingToken(adSlot, false, 2);
    }

    @Override
    public Object getAdInfo() throws Throwable {
        return getBiddingResult();
    }

    @Override
    public void destroy() {
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        super.destroy();
    }
}
