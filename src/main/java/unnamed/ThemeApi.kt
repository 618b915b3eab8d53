/*
 * Fetches a theme, widget lists, theme lists and tabs through EventTracker and passes the parsed
 * results to optional listeners. Callers set listeners first, through the chaining with-methods
 * or, for tabListener, by direct assignment, and then call a load method. Each load builds a
 * JSONObject whose keys come from decrypt, sends it with a new EventTracker, and on success parses
 * one string field of the response with GsonUtils. Listeners are read when the callback runs, so
 * replacing one during a request redirects that result. Failure calls the listener's action(); a
 * null response or null parse result calls nothing.
 */
package unnamed

import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.theme.ThemeBean
import com.dalritro.pipi.wallpaper.theme.bean.ThemeTabBean
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import org.json.JSONObject
import unnamed.StringDecoder.decrypt

class ThemeApi {

    /**
     * Read inside the response callbacks; while null, results for that kind of request are
     * dropped.
     */
    var themeListener: ThemeListener? = null
    var themeListListener: ThemeListListener? = null
    var widgetListListener: WidgetListListener? = null
    var tabListener: TabListener? = null

    fun withThemeListener(hp: ThemeListener?): ThemeApi {
        themeListener = hp
        return this
    }

    fun withThemeListListener(jp: ThemeListListener?): ThemeApi {
        themeListListener = jp
        return this
    }

    fun withWidgetListListener(mp: WidgetListListener?): ThemeApi {
        widgetListListener = mp
        return this
    }

    /**
     * Requests one theme selected by s; success delivers a single ThemeBean rather than a list.
     */
    fun loadTheme(s: String) {
        val params = JSONObject().apply {
            put(decrypt(""), s)
        }
        EventTracker().requestTheme(params, object : ResponseCallbacks.JsonResponseListener {
            override fun onFailure(response: JSONObject?) {
                themeListener?.action()
            }

            override fun onSuccess(response: JSONObject?) {
                // optString returns an empty string for a missing field, and a null parse result
                // is ignored rather than reported through action().
                val result = if (null == response) null else {
                    GsonUtils.fromJson(
                        response.optString(decrypt("")),
                        ThemeBean::class.java
                    )
                }
                if (result != null) themeListener?.onThemeLoaded(result)
            }
        })
    }


    /**
     * packageName defaults to a decrypted constant, and the companion appId is sent with every
     * widget request.
     */
    fun loadWidgets(
        type: String,
        clientDeviceGuid: String,
        themeGuid: String,
        packageName: String = decrypt("")
    ) {
        val params = JSONObject().apply {
            put(decrypt(""), clientDeviceGuid)
            put(decrypt(""), type)
            put(decrypt(""), themeGuid)
            put(decrypt(""), packageName)
            put(decrypt(""), appId)
        }

        EventTracker().requestWidgets(params, object : ResponseCallbacks.JsonResponseListener {
            override fun onFailure(response: JSONObject?) {
                widgetListListener?.action()
            }

            override fun onSuccess(response: JSONObject?) {
                val result = if (null == response) null else {
                    // getListType supplies the generic ArrayList<WidgetBean> type, which Gson
                    // cannot recover from the class alone because of erasure.
                    GsonUtils.fromJson<ArrayList<WidgetBean>>(
                        response.optString(decrypt("")),
                        GsonUtils.getListType(WidgetBean::class.java)
                    )
                }
                if (result != null) widgetListListener?.onWidgetsLoaded(result)
            }
        })
    }

    /**
     * Because ps has a default and comes before clientDeviceGuid, omitting ps means naming the
     * last argument. For example, loadThemes(2, clientDeviceGuid = g) sends 2 and 10 under their
     * keys.
     */
    fun loadThemes(pid: Int, ps: Int = 10, clientDeviceGuid: String) {
        val params = JSONObject().apply {
            put(decrypt(""), pid)
            put(decrypt(""), ps)
            put(decrypt(""), appId)
            put(decrypt(""), clientDeviceGuid)
        }
        EventTracker().requestThemes(params, object : ResponseCallbacks.JsonResponseListener {
            override fun onFailure(response: JSONObject?) {
                themeListListener?.action()
            }

            override fun onSuccess(response: JSONObject?) {
                val result = if (null == response) null else {
                    GsonUtils.fromJson<ArrayList<ThemeBean>>(
                        response.optString(decrypt("")),
                        GsonUtils.getListType(ThemeBean::class.java)
                    )
                }
                if (result != null) themeListListener?.onThemeListLoaded(result)
            }
        })
    }

    /**
     * Only appId is sent; results reach tabListener, which has no with-setter and must be assigned
     * directly.
     */
    fun loadTabs(){
        val params = JSONObject().apply {
            put(decrypt(""), appId)
        }
        EventTracker().requestTabs(params, object : ResponseCallbacks.JsonResponseListener {
            override fun onFailure(response: JSONObject?) {
                tabListener?.action()
            }

            override fun onSuccess(response: JSONObject?) {
                val result = if(response == null)null else GsonUtils.fromJson<ArrayList<ThemeTabBean>> (
                    response.optString(decrypt("")),
                    GsonUtils.getListType(ThemeTabBean::class.java)
                )
                if(result!=null)tabListener?.onTabsLoaded(result)
            }

        })
    }

    companion object{
        @JvmField
        val appId = decrypt("")
    }

}
