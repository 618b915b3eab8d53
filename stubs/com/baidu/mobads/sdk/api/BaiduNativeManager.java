// Stand-in for the Baidu Mobads SDK (com.baidu.mobads.sdk.api): BaiduNativeManager, the feed ad loader: every load answers at once on
// the main thread with one ad.

package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import java.util.Collections;
import java.util.List;

public class BaiduNativeManager {

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Unlike the real SDK, which requests ads for this place id, this stub ignores adPlaceId, and
     * the three-argument constructor also ignores cacheVideo.
     */
    public BaiduNativeManager(Context context, String adPlaceId) {
        this.context = context;
    }

    public BaiduNativeManager(Context context, String adPlaceId, boolean cacheVideo) {
        this(context, adPlaceId);
    }

    private String appSid;

    /** The app id (appsid) requests go out under. */
    public void setAppSid(String appSid) {
        this.appSid = appSid;
    }

    /**
     * The parameters and appSid are ignored, and every load delivers one ad on the next
     * main-thread turn, whereas the real SDK makes a network request and may answer onNoAd or
     * onNativeFail.
     */
    public void loadFeedAd(RequestParameters parameters, FeedAdListener listener) {
        handler.post(() -> {
            List<NativeResponse> ads = Collections.singletonList(new XAdNativeResponse());
            listener.onNativeLoad(ads);
            listener.onVideoDownloadSuccess();
        });
    }

    public void loadExpressAd(RequestParameters parameters, ExpressAdListener listener) {
        handler.post(() -> {
            List<ExpressResponse> ads = Collections.singletonList(new ExpressResponse(context));
            listener.onNativeLoad(ads);
            listener.onVideoDownloadSuccess();
        });
    }

    public interface ExpressAdListener {
        default void onNoAd(int i, String s, ExpressResponse expressResponse) {
        }
        default void onNativeFail(int i, String s, ExpressResponse expressResponse) {
        }
        default void onNativeLoad(List<ExpressResponse> list) {
        }
        default void onLpClosed() {
        }
        default void onVideoDownloadSuccess() {
        }
        default void onVideoDownloadFailed() {
        }
    }
    public interface FeedAdListener {
        default void onLpClosed() {
        }
        default void onVideoDownloadFailed() {
        }
        default void onVideoDownloadSuccess() {
        }
        default void onNativeLoad(List<NativeResponse> list) {
        }
        default void onNativeFail(int i, String s, NativeResponse nativeResponse) {
        }
        default void onNoAd(int i, String s, NativeResponse nativeResponse) {
        }
    }
}
