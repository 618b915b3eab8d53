package unnamed

import android.content.Context
import com.android.volley.RequestQueue
import com.android.volley.toolbox.Volley
import com.blankj.utilcode.util.Utils

/** One Volley request queue for the whole process. */
object VolleyHolder {
    @Volatile
    private var queue: RequestQueue? = null

    @JvmStatic
    fun getRequestQueue(context: Context): RequestQueue {
        return queue ?: synchronized(this) {
            queue ?: Volley.newRequestQueue(context.applicationContext ?: context).also { queue = it }
        }
    }

    @JvmStatic
    fun getRequestQueue(): RequestQueue = getRequestQueue(Utils.getApp())
}
