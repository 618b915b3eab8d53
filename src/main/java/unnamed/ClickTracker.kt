/*
 * Shows a view and reports its clicks, but only while the show flag is 1. setShowFlag must run
 * before bindClickListener, which only then makes the view visible and attaches the listener. Each
 * click must pass a one-second debounce for that view. It then sends an analytics event and passes
 * AppCore.openUrl a JSON string built from decoded keys and values.
 */
package unnamed

import android.content.Context
import android.view.View
import com.blankj.utilcode.util.DebouncingUtils
import org.json.JSONObject

object ClickTracker {
    /**
     * Only 1 counts as shown. Null, 0 and every other value leave bound views unchanged.
     */
    private var showFlag: Int? = 0

    /** 防重：1 秒内只处理一次点击 */
    private fun onDebouncedClick(view: View) {
        if (!DebouncingUtils.isValid(view, 1000L)) return
        reportClick(view.context)
    }

    private fun reportClick(context: Context) {
        AnalyticsHelper.track2(
            StringDecoder.decrypt(""),
            AnalyticsHelper.buildParams(
                StringDecoder.decrypt(""),
                StringDecoder.decrypt(""),
                StringDecoder.decrypt(""),
                StringDecoder.decrypt(""),
            )
        )
        val topAdJson = JSONObject()
        val jsonParams = JSONObject()
        topAdJson.put(StringDecoder.decrypt(""), StringDecoder.decrypt(""))
        topAdJson.put(StringDecoder.decrypt(""), jsonParams)

        // jsonParams is already stored in topAdJson, and toString runs only after these puts, so
        // the values still appear in the output.
        if (AppConfig.isEnabled()){
            jsonParams.put(StringDecoder.decrypt(""),  StringDecoder.decrypt(""))
        }else{
            jsonParams.put(StringDecoder.decrypt(""),  StringDecoder.decrypt(""))
        }
        jsonParams.put(StringDecoder.decrypt(""), true)
        jsonParams.put(StringDecoder.decrypt(""), true)
        jsonParams.put(StringDecoder.decrypt(""), false)

        AppCore.openUrl(context, topAdJson.toString())
    }

    fun setShowFlag(show: Int?) {
        showFlag = show
    }

    fun getShowFlag(): Boolean {
        return showFlag == 1
    }

    fun bindClickListener(view: View) {
        if (showFlag == 1) {
            view.visibility = View.VISIBLE
            view.setOnClickListener { onDebouncedClick(view) }
        }
    }
}
