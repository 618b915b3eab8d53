package unnamed;

/** What the device-id step reads of the app's configuration (AppCore.getConfig()): the SDK app id. */
public interface SdkConfig {
    String getAppId();
}
