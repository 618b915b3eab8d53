/*
 * Declares the AdModule through which configuration is read. It covers an Application stored by
 * init, identity strings for the app, SDK, channel and device, an environment code with four
 * alternate getters, boolean switches, a whitelist and a provider class, plus three methods that
 * pass JSON events on. ConfigServiceImpl answers each getter from AdConfig2 or AppCore at call
 * time.
 */
package unnamed;

import android.app.Application;
import android.content.Context;

import org.json.JSONObject;

import java.util.List;

/** The SDK's configuration service (got from ModuleRegistry): app ids, channel, environment, device, switches. */
public interface ConfigService extends AdModule {
    void init(Application application);

    Application getApplication();

    Context getContext();

    String getAppId();

    String getAppKey();

    String getSecretKey();

    String getSdkKey();

    String getSdkName();

    String getSdkVersion();

    int getSDKVersionCode();

    String getProductName();

    String getChannel();

    String getAppChannel();

    String getCustomId();

    String getAltId();

    String getExtraId();

    String getExtraParam();

    String getDeviceId();

    String getDeviceToken();

    String getDeviceModel();

    String getOsName();

    String getSerial();

    String getTokenName();

    /** The server environment: 0 test, 2 staging, otherwise production; the other names read the same value. */
    int getEnvironment();

    int getMode();

    int getState();

    int getStatus();

    int getStatusCode();

    boolean isDebug();

    boolean isRealtime();

    /**
     * True means turned off; ConfigServiceImpl derives it by negating the configuration's enabled
     * flag.
     */
    boolean isDisabled();

    boolean isDeviceIdHidden();

    boolean isImeiBlocked();

    boolean isPolicyBlocked();

    boolean isUploadBlocked();

    List<String> getWhitelist();

    Class<? extends ServiceProvider> getProviderClass();

    void trackEvent(String event, JSONObject data);

    void sendProfile(String key, JSONObject data);

    void putStatistics(String key, JSONObject data);
}
