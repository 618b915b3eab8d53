package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import com.blankj.utilcode.util.Utils;

/** Whether the device is online, and the network's kind as the reports give it. */
public final class NetworkUtils2 {

    private NetworkUtils2() {
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) return false;
        NetworkCapabilities caps = cm.getNetworkCapabilities(cm.getActiveNetwork());
        return caps != null && caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
    }

    /** The network's kind ("WIFI", "MOBILE", ...; "NONE" offline). */
    public static String getNetworkStatus() {
        return ChannelProvider.getNetworkTypeName(Utils.getApp());
    }
}
