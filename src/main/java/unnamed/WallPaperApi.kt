/*
 * Requests pages of wallpapers, gravity wallpapers, category wallpapers and tag groups, using a
 * new EventTracker for each call, and hands each parsed list to the view. The request keys, the
 * response field and the sort values all come from StringDecoder.decrypt. On error, each request
 * calls refresh when the view is a WidgetUpdater. On success, the field's JSON text is parsed with
 * Gson into the bean list and shown, and a null response becomes an empty list.
 */
package unnamed

import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.home.bean.GravityBean
import com.dalritro.pipi.wallpaper.home.bean.TagGroupBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

import java.util.ArrayList

import org.json.JSONObject

/**
 * view is untyped, and each method casts it to the interface that method needs. It is a var read
 * when the callback fires, so a view set after the request was sent gets the result.
 */
class WallPaperApi(var view: Any) {

    /**
     * Page, page size and sort go into the body in that order, and sort defaults to 0.
     */
    fun fetchWallPapers(page: Int, pageSize: Int, sort: Int = 0) {
        val params = JSONObject()
        params.put(StringDecoder.decrypt(""), page)
        params.put(StringDecoder.decrypt(""), pageSize)
        params.put(StringDecoder.decrypt(""), sort)

        val eventTracker = EventTracker()
        eventTracker.requestWallPapers(params, object : ApiCallbacks.JsonResponseListener {
            override fun onError(jsonO: JSONObject?) {
                (view as? WidgetUpdater)?.refresh()
            }

            // Precondition: view implements WallPaperListView, because this cast is unchecked and
            // fails on any other view.
            override fun onSuccess(jsonO: JSONObject?) {
                // A null response yields null here, which the call below turns into an empty list.
                val wallPaperList = jsonO?.let {
                    val jsonStr = jsonO.optString(StringDecoder.decrypt(""))
                    GsonUtils.fromJson<ArrayList<WallPaperBean>>(jsonStr, GsonUtils.getListType(WallPaperBean::class.java))
                }

                // 刷新数据
                (view as WallPaperListView).showRecommend(wallPaperList ?: ArrayList())
            }
        })
    }

    fun fetchGravities(page: Int, pageSize: Int, sort: Int = 0) {
        val params = JSONObject()
        params.put(StringDecoder.decrypt(""), page)
        params.put(StringDecoder.decrypt(""), pageSize)
        params.put(StringDecoder.decrypt(""), sort)

        val eventTracker = EventTracker()
        eventTracker.requestGravities(params, object : ApiCallbacks.JsonResponseListener {
            override fun onError(jsonO: JSONObject?) {
                (view as? WidgetUpdater)?.refresh()
            }

            // Precondition: view implements GravityView, because this cast is unchecked, as in
            // fetchWallPapers.
            override fun onSuccess(jsonO: JSONObject?) {
                val gravityList: ArrayList<GravityBean>? = jsonO?.let {
                    val jsonStr = jsonO.optString(StringDecoder.decrypt(""))
                    GsonUtils.fromJson<ArrayList<GravityBean>>(jsonStr, GsonUtils.getListType(GravityBean::class.java))
                }

                // 刷新数据
                (view as GravityView).showGravities(gravityList ?: ArrayList())
            }
        })
    }

    /**
     * sortOrder is mapped to the value sent with the request, and unmatched orders take the else
     * value. With the defaults, the request asks for page 0 with 10 items.
     */
    fun fetchWallPapersByCategory(categoryId: Int, sortOrder: String, pageSize: Int = 10, page: Int = 0) {
        // Map the given sort order to the value sent with the request
        val actualSort = when (sortOrder) {
            StringDecoder.decrypt("") -> StringDecoder.decrypt("")
            StringDecoder.decrypt("") -> StringDecoder.decrypt("")
            StringDecoder.decrypt("") -> StringDecoder.decrypt("")
            StringDecoder.decrypt("") -> StringDecoder.decrypt("")
            else -> StringDecoder.decrypt("")
        }

        val params = JSONObject()
        // The keys go in the order category, size, page, unlike the other requests, and the sort
        // travels as a separate argument to requestWallPapersByCategory.
        params.put(StringDecoder.decrypt(""), categoryId)
        params.put(StringDecoder.decrypt(""), pageSize)
        params.put(StringDecoder.decrypt(""), page)

        val eventTracker = EventTracker()
        eventTracker.requestWallPapersByCategory(params, actualSort, object : ApiCallbacks.JsonResponseListener {
            override fun onError(jsonO: JSONObject?) {
                (view as? WidgetUpdater)?.refresh()
            }

            // Unlike the first two methods, this one checks the view with is, so a view that is
            // not a WallPaperListView2 drops the result without error.
            override fun onSuccess(jsonO: JSONObject?) {
                val wallPaperList = jsonO?.let {
                    val jsonStr = jsonO.optString(StringDecoder.decrypt(""))
                    GsonUtils.fromJson<ArrayList<WallPaperBean>>(jsonStr, GsonUtils.getListType(WallPaperBean::class.java))
                }

                // 刷新数据
                if (view is WallPaperListView2) {
                    (view as WallPaperListView2).showWallPapers(wallPaperList ?: ArrayList())
                }
            }
        })
    }

    fun fetchTagGroups(page: Int, pageSize: Int, sort: Int = 0) {
        val params = JSONObject()
        params.put(StringDecoder.decrypt(""), page)
        params.put(StringDecoder.decrypt(""), pageSize)
        params.put(StringDecoder.decrypt(""), sort)

        val eventTracker = EventTracker()
        eventTracker.requestTagGroups(params, object : ApiCallbacks.JsonResponseListener {
            override fun onError(jsonO: JSONObject?) {
                (view as? WidgetUpdater)?.refresh()
            }

            // The same parse-and-check pattern as the category request, with TagGroupBean and
            // TagGroupView.
            override fun onSuccess(jsonO: JSONObject?) {
                val tagGroupList = jsonO?.let {
                    val jsonStr = jsonO.optString(StringDecoder.decrypt(""))
                    GsonUtils.fromJson<ArrayList<TagGroupBean>>(jsonStr, GsonUtils.getListType(TagGroupBean::class.java))
                }

                // 刷新数据
                if (view is TagGroupView) {
                    (view as TagGroupView).setTagGroups(tagGroupList ?: ArrayList())
                }
            }
        })
    }
}
