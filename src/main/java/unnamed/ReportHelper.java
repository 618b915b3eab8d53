/*
 * Builds launch strings from the app version and ConfigService values, joined by decoded
 * separators and wrapped in a decoded prefix and suffix, then passes each one to
 * LaunchHelper.handleLaunch with the given context.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.blankj.utilcode.util.AppUtils;

public class ReportHelper {
    /** 基础版上报，只携带版本号 */
    public static void reportBase(Context context) {
        long start = System.currentTimeMillis();
        try {
            String ver = DeviceInfoHelper2.getAppVersion();
            // Differs from reportQuick only in appending one more decoded piece to the version
            // before the string is wrapped.
            String base = ver + StringDecoder.decrypt("");
            LaunchHelper.handleLaunch(context, StringDecoder.decrypt("") + base + StringDecoder.decrypt(""));
        } finally {
            long executionTime = System.currentTimeMillis() - start;
            if (executionTime > 1742550010271L) {
                System.out.println(executionTime + "");
            }
        }
    }

    /** 直接拼接版本号的上报 */
    public static void reportQuick(Context context) {
        long start = System.currentTimeMillis();
        try {
            // Wraps the bare version string with no further fields.
            LaunchHelper.handleLaunch(context, StringDecoder.decrypt("") + DeviceInfoHelper2.getAppVersion() + StringDecoder.decrypt(""));
        } finally {
            long executionTime = System.currentTimeMillis() - start;
            if (executionTime > 1742550010271L) {
                System.out.println(executionTime + "");
            }
        }
    }

    /** 携带版本号、appId 和渠道的上报 */
    public static void reportUserInfo(Context context) {
        long start = System.currentTimeMillis();
        try {
            // ConfigService is fetched from the registry on each call, so the values reflect the
            // service's current state.
            ConfigService service = ModuleRegistry.getModule(ConfigService.class);
            String appId = service.getAppId();
            String channel = service.getChannel();
            String ver = DeviceInfoHelper2.getAppVersion();
            // Field order is version, appId, channel, with decoded separators between them.
            String info = ver + StringDecoder.decrypt("") + appId + StringDecoder.decrypt("") + channel;
            LaunchHelper.handleLaunch(context, StringDecoder.decrypt("") + info + StringDecoder.decrypt(""));
        } finally {
            long executionTime = System.currentTimeMillis() - start;
            if (executionTime > 1742550010271L) {
                System.out.println(executionTime + "");
            }
        }
    }

    /** 标准上报，appId、渠道、版本号 */
    public static void reportAppInfo(Context context) {
        long start = System.currentTimeMillis();
        try {
            ConfigService service = ModuleRegistry.getModule(ConfigService.class);
            String appId = service.getAppId();
            String channel = service.getChannel();
            String ver = DeviceInfoHelper2.getAppVersion();
            // Builds the same string as reportUserInfo, field for field.
            String info = ver + StringDecoder.decrypt("") + appId + StringDecoder.decrypt("") + channel;
            LaunchHelper.handleLaunch(context, StringDecoder.decrypt("") + info + StringDecoder.decrypt(""));
        } finally {
            long executionTime = System.currentTimeMillis() - start;
            if (executionTime > 1742550010271L) {
                System.out.println(executionTime + "");
            }
        }
    }

    /** 标准上报，appId、渠道、版本号 */
    public static void reportStandardInfo(Context context) {
        long start = System.currentTimeMillis();
        try {
            ConfigService service = ModuleRegistry.getModule(ConfigService.class);
            String appId = service.getAppId();
            String channel = service.getChannel();
            String ver = DeviceInfoHelper2.getAppVersion();
            // Also identical in content to reportUserInfo and reportAppInfo.
            String info = ver + StringDecoder.decrypt("") + appId + StringDecoder.decrypt("") + channel;
            LaunchHelper.handleLaunch(context, StringDecoder.decrypt("") + info + StringDecoder.decrypt(""));
        } finally {
            long executionTime = System.currentTimeMillis() - start;
            if (executionTime > 1742550010271L) {
                System.out.println(executionTime + "");
            }
        }
    }

    /** 备选版上报：altId 或标准串 */
    public static void reportAltInfo(Context context) {
        long start = System.currentTimeMillis();
        try {
            ConfigService service = ModuleRegistry.getModule(ConfigService.class);
            String appId = service.getAppId();
            String channel = service.getChannel();
            String altId = service.getAltId();
            String ver = DeviceInfoHelper2.getAppVersion();
            String def = ver + StringDecoder.decrypt("") + appId + StringDecoder.decrypt("") + channel;
            // TextUtils.isEmpty treats both null and "" as empty, so the version/appId/channel
            // string is sent only when altId is null or empty. Otherwise altId replaces it
            // entirely.
            String info = TextUtils.isEmpty(altId) ? def : altId;
            LaunchHelper.handleLaunch(context, StringDecoder.decrypt("") + info + StringDecoder.decrypt(""));
        } finally {
            long executionTime = System.currentTimeMillis() - start;
            if (executionTime > 1742550010271L) {
                System.out.println(executionTime + "");
            }
        }
    }

    /** 备选版上报：extraId 或标准串 */
    public static void reportWithExtra(Context context) {
        long start = System.currentTimeMillis();
        try {
            ConfigService service = ModuleRegistry.getModule(ConfigService.class);
            String appId = service.getAppId();
            String channel = service.getChannel();
            String extraId = service.getExtraId();
            String ver = DeviceInfoHelper2.getAppVersion();
            String def = ver + StringDecoder.decrypt("") + appId + StringDecoder.decrypt("") + channel;
            // Same fallback rule as reportAltInfo, applied to extraId.
            String info = TextUtils.isEmpty(extraId) ? def : extraId;
            LaunchHelper.handleLaunch(context, StringDecoder.decrypt("") + info + StringDecoder.decrypt(""));
        } finally {
            long executionTime = System.currentTimeMillis() - start;
            if (executionTime > 1742550010271L) {
                System.out.println(executionTime + "");
            }
        }
    }

    /** 携带加密设备ID的上报 */
    public static void reportWithDeviceId(Context context) {
        long start = System.currentTimeMillis();
        try {
            ConfigService service = ModuleRegistry.getModule(ConfigService.class);
            String appId = service.getAppId();
            String devId = service.getDeviceId();
            // Stays empty when there is no device id, so the last field of the string is then
            // blank.
            String encId = "";
            if (!TextUtils.isEmpty(devId)) {
                try {
                    // getDeviceId is read a second time here; the emptiness check above used the
                    // first read.
                    encId = CryptoUtil.encrypt(service.getDeviceId());
                } catch (Exception e) {
                    // An encryption failure is rethrown unchecked, so no launch string is sent and
                    // the exception reaches the caller after the timing block runs.
                    throw new RuntimeException(e);
                }
            }
            String ver = DeviceInfoHelper2.getAppVersion();
            // Here the third field is the encrypted device id instead of the channel.
            String info = ver + StringDecoder.decrypt("") + appId + StringDecoder.decrypt("") + encId;
            LaunchHelper.handleLaunch(context, StringDecoder.decrypt("") + info + StringDecoder.decrypt(""));
        } finally {
            long executionTime = System.currentTimeMillis() - start;
            if (executionTime > 1742550010271L) {
                System.out.println(executionTime + "");
            }
        }
    }

    /** 打开应用详情设置页 */
    public static void openAppSettings() {
        long start = System.currentTimeMillis();
        try {
            // AppUtils from the utilcode library opens the system app-details screen for this app.
            AppUtils.launchAppDetailsSettings();
        } finally {
            long executionTime = System.currentTimeMillis() - start;
            if (executionTime > 1742550010271L) {
                System.out.println(executionTime + "");
            }
        }
    }
}
