package unnamed;

import android.app.Activity;
import android.content.Context;

/**
 * An ad-source provider that the app names in its configuration (AdConfig2.delegates): it stands for one platform
 * (its id, key and source key), loads that platform's SDK, and creates the platform ad for each position type
 * (AdLoaderFactory.buildAdPair). A type the platform does not serve gives null.
 */
public abstract class AdDelegate {

    public abstract String getPlatformId();

    public abstract String getSourceKey();

    public String getKey() {
        return getSourceKey();
    }

    public String getAdId() {
        return getPlatformId();
    }

    /** Whether this platform's priority-0 sources load through PriorityAdLoader. */
    public boolean isPriorityEnabled() {
        return false;
    }

    public void onActivityAttached(Activity activity) {
    }

    public abstract void loadAd(Context context, AdConfig2 config, AdWrapper.LoadCallback callback);

    public AdController createInterstitialController(Context context, AdListener2 request) {
        return null;
    }

    public AdController createBannerController(Context context, AdListener2 request) {
        return null;
    }

    public AdController createNativeController(Context context, AdListener2 request) {
        return null;
    }

    public AdController createRewardController(Context context, AdListener2 request) {
        return null;
    }

    public AdController createSplashController(Context context, AdListener2 request) {
        return null;
    }

    public AdController createDrawController(Context context, AdListener2 request) {
        return null;
    }

    public AdController createFeedController(Context context, AdListener2 request) {
        return null;
    }
}
