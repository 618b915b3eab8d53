/*
 * Builds Volley POST requests with a JSON body, signing the JSONObject first when asked. The
 * returned JsonPostRequest encodes the body as UTF-8, parses the reply into a JSONObject and
 * passes the result to listeners that callers set on it after building.
 */
package unnamed

import android.content.Context
import com.android.volley.NetworkResponse
import com.android.volley.ParseError
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.HttpHeaderParser
import org.json.JSONException
import org.json.JSONObject
import java.nio.charset.Charset

/** Builds the POST request of the base net layer: the JSON body, signed when asked. */
class RequestBuilder(private val context: Context) {

    /**
     * The two-argument form never signs.
     */
    fun build(url: String, json: JSONObject): Request<JSONObject> = build(url, json, false)

    fun build(url: String, json: JSONObject, sign: Boolean): Request<JSONObject> {
        // This runs before json.toString, so any fields signRequest adds to json end up in the
        // sent body.
        if (sign) {
            RequestSigner.signRequest(json)
        }
        return JsonPostRequest(url, json.toString())
    }

    /** A JSON POST whose listeners are bound when [ApiCallbacks.execute] runs it. */
    class JsonPostRequest(url: String, private val body: String) :
        Request<JSONObject>(Method.POST, url, null) {
        /**
         * Volatile so that a listener set after building is seen by the thread that delivers the
         * response.
         */
        @Volatile
        var listener: Response.Listener<JSONObject>? = null

        @Volatile
        var failureListener: Response.ErrorListener? = null

        override fun getBodyContentType(): String = "application/json; charset=utf-8"

        override fun getBody(): ByteArray = body.toByteArray(Charsets.UTF_8)

        override fun parseNetworkResponse(response: NetworkResponse): Response<JSONObject> {
            return try {
                // The charset comes from the Content-Type header and falls back to utf-8. An
                // unknown charset name throws, which the generic catch turns into a ParseError.
                val text = String(response.data, Charset.forName(HttpHeaderParser.parseCharset(response.headers, "utf-8")))
                Response.success(JSONObject(text), HttpHeaderParser.parseCacheHeaders(response))
            } catch (e: JSONException) {
                Response.error(ParseError(e))
            } catch (e: Exception) {
                Response.error(ParseError(e))
            }
        }

        override fun deliverResponse(response: JSONObject?) {
            // If no listener was set, the response is dropped without notice.
            listener?.onResponse(response)
        }

        override fun deliverError(error: com.android.volley.VolleyError?) {
            failureListener?.onErrorResponse(error)
        }
    }
}
