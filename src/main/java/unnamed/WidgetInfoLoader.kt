/*
 * Requests widget info by posting a JSON body that maps one decoded key to the given string. It
 * parses a string field of the response into a WidgetInfoBean and passes it to the listener. On
 * failure it calls WidgetUpdateHelper.update with the listener and the fixed arguments 0, 1 and
 * null. The listener is read only when the response arrives, so replacing it after the call
 * redirects the result.
 */
package unnamed

import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean
import org.json.JSONObject

/**
 * 加载操作
 */
class WidgetInfoLoader {
    /**
     * 监听者
     */
    private var listener: WidgetInfoListener? = null

    /**
     * Returns this so that loadWidgetInfo can be chained after it.
     */
    fun withListener(pv: WidgetInfoListener): WidgetInfoLoader {
        this.listener = pv
        return this
    }

    fun setListener(pv: WidgetInfoListener?) {
        this.listener = pv
    }

    /**
     * 加载操作
     */
    fun loadWidgetInfo(s: String) {
        val requestJson = JSONObject()
        val key = StringDecoder.decrypt("")
        requestJson.put(key, s)
        EventTracker().postJson(requestJson, object : ApiCallbacks.JsonResponseListener {
            override fun onSuccess(response: JSONObject?) {
                // A null response, or a parsed entity that is null, ends silently without telling
                // the listener.
                if (response == null) {
                    return
                }
                val resultData = response.optString(
                        StringDecoder.decrypt("")
                )
                val entity: WidgetInfoBean? = GsonUtils.fromJson(resultData, WidgetInfoBean::class.java)
                if (entity != null) {
                    this@WidgetInfoLoader.listener
                            ?.onWidgetInfoLoaded(entity)
                }
            }

            override fun onFailure(response: JSONObject?) {
                // With no listener set, a failure is dropped.
                if (this@WidgetInfoLoader
                                .listener != null) {
                    WidgetUpdateHelper.update(
                            this@WidgetInfoLoader
                                    .listener!!, 0, 1, null)
                }
            }
        })
    }

    fun getListener(): WidgetInfoListener? {
        return listener
    }
}
