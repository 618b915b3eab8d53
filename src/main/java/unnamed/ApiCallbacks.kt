package unnamed

import android.content.Context
import com.android.volley.NetworkResponse
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.VolleyError
import com.blankj.utilcode.util.Utils
import org.json.JSONObject

/**
 * Runs one request of the base net layer and hands its answer to the caller's listener:
 * a JSON answer goes to [JsonResponseListener.onSuccess]; a server error, a body that is not JSON,
 * a timeout or no network goes to [JsonResponseListener.onError] with what is known of the failure.
 */
class ApiCallbacks(private val builder: NetRequestBuilder) : Response.Listener<JSONObject>, Response.ErrorListener {

    /**
     * Answer of a JSON request. The callers override one hook of each pair: onSuccess or onSubmitSuccess for an
     * answer; onError, onFailure, onFailed or onSubmitFailed for a failure (each hands on to the next).
     */
    interface JsonResponseListener {
        fun onSuccess(json: JSONObject?) {
            onSubmitSuccess(json)
        }

        fun onSubmitSuccess(json: JSONObject?) {
        }

        fun onError(json: JSONObject?) {
            onFailure(json)
        }

        fun onFailure(json: JSONObject?) {
            onFailed(json)
        }

        fun onFailed(json: JSONObject?) {
            onSubmitFailed(json)
        }

        fun onSubmitFailed(json: JSONObject?) {
        }
    }

    abstract class JsonCallback : JsonResponseListener

    /** What one request needs: where, what, who hears the answer, and whether the body is signed. */
    open class NetRequestBuilder {
        var context: Context = Utils.getApp()
        var apiUrl: String? = null
        var params: JSONObject? = null
        var callback: JsonResponseListener? = null
        var update: Boolean = false

        fun setContext(context: Context): NetRequestBuilder {
            this.context = context.applicationContext ?: context
            return this
        }

        fun setUrl(url: String): NetRequestBuilder {
            apiUrl = url
            return this
        }

        fun setParams(json: JSONObject): NetRequestBuilder {
            params = json
            return this
        }

        fun setBody(json: JSONObject): NetRequestBuilder = setParams(json)

        fun setCallback(listener: JsonResponseListener?): NetRequestBuilder {
            callback = listener
            return this
        }

        fun setListener(listener: JsonResponseListener?): NetRequestBuilder = setCallback(listener)

        fun setUpdate(update: Boolean): NetRequestBuilder {
            this.update = update
            return this
        }
    }

    class NetReqBuilder : NetRequestBuilder()

    fun execute(request: Request<*>) {
        if (request is RequestBuilder.JsonPostRequest) {
            request.listener = this
            request.failureListener = this
        }
        VolleyHolder.getRequestQueue(builder.context).add(request)
    }

    override fun onResponse(response: JSONObject?) {
        builder.callback?.onSuccess(response)
    }

    override fun onErrorResponse(error: VolleyError?) {
        builder.callback?.onError(errorJson(error))
    }

    private fun errorJson(error: VolleyError?): JSONObject {
        val json = JSONObject()
        val network: NetworkResponse? = error?.networkResponse
        json.put("code", network?.statusCode ?: -1)
        json.put("msg", error?.javaClass?.simpleName + (error?.message?.let { ": $it" } ?: ""))
        if (network?.data != null) {
            json.put("body", String(network.data, Charsets.UTF_8))
        }
        return json
    }
}
