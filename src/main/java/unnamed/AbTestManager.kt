/*
 * Fetches experiment assignments for every ABType from the server and caches them so isMarked can
 * check whether an experiment carries a given mark number. Until a fetch succeeds the cache is
 * empty, so every check returns false.
 */
package unnamed

import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.base.ABType
import com.dalritro.pipi.wallpaper.base.CodeBean
import com.dalritro.pipi.wallpaper.base.constants.Tag
import org.json.JSONArray
import org.json.JSONObject

object AbTestManager {
    private val abTypes: List<ABType> = ABType.values().toList()
    private val codeBeans: ArrayList<CodeBean> = ArrayList()

    fun fetchCodes(callback: Callback3<Int>? = null) {
        try {
            val codes = JSONArray()
            for (code in abTypes) {
                codes.put(code.code)
            }
            val request = JSONObject()
            // The request holds one array with the code of each ABType, in enum order.
            request.put(StringDecoder.decode(""), codes)
            JsonEventSender().sendEvent(request, object : ApiCallbacks.JsonResponseListener {
                override fun onSuccess(json: JSONObject?) {
                    val codeBeans = json?.let {
                        val data = it.optString(StringDecoder.decode(""))
                        GsonUtils.fromJson<ArrayList<CodeBean>>(data, GsonUtils.getListType(CodeBean::class.java))
                    }
                    Tag.log(StringDecoder.decode("") + json)
                    if (codeBeans != null) {
                        // The cache is cleared and refilled only after parsing gives a list, so a
                        // null response keeps the previous assignments.
                        AbTestManager.codeBeans.clear()
                        AbTestManager.codeBeans.addAll(codeBeans)
                        callback?.call(200)
                    }
                }

                override fun onFailure(json: JSONObject?) {
                    callback?.call(400)
                }
            })
        } catch (e: Exception) {
            // Only exceptions thrown while building or sending the request land here; failures
            // reported by the sender arrive as 400.
            callback?.call(500)
        }
    }

    fun isMarked(type: ABType, markNum: Int): Boolean {
        // The last code bean of the experiment decides.
        var marked = false
        for (codeBean in codeBeans) {
            if (type.code == codeBean.experimentId) {
                // Example: beans (experiment 5, mark 1) then (experiment 5, mark 2) make isMarked
                // for a type with code 5 and mark 1 return false.
                marked = codeBean.markNum == markNum
            }
        }
        return marked
    }
}
