/*
 * Builds a JSON block of product, device, app version, channel and user data and attaches it to an
 * outgoing request as its Authorization header, with two extra flag headers in inner mode.
 * intercept creates a fresh Gson JsonObject on every call, serialises it with toString and hands
 * it to request.addHeader, so nothing is kept between requests. The whole step is skipped unless
 * PrivacyController reports the session as closed.
 */
package unnamed

import androidx.core.text.util.AESUtils
import com.blankj.utilcode.util.SPUtils
import com.google.gson.JsonObject
import com.pipi.wallpaper.base.DeviceInformation

class HeaderInterceptor : RequestInterceptor {
    override fun intercept(request: HttpRequest) {
        // Returns before touching the request whenever isSessionClosed() is false, so such
        // requests carry no Authorization header at all.
        if (!PrivacyController.getInstance().isSessionClosed()) return
        // A single clock read feeds both the timestamp field and the signature, so the two always
        // agree within one header.
        val timestampValue = System.currentTimeMillis()
        val headerPayload = JsonObject()
        val propCode = AppConfig.getProductId()
        headerPayload.addProperty("prdId", propCode)
        headerPayload.addProperty("prdid", propCode)
        // The device id is sent only in AESUtils-encrypted form, under signatureD.
        headerPayload.addProperty(
            "signatureD",
            AESUtils.encrypt(DeviceInformation.getDeviceId())
        )
        headerPayload.addProperty("timestamp", timestampValue)
        // The signature is derived from the same timestampValue plus a fixed key string through
        // AESUtils.generateSign.
        headerPayload.addProperty(
            "signature",
            AESUtils.generateSign(timestampValue, "SIGN_KEY_PLACEHOLDER")
        )
        headerPayload.addProperty("adPlatform", "android")
        headerPayload.addProperty("platform", "android")
        headerPayload.addProperty(
            "appVesion",
            AppVersionInfo.getVersionName(AppConfig.getAppContext())
        )
        headerPayload.addProperty(
            "appVersionCode",
            AppVersionInfo.getVersionCode(AppConfig.getAppContext())
        )
        // cversion carries the version code as a string, while appVersionCode above carries it as
        // a number.
        headerPayload.addProperty(
            "cversion", AppVersionInfo.getVersionCode(
                AppConfig.getAppContext()
            )
                .toString()
        )
        headerPayload.addProperty(
            "cversionname",
            AppVersionInfo.getVersionName(AppConfig.getAppContext())
        )
        headerPayload.addProperty("sysVersion", DeviceInformation.getSystemVersion())
        headerPayload.addProperty("sys", DeviceInformation.getSystemVersion())
        headerPayload.addProperty("phoneType", DeviceInformation.getPhoneModel())
        headerPayload.addProperty("brand", DeviceInformation.getBrand())
        headerPayload.addProperty("packageName", AppVersionInfo.getPackageName())
        headerPayload.addProperty("startFrom", "index")
        headerPayload.addProperty("activityChannel", AppConfig.getActivityChannel())
        headerPayload.addProperty("currentChannel", AppConfig.getChannel())
        headerPayload.addProperty("channel", AppConfig.getChannel())
        headerPayload.addProperty("mobileName", DeviceInformation.getPhoneModel())
        headerPayload.addProperty("screenWidth", DeviceInformation.getScreenWidth())
        headerPayload.addProperty("screenHeight", DeviceInformation.getScreenHeight())
        headerPayload.addProperty("networkType", DeviceInformation.getNetworkType())
        headerPayload.addProperty("natural", AppCore.isFeatureOn())
        headerPayload.addProperty("gender", loadGender())

        // Gson's toString gives compact single-line JSON, which is placed as the header value
        // unchanged.
        val headerData = headerPayload.toString()
        request.addHeader("Authorization", headerData)
        // Inner mode adds two more headers, each with the value "1", alongside Authorization.
        if (AppConfig.isInnerMode()) {
            request.addHeader("innRespRaw", "1")
            request.addHeader("innReqRaw", "1")
        }
    }

    /**
     * Reads the stored int under RECORD_USER_GENDER from the default SPUtils store, giving -1 when
     * nothing has been saved.
     */
    private fun loadGender() = SPUtils.getInstance().getInt("RECORD_USER_GENDER", -1)
}
