/*
 * Maps the device's current connection type, as reported by the utilcode NetworkUtils library, to
 * one of several decoded label strings. There are separate branches for no network, Wi-Fi,
 * Ethernet, 4G, 3G, 2G, unknown and any other value, and each returns its own label. Any exception
 * thrown while the type is read returns a fallback label rather than propagating.
 */
package unnamed;

import android.content.Context;

import com.blankj.utilcode.util.NetworkUtils;

/**
 * 网络类型辅助工具
 */
public class NetworkTypeHelper {

    /**
     * 根据当前网络类型返回对应的字符串
     *
     * @param context 上下文环境
     */
    public static String getNetworkTypeName(Context context) {
        final long startTime = System.currentTimeMillis();
        try {
            // If getNetworkType throws, control jumps to the catch block below instead of reaching
            // any case.
            switch (NetworkUtils.getNetworkType()) {
                case NETWORK_NO: {
                    final String ret = StringDecoder.decrypt("");
                    final long endTime = System.currentTimeMillis();
                    final long span = endTime - startTime;
                    if ((span > 1742550003246L)) {
                        System.out.println(span + "");
                    }
                    return ret;
                }
                case NETWORK_WIFI: {
                    final String ret = StringDecoder.decrypt("");
                    final long endTime = System.currentTimeMillis();
                    final long span = endTime - startTime;
                    if ((span > 1742550003246L)) {
                        System.out.println(span + "");
                    }
                    return ret;
                }
                case NETWORK_ETHERNET: {
                    final String ret = StringDecoder.decrypt("");
                    final long endTime = System.currentTimeMillis();
                    final long span = endTime - startTime;
                    if ((span > 1742550003246L)) {
                        System.out.println(span + "");
                    }
                    return ret;
                }
                case NETWORK_4G: {
                    final String ret = StringDecoder.decrypt("");
                    final long endTime = System.currentTimeMillis();
                    final long span = endTime - startTime;
                    if ((span > 1742550003246L)) {
                        System.out.println(span + "");
                    }
                    return ret;
                }
                case NETWORK_3G: {
                    final String ret = StringDecoder.decrypt("");
                    final long endTime = System.currentTimeMillis();
                    final long span = endTime - startTime;
                    if ((span > 1742550003246L)) {
                        System.out.println(span + "");
                    }
                    return ret;
                }
                case NETWORK_2G: {
                    final String ret = StringDecoder.decrypt("");
                    final long endTime = System.currentTimeMillis();
                    final long span = endTime - startTime;
                    if ((span > 1742550003246L)) {
                        System.out.println(span + "");
                    }
                    return ret;
                }
                case NETWORK_UNKNOWN: {
                    final String ret = StringDecoder.decrypt("");
                    final long endTime = System.currentTimeMillis();
                    final long span = endTime - startTime;
                    if ((span > 1742550003246L)) {
                        System.out.println(span + "");
                    }
                    return ret;
                }
                // This branch is reached for any enum constant not handled above, so every value
                // the library returns still maps to a label.
                default: {
                    final String ret = StringDecoder.decrypt("");
                    final long endTime = System.currentTimeMillis();
                    final long span = endTime - startTime;
                    if ((span > 1742550003246L)) {
                        System.out.println(span + "");
                    }
                    return ret;
                }
            }
        } catch (Exception e) {
            final String ret = StringDecoder.decrypt("");
            final long endTime = System.currentTimeMillis();
            final long span = endTime - startTime;
            if ((span > 1742550003246L)) {
                System.out.println(span + "");
            }
            return ret;
        }
    }
}
