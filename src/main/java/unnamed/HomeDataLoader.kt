/*
 * Builds JSON request bodies for wallpaper lists, tag groups and search suggestions, posts each
 * one through a new EventTracker, and parses a field of the response with GsonUtils into beans.
 * Results come back only through the two listeners set beforehand. A load started with no listener
 * set still sends its request, but the result is dropped. Wallpaper lists go to the SearchView
 * listener together with the keyword, and suggestions go to the SearchGuessListener.
 */
package unnamed

import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.home.bean.TagGroupBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.search.bean.SearchGuessParentBean
import org.json.JSONObject

class HomeDataLoader {
    /**
     * Both listeners start as null and change only through their setters, and nothing here clears
     * them.
     */
    private var wallPaperListener: SearchView? = null
    private var searchListener: SearchGuessListener? = null

    fun setSearchListener(listener: SearchGuessListener) {
        searchListener = listener
    }

    fun setWallPaperListener(listener: SearchView) {
        wallPaperListener = listener
    }

    /**
     * num defaults to 10 and tagPage to 0, so a call with only keyword and type asks for the first
     * page of ten.
     */
    fun loadWallPapers(keyword: String, wallPaperType: Int, num: Int = 10, tagPage: Int = 0) {
        val params = JSONObject()
        params.put(StringDecoder.decrypt(""), keyword)
        params.put(StringDecoder.decrypt(""), wallPaperType)
        params.put(StringDecoder.decrypt(""), num)
        params.put(StringDecoder.decrypt(""), tagPage)
        EventTracker().postWallPapers(
            params,
            object : ApiCallbacks.JsonResponseListener {
                override fun onSuccess(response: JSONObject?) {
                    val list = if (response == null) {
                        null
                    } else {
                        GsonUtils.fromJson<ArrayList<WallPaperBean>>(
                            response.optString(StringDecoder.decrypt("")),
                            GsonUtils.getListType(WallPaperBean::class.java)
                        )
                    }
                    // A null response, or a field that parses to null, delivers nothing, so the
                    // listener gets no call on this success path.
                    if (list != null) {
                        wallPaperListener?.showWallPapers(list, keyword)
                    }
                }

                override fun onFailure(response: JSONObject?) {
                    // On failure the listener, if one is set, is passed to WidgetUpdater rather
                    // than receiving a list.
                    wallPaperListener?.let { view ->
                        WidgetUpdater.WidgetUpdateHelper.updateWidget(view, 0, 1, null)
                    }
                }
            }
        )
    }

    /**
     * groupNum defaults to 4 and tagPage to 0.
     */
    fun loadTagGroups(groupType: Int, groupNum: Int = 4, tagPage: Int = 0) {
        val params = JSONObject()
        params.put(StringDecoder.decrypt(""), tagPage)
        params.put(StringDecoder.decrypt(""), groupType)
        params.put(StringDecoder.decrypt(""), groupNum)
        EventTracker().postTagGroups(
            params,
            object : ApiCallbacks.JsonResponseListener {
                override fun onSuccess(response: JSONObject?) {
                    if (response != null) {
                        GsonUtils.fromJson<ArrayList<TagGroupBean>>(
                            response.optString(StringDecoder.decrypt("")),
                            GsonUtils.getListType(TagGroupBean::class.java)
                        )
                    }
                }

                override fun onFailure(response: JSONObject?) {
                }
            }
        )
    }

    fun loadSearchGuess() {
        EventTracker().postSearchGuess(
            object : ApiCallbacks.JsonResponseListener {
                override fun onSuccess(response: JSONObject?) {
                    // Unlike the wallpaper path, the suggestion listener is called on every
                    // outcome, receiving null both for a null response and for a failure.
                    val bean = if (response == null) {
                        null
                    } else {
                        GsonUtils.fromJson(
                            response.optString(StringDecoder.decrypt("")),
                            SearchGuessParentBean::class.java
                        )
                    }
                    searchListener?.showSearchGuess(bean)
                }

                override fun onFailure(response: JSONObject?) {
                    searchListener?.showSearchGuess(null)
                }
            }
        )
    }
}
