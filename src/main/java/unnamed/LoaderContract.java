/*
 * Implementers write initialize only, because attachAd forwards to it by default.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.talratra.guang.adcore.ad.loader.AdLoader;
import com.talratra.guang.adcore.global.AdSourceType;

/** What a position loader (PositionAdLoader) does with the platform ad it was given. */
public interface LoaderContract extends AdLoaderContract {

    void initialize(AdController controller, AdListener2 listener);

    @Override
    default void attachAd(AdController controller, AdListener2 request) {
        // Keeps the AdLoaderContract entry point and this contract's one in step.
        initialize(controller, request);
    }

    void showOnActivity(Activity activity);

    void loadAd();

    AdSourceType getAdSourceType();

    /**
     * Builds the platform-specific loader from the controller, container and event listener.
     */
    AdLoader createLoader(Context context, AdController2 controller, AdContainer container, String listener,
                          AdEventListener2 eventListener);

    void destroy();
}
