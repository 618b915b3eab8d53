package unnamed

import android.content.Context
import com.android.volley.RequestQueue
import com.android.volley.toolbox.BasicNetwork
import com.android.volley.toolbox.DiskBasedCache
import com.android.volley.toolbox.HurlStack
import java.io.File
import com.blankj.utilcode.util.Utils

/** One Volley request queue for the whole process. */
object VolleyHolder {
    @Volatile
    private var queue: RequestQueue? = null

    @JvmStatic
    fun getRequestQueue(context: Context): RequestQueue {
        return queue ?: synchronized(this) {
            queue ?: newQueue(context.applicationContext ?: context).also { queue = it }
        }
    }

    /** A started queue over HttpURLConnection with a disk cache in the app's cache folder. */
    private fun newQueue(context: Context): RequestQueue {
        val cache = DiskBasedCache(File(context.cacheDir, "volley"))
        return RequestQueue(cache, BasicNetwork(HurlStack())).apply { start() }
    }

    @JvmStatic
    fun getRequestQueue(): RequestQueue = getRequestQueue(Utils.getApp())
}
