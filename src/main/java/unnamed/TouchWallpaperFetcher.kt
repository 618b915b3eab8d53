/*
 * Requests a page of items by posting a JSON body through EventTracker. It parses a list field of
 * the response into MagicBean entries with GsonUtils and hands the caller one TouchWallpaperBean
 * per entry. Success without data gives an empty list and failure gives null, so callers must
 * handle both.
 */
package unnamed

import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.home.bean.MagicBean
import com.dalritro.pipi.wallpaper.touch_wallpaper.TouchWallpaperBean
import org.json.JSONObject

/**
 * 动触壁纸数据获取工具类
 */
class TouchWallpaperFetcher {
    /**
     * 获取动触壁纸数据
     * @param callback 回调，返回壁纸数据列表，失败时为 null
     */
    fun fetchTouchWallpapers(pageSize: Int, keyword: String? = "", callback: ResultCallback5<in ArrayList<TouchWallpaperBean>?, Unit>) {
        val json = JSONObject().apply {
            put(StringDecoder.decrypt(""), keyword)
            put(StringDecoder.decrypt(""), pageSize)
            put(StringDecoder.decrypt(""), 16)
            put(StringDecoder.decrypt(""), 0)
        }
        EventTracker().postJson(json, object : ApiCallbacks.JsonResponseListener {
            override fun onSuccess(response: JSONObject?) {
                // A null response leaves dataList null, so the loop is skipped and the callback
                // still receives an empty list rather than null.
                val dataList: ArrayList<MagicBean>? = response?.let {
                    GsonUtils.fromJson<ArrayList<MagicBean>>(it.optString(StringDecoder.decrypt("")), GsonUtils.getListType(MagicBean::class.java))
                }
                val result = ArrayList<TouchWallpaperBean>()
                dataList?.forEach {
                    // 每条数据对应一个新的 TouchWallpaperBean
                    result.add(TouchWallpaperBean())
                }
                callback.invoke(result)
            }
            override fun onFailure(response: JSONObject?) {
                callback.invoke(null)
            }
        })
    }
}
