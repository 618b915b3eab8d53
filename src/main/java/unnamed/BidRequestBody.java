/*
 * A plain data holder with public fields and nested classes that mirror the JSON request tree. It
 * has no logic of its own, so whoever builds it fills every field directly.
 */
package unnamed;

import java.util.List;

/**
 * 广点通 S2S 竞价的 JSON 请求体（OpenRTB 形式）：请求 id、广告位曝光 imps、应用、设备与 SDK 扩展信息。
 * 由 fastjson 按字段序列化。
 */
public class BidRequestBody {

    /**
     * The request has its own id, and each ImpItem in imps carries a separate one.
     */
    public String id;
    public List<ImpItem> imps;
    public AppInfo app;
    public DeviceInfo device;
    public SdkExt ext;

    /** 一个广告位曝光 */
    public static class ImpItem {
        public String id;
        public String placementId;
        public String bidFloorCur;
        public VideoSpec video;

        /** 视频尺寸 */
        public static class VideoSpec {
            /**
             * Primitive fields such as these default to 0 or false, so an unset one is still
             * written with that value, while an unset reference field stays null.
             */
            public int width;
            public int height;
        }
    }

    /** 应用 */
    public static class AppInfo {
        public String id;
        public String bundle;
        public String name;
    }

    /** 设备 */
    public static class DeviceInfo {
        public String userAgent;
        /**
         * Screen height comes before width here, unlike VideoSpec.
         */
        public int height;
        public int width;
        public int connectionType;
        public String imei;
        public String ifa;
        public String sessionId;
        public String make;
        public String model;
        public String os;
        public String osv;
        public String devicetype;
        public String language;
        public Geo geo;
        public DeviceExt ext;

        public static class Geo {
            public String country;
        }

        public static class DeviceExt {
            public String oaid;
            public String androidId;
        }
    }

    /** SDK 扩展信息 */
    public static class SdkExt {
        public String buyerId;
        /**
         * false unless set, since it is a primitive boolean.
         */
        public boolean wxInstalled;
        public String opensdkVer;
        public String sdkInfo;
    }
}
