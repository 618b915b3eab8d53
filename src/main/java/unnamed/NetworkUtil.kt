package unnamed

import android.content.Context
import android.net.ConnectivityManager

/** Whether the device has a connected network (asked of the ConnectivityManager of [context]). */
object NetworkUtil {
    @JvmStatic
    @Suppress("DEPRECATION")
    fun isConnected(context: Context): Boolean {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false
        return cm.activeNetworkInfo?.isConnected == true
    }
}
