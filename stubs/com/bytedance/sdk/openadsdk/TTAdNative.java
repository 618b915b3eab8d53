// Stand-in for the CSJ / Pangle SDK (com.bytedance.sdk.openadsdk): TTAdNative, the ad loader.
// Every load answers at once on the main thread with placeholder ads (a view with the word "Ad").

package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import java.util.ArrayList;
import java.util.List;

/**
 * An ad loader in which every load posts to the main looper and, on that later turn, hands the
 * listener newly created ad objects. No load in this stub ever calls onError. Slot settings other
 * than ad count are ignored, and so is the splash timeout.
 */
public class TTAdNative {

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());

    TTAdNative(Context context) {
        this.context = context;
    }

    public void loadFullScreenVideoAd(AdSlot slot, FullScreenVideoAdListener listener) {
        handler.post(() -> {
            TTFullScreenVideoAd ad = new TTFullScreenVideoAd(context);
            listener.onFullScreenVideoAdLoad(ad);
            listener.onFullScreenVideoCached();
            listener.onFullScreenVideoCached(ad);
        });
    }

    public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
        handler.post(() -> {
            TTRewardVideoAd ad = new TTRewardVideoAd(context);
            listener.onRewardVideoAdLoad(ad);
            listener.onRewardVideoCached();
            listener.onRewardVideoCached(ad);
        });
    }

    public void loadNativeAd(AdSlot slot, NativeAdListener listener) {
        handler.post(() -> {
            List<TTNativeAd> ads = new ArrayList<>();
            // Math.max gives at least one ad, so an ad count of 0 or less still yields a list of
            // one.
            for (int i = 0; i < Math.max(1, slot.getAdCount()); i++) {
                ads.add(new TTNativeAd(context));
            }
            listener.onNativeAdLoad(ads);
        });
    }

    public void loadNativeExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        handler.post(() -> {
            List<TTNativeExpressAd> ads = new ArrayList<>();
            for (int i = 0; i < Math.max(1, slot.getAdCount()); i++) {
                ads.add(new TTNativeExpressAd(context));
            }
            listener.onNativeExpressAdLoad(ads);
        });
    }

    /**
     * Banner loads go through the native express path, so the listener receives a list of
     * TTNativeExpressAd.
     */
    public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadNativeExpressAd(slot, listener);
    }

    public void loadDrawFeedAd(AdSlot slot, DrawFeedAdListener listener) {
        handler.post(() -> {
            List<TTDrawFeedAd> ads = new ArrayList<>();
            for (int i = 0; i < Math.max(1, slot.getAdCount()); i++) {
                ads.add(new TTDrawFeedAd(context));
            }
            listener.onDrawFeedAdLoad(ads);
        });
    }

    public void loadSplashAd(AdSlot slot, CSJSplashAdListener listener, int timeout) {
        handler.post(() -> {
            CSJSplashAd ad = new CSJSplashAd(context);
            listener.onSplashLoadSuccess(ad);
            listener.onSplashRenderSuccess(ad);
        });
    }

    public interface CSJSplashAdListener {
        default void onSplashRenderSuccess(CSJSplashAd cSJSplashAd) {
        }
        default void onSplashLoadSuccess(CSJSplashAd cSJSplashAd) {
        }
        default void onSplashRenderFail(CSJSplashAd cSJSplashAd, CSJAdError cSJAdError) {
        }
        default void onSplashLoadFail(CSJAdError cSJAdError) {
        }
    }
    public interface DrawFeedAdListener {
        default void onError(int code, String message) {
        }
        default void onDrawFeedAdLoad(List<TTDrawFeedAd> ad) {
        }
    }
    public interface FullScreenVideoAdListener {
        default void onFullScreenVideoCached() {
        }
        default void onError(int code, String message) {
        }
        default void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
        }
        default void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
        }
    }
    public interface NativeAdListener {
        default void onError(int code, String message) {
        }
        default void onNativeAdLoad(List<TTNativeAd> ads) {
        }
    }
    public interface NativeExpressAdListener {
        default void onError(int errorCode, String message) {
        }
        default void onNativeExpressAdLoad(List<TTNativeExpressAd> ttNativeExpressAds) {
        }
    }
    public interface RewardVideoAdListener {
        default void onError(int code, String message) {
        }
        default void onRewardVideoAdLoad(TTRewardVideoAd ad) {
        }
        default void onRewardVideoCached() {
        }
        default void onRewardVideoCached(TTRewardVideoAd ttRewardVideoAd) {
        }
    }
}
