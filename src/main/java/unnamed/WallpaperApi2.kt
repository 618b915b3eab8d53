/*
 * Sends list requests through EventTracker and hands the parsed beans back through Kotlin
 * callbacks. fetchWallpapers builds a JSON body from tag, type and page, and the type also chooses
 * which bean class the response list is parsed into. fetchRecommendTabs sends only the tag and
 * parses recommendation tabs. A failure reports null, and each call creates a fresh EventTracker.
 */
package unnamed

import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.base.bean.BaseBean
import com.dalritro.pipi.wallpaper.detail.model.SetSuccessRecommendTabBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.theme.ThemeBean
import org.json.JSONObject

class WallpaperApi2 {
    fun fetchWallpapers(
        tag: String,
        type: String,
        page: String,
        callback: (List<BaseBean>?) -> Unit
    ) {
        val jSONObject = JSONObject()
        jSONObject.put(StringDecoder.decrypt(""), tag)
        jSONObject.put(StringDecoder.decrypt(""), type)
        jSONObject.put(StringDecoder.decrypt(""), page)
        // One particular type value adds an extra fixed field to the request body.
        if (type == StringDecoder.decrypt("")) {
            jSONObject.put(StringDecoder.decrypt(""), StringDecoder.decrypt(""))
        }
        val eventTracker = EventTracker()
        eventTracker.postJson(jSONObject, object : ApiCallbacks.JsonResponseListener {
            override fun onFailure(jSONObject: JSONObject?) {
                callback.invoke(null)
            }

            override fun onSuccess(jSONObject: JSONObject?) {
                // The list arrives as a JSON string inside one field and is parsed with Gson, into
                // ThemeBean when the type matches the decoded value and into WallPaperBean
                // otherwise.
                val arrayList: ArrayList<out BaseBean>? = if (type == StringDecoder.decrypt("")) {
                    if (jSONObject != null) {
                        val themes: ArrayList<ThemeBean> = GsonUtils.fromJson(
                            jSONObject.optString(StringDecoder.decrypt("")),
                            GsonUtils.getListType(ThemeBean::class.java)
                        )
                        themes
                    } else null
                } else {
                    if (jSONObject != null) {
                        val wallpapers: ArrayList<WallPaperBean> = GsonUtils.fromJson(
                            jSONObject.optString(StringDecoder.decrypt("")),
                            GsonUtils.getListType(WallPaperBean::class.java)
                        )
                        wallpapers
                    } else null
                }
                // The beans are copied into a List<BaseBean> so both kinds share one callback
                // type. A null success body gives an empty list rather than null, so callers can
                // tell it apart from a failure.
                var arrayList2 = ArrayList<BaseBean>()
                if (arrayList != null) {
                    for (bean in arrayList) {
                        arrayList2.add(bean)
                    }
                }
                callback.invoke(arrayList2)
            }
        })
    }

    fun fetchRecommendTabs(
        tag: String,
        callback: (List<SetSuccessRecommendTabBean>?) -> Unit
    ) {
        val jSONObject = JSONObject()
        jSONObject.put(StringDecoder.decrypt(""), tag)
        EventTracker().postJsonForTabs(
            jSONObject,
            object : ApiCallbacks.JsonResponseListener {
                override fun onFailure(jSONObject: JSONObject?) {
                    callback.invoke(null)
                }

                override fun onSuccess(jSONObject: JSONObject?) {
                    // Unlike fetchWallpapers, a null success body leaves the callback uncalled.
                    if (jSONObject != null) {
                        val tabs: ArrayList<SetSuccessRecommendTabBean> = GsonUtils.fromJson(
                            jSONObject.optString(StringDecoder.decrypt("")),
                            GsonUtils.getListType(SetSuccessRecommendTabBean::class.java)
                        )
                        callback.invoke(tabs)
                    }
                }
            })
    }
}
