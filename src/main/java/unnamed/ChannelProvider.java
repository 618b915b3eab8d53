package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

/** The channel the packaging step wrote into the APK (read by {@link AppConfigUtils}), and the network's kind. */
public final class ChannelProvider {

    private ChannelProvider() {
    }

    public static String getChannel(Context context) {
        return AppConfigUtils.getConfigFileValue(context, null);
    }

    public static String fetchChannel(Context context) {
        return AppConfigUtils.getConfigFileValue(context, null);
    }

    /** Another value written beside the channel. */
    public static String fetchChannelByKey(Context context, String key) {
        return AppConfigUtils.getConfigValue(context, key);
    }

    /** "WIFI", "MOBILE", "ETHERNET", or "NONE" without a network. */
    public static String getNetworkTypeName(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) return "NONE";
        NetworkCapabilities caps = cm.getNetworkCapabilities(cm.getActiveNetwork());
        if (caps == null) return "NONE";
        if (caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) return "WIFI";
        if (caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) return "MOBILE";
        if (caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) return "ETHERNET";
        return "NONE";
    }
}
