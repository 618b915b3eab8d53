package unnamed;

import android.content.Context;

/**
 * Base of the ad engine's API requests. A subclass names its service ({@link #getPlacementId()}); {@link #buildUrl}
 * signs a path of that service on the host ({@link #getSdkName()}) into the request URL, and {@link #requestBuilder()}
 * starts the JSON request that carries it. When the API server's base URL setting
 * ({@link BaseNetApi#BASE_URL_PROPERTY}) is set, requests go to that server.
 */
public abstract class AdSourceBase {

    protected final Context context;
    /** The API server's base URL from the setting, or null to keep the URL as built. */
    protected final String baseUrl;

    public AdSourceBase(Context context) {
        this.context = context;
        this.baseUrl = System.getProperty(BaseNetApi.BASE_URL_PROPERTY);
    }

    /** The service this class requests. */
    public abstract String getPlacementId();

    /** The host the service is on. */
    public String getSdkName() {
        return DeviceInfoHelper2.getSdkName();
    }

    /** The signed URL of {@code path} in this service. */
    public String buildUrl(String path) {
        return DeviceInfoHelper2.buildSignature(getSdkName(), getPlacementId(), path);
    }

    /** The signed URL of {@code path} in this service on {@code host}. */
    public String buildUrl(String host, String path) {
        return DeviceInfoHelper2.buildSignature(host, getPlacementId(), path);
    }

    /** A new JSON request (through OkHttp), with the API server's base URL before its URL when the setting is set. */
    public JsonRequest2.Builder requestBuilder() {
        return new JsonRequest2.Builder(context, baseUrl);
    }
}
