// Stand-in for the Kuaishou Ads SDK (com.kwad.sdk): KsLoadManager, the ad loader: every load answers at once on the main
// thread with placeholder ads; the bidding token is empty.

package com.kwad.sdk.api;

import android.os.Handler;
import android.os.Looper;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class KsLoadManager {

    private final Handler handler = new Handler(Looper.getMainLooper());

    KsLoadManager() {
    }

    public String getBidRequestToken(KsScene scene) {
        return "";
    }

    /**
     * Any scene and position id give the same placeholder ads, and no load here ever calls
     * onError, whereas the real SDK requests ads over the network and can report failures through
     * onError.
     */
    public void loadFullScreenVideoAd(KsScene scene, FullScreenVideoAdListener listener) {
        handler.post(() -> {
            List<KsFullScreenVideoAd> ads = Collections.singletonList(new KsFullScreenVideoAd());
            listener.onFullScreenVideoResult(ads);
            listener.onFullScreenVideoAdLoad(ads);
        });
    }

    public void loadRewardVideoAd(KsScene scene, RewardVideoAdListener listener) {
        handler.post(() -> {
            List<KsRewardVideoAd> ads = Collections.singletonList(new KsRewardVideoAd());
            listener.onRewardVideoResult(ads);
            listener.onRewardVideoAdLoad(ads);
        });
    }

    public void loadInterstitialAd(KsScene scene, InterstitialAdListener listener) {
        handler.post(() -> {
            listener.onRequestResult(1);
            listener.onInterstitialAdLoad(Collections.singletonList(new KsInterstitialAd()));
        });
    }

    public void loadSplashScreenAd(KsScene scene, SplashScreenAdListener listener) {
        handler.post(() -> {
            listener.onRequestResult(1);
            listener.onSplashScreenAdLoad(new KsSplashScreenAd());
        });
    }

    public void loadConfigFeedAd(KsScene scene, FeedAdListener listener) {
        handler.post(() -> {
            List<KsFeedAd> ads = new ArrayList<>();
            // At least one ad is returned even when adNum is zero or negative, and exactly adNum
            // otherwise; the real SDK may return fewer ads than requested.
            for (int i = 0; i < Math.max(1, scene.getAdNum()); i++) {
                ads.add(new KsFeedAd());
            }
            listener.onFeedAdLoad(ads);
        });
    }

    public void loadDrawAd(KsScene scene, DrawAdListener listener) {
        handler.post(() -> listener.onDrawAdLoad(Collections.singletonList(new KsDrawAd())));
    }

    public interface DrawAdListener {
        default void onError(int i, String s) {
        }
        default void onDrawAdLoad(List<KsDrawAd> list) {
        }
    }
    public interface FeedAdListener {
        default void onError(int code, String msg) {
        }
        default void onFeedAdLoad(List<KsFeedAd> feedAdList) {
        }
    }
    public interface FullScreenVideoAdListener {
        default void onError(int code, String msg) {
        }
        default void onFullScreenVideoAdLoad(List<KsFullScreenVideoAd> adList) {
        }
        default void onFullScreenVideoResult(List<KsFullScreenVideoAd> list) {
        }
    }
    public interface InterstitialAdListener {
        default void onError(int i, String str) {
        }
        default void onRequestResult(int i) {
        }
        default void onInterstitialAdLoad(List<KsInterstitialAd> list) {
        }
    }
    public interface RewardVideoAdListener {
        default void onError(int i, String str) {
        }
        default void onRewardVideoAdLoad(List<KsRewardVideoAd> list) {
        }
        default void onRewardVideoResult(List<KsRewardVideoAd> list) {
        }
    }
    public interface SplashScreenAdListener {
        default void onError(int code, String msg) {
        }
        default void onSplashScreenAdLoad(KsSplashScreenAd ksSplashScreenAd) {
        }
        default void onRequestResult(int adNumber) {
        }
    }
}
