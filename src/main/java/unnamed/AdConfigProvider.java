/*
 * Contract for looking up ad-position config by ad id, requesting ads, and recording shown ads.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;

public interface AdConfigProvider {
    boolean isEnabled(String adId);

    @NonNull
    AdResult getAdConfig(String adId, int checkType);

    void init(Context context);

    void markShown(String adId, int adType);

    @NonNull
    AdResult requestAd(String adId, boolean enableFirst);
}
