/*
 * Caches grouping configs by code after one fetch through EventTracker.reportExposure, and answers
 * callers with each code's abValue. loadState moves from DEFAULT to LOADING to LOADED. Callbacks
 * that arrive before LOADED are queued in pendingRequests, and flushPending answers them when the
 * response or error arrives. load and refresh set the state back to DEFAULT so the next request
 * fetches again. configMap is not cleared, so old entries remain unless a new response overwrites
 * them.
 */
package unnamed

import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.base.ab.LoadState
import com.dalritro.pipi.wallpaper.base.ab.bean.ListGroupingConfigInfo
import org.json.JSONObject

object GroupingConfigCache {

    val TAG: String = GroupingConfigCache::class.java.simpleName

    private var loadState: LoadState = LoadState.DEFAULT

    private val configMap: MutableMap<Int, ListGroupingConfigInfo> = HashMap()

    private val pendingRequests = ArrayList<PendingCallback>()

    private fun flushPending() {
        for (pending in pendingRequests) {
            if (pending.callback != null) {
                pending.callback.onResult(pending.index, getAbValue(pending.index))
            }
        }
        pendingRequests.clear()
    }

    fun getAbValue(i: Int): String? {
        val configInfo = configMap[i]
        // A code not in the map gives an empty string; a known code gives its abValue, which may
        // itself be null.
        return if (configInfo == null) "" else configInfo.abValue
    }

    fun refresh() {
        loadState = LoadState.DEFAULT
        request(0, null)
    }

    fun load(callback: ConfigCallback?) {
        loadState = LoadState.DEFAULT
        request(0, callback)
    }

    // Callbacks are queued while the config is loading and answered once it has loaded.
    fun request(index: Int, callback: ConfigCallback?) {
        if (loadState == LoadState.LOADING) {
            if (callback != null) {
                pendingRequests.add(PendingCallback(index, callback))
            }
            return
        }
        if (loadState == LoadState.DEFAULT) {
            if (callback != null) {
                pendingRequests.add(PendingCallback(index, callback))
            }
            EventTracker().reportExposure(object : ApiCallbacks.JsonResponseListener {
                override fun onSuccess(response: JSONObject?) {
                    loadState = LoadState.LOADED
                    val configs: ArrayList<ListGroupingConfigInfo>? = if (response == null) {
                        null
                    } else {
                        GsonUtils.fromJson(
                            response.optString(StringDecoder.decrypt("")),
                            GsonUtils.getListType(ListGroupingConfigInfo::class.java)
                        )
                    }
                    if (configs != null) {
                        for (config in configs) {
                            // If the list has duplicate codes, the later entry replaces the
                            // earlier one.
                            configMap[config.code] = config
                        }
                    }
                    flushPending()
                }

                override fun onError(errorResponse: JSONObject?) {
                    // An error still marks the cache loaded, so queued callers get the cached
                    // values (empty for unknown codes), and nothing retries until load or refresh.
                    loadState = LoadState.LOADED
                    flushPending()
                }
            })
            loadState = LoadState.LOADING
            return
        }
        // Once loaded, a request with a null callback does nothing.
        if (loadState == LoadState.LOADED && callback != null) {
            callback.onResult(index, getAbValue(index))
        }
    }

    class PendingCallback(var index: Int, var callback: ConfigCallback)
}
