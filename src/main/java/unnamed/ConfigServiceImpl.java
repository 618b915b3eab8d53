/*
 * Implements ConfigService by forwarding each getter to one of two live sources: the AdConfig2
 * that AppCore.getConfig() returns at the moment of the call, or AppCore's own static values.
 * Build.MODEL and a fixed platform string are filled in locally. Only the Application is stored,
 * and only by init. Because config() is fetched anew on each call, a replaced AdConfig2 is seen at
 * once. The event methods pass their payload to AppCore without buffering.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.os.Build;

import org.json.JSONObject;

import java.util.List;

/**
 * ConfigService 的实现（ClassPairRegistrar 注册到 ModuleRegistry）：从应用的广告配置 AdConfig2（AppCore.getConfig()）
 * 与 AppCore 读出 app id、渠道、环境、设备与开关，事件交给 AppCore 上报。
 */
public class ConfigServiceImpl implements ConfigService {

    /**
     * Set only by init; before that, getApplication and getContext return null.
     */
    private Application application;

    /**
     * Read fresh by every getter, so no stale copy of the configuration is held here.
     */
    private static AdConfig2 config() {
        return AppCore.getConfig();
    }

    @Override
    public void init(Application application) {
        this.application = application;
    }

    @Override
    public Application getApplication() {
        return application;
    }

    @Override
    public Context getContext() {
        return application;
    }

    @Override
    public String getAppId() {
        return config().getAppId();
    }

    @Override
    public String getAppKey() {
        return AppCore.getAppKey();
    }

    @Override
    public String getSecretKey() {
        return config().getMainAppSecret();
    }

    @Override
    public String getSdkKey() {
        return config().getMainAppKey();
    }

    @Override
    public String getSdkName() {
        return config().getTitle();
    }

    @Override
    public String getSdkVersion() {
        return config().getSdkVersion();
    }

    @Override
    public int getSDKVersionCode() {
        // The integer SDK version comes from AppCore, while getSdkVersion's string comes from
        // AdConfig2; the two are separate sources.
        return AppCore.getSdkVersion();
    }

    @Override
    public String getProductName() {
        return AppCore.getAppName();
    }

    @Override
    public String getChannel() {
        return AppCore.getChannel();
    }

    @Override
    public String getAppChannel() {
        // Two channels exist: getChannel reads AppCore's, this one reads the channel field of
        // AdConfig2.
        return config().getChannel();
    }

    @Override
    public String getCustomId() {
        return AppCore.getUserIdOrNull();
    }

    @Override
    public String getAltId() {
        return config().getRequestId();
    }

    @Override
    public String getExtraId() {
        return config().getTransactionId();
    }

    @Override
    public String getExtraParam() {
        return config().getQuery();
    }

    @Override
    public String getDeviceId() {
        return AppCore.getDeviceId();
    }

    @Override
    public String getDeviceToken() {
        return AppCore.getUserToken();
    }

    @Override
    public String getDeviceModel() {
        return Build.MODEL;
    }

    @Override
    public String getOsName() {
        return "android";
    }

    @Override
    public String getSerial() {
        // The serial is the configuration's device id, separate from getDeviceId, which reads
        // AppCore.
        return config().getDeviceId();
    }

    @Override
    public String getTokenName() {
        return config().getFormat();
    }

    @Override
    public int getEnvironment() {
        return config().getType();
    }

    @Override
    public int getMode() {
        return getEnvironment();
    }

    @Override
    public int getState() {
        return getEnvironment();
    }

    @Override
    public int getStatus() {
        return getEnvironment();
    }

    @Override
    public int getStatusCode() {
        return getEnvironment();
    }

    @Override
    public boolean isDebug() {
        return config().isDebug();
    }

    @Override
    public boolean isRealtime() {
        return config().isOnline();
    }

    @Override
    public boolean isDisabled() {
        // Inverted: disabled exactly when AdConfig2 reports not enabled.
        return !config().isEnabled();
    }

    @Override
    public boolean isDeviceIdHidden() {
        return config().isSilent();
    }

    @Override
    public boolean isImeiBlocked() {
        return config().isLocked();
    }

    /** 用户未同意隐私政策前不采集：isPrivacyAgreed() 从启动到用户同意前为 true，同意后为 false */
    @Override
    public boolean isPolicyBlocked() {
        return PrivacyController.getInstance().isPrivacyAgreed();
    }

    @Override
    public boolean isUploadBlocked() {
        // Inverted as well: upload is blocked when the configuration does not allow it.
        return !config().isAllowed();
    }

    @Override
    public List<String> getWhitelist() {
        return config().getTags();
    }

    @Override
    public Class<? extends ServiceProvider> getProviderClass() {
        return config().getProviderClass();
    }

    @Override
    public void trackEvent(String event, JSONObject data) {
        AppCore.reportWithData(event, data);
    }

    @Override
    public void sendProfile(String key, JSONObject data) {
        // Profiles go through the same AppCore report call as trackEvent, with the key taking the
        // event name's place.
        AppCore.reportWithData(key, data);
    }

    @Override
    public void putStatistics(String key, JSONObject data) {
        AppCore.sendStatistics(data);
    }
}
