/*
 * Every call builds an ApiCallbacks.NetRequestBuilder with a URL from getApiUrl, the JSON as
 * params and a listener, then hands it to BaseNetApi's sendRequest. The public post uses one fixed
 * route. The typed calls go through postTyped, which wraps the caller's RewardCallback in a
 * JsonResponseListener. Each reified inline call captures its full generic type with a Gson
 * TypeToken, so nested types survive erasure.
 */
package unnamed

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.json.JSONObject
import java.lang.reflect.Type

/**
 * The pay and weather calls of the API server. Each posts its JSON body (routes hidden); the typed calls read
 * the answer's data (under its hidden key) with Gson into the type their callback asks for.
 */
class HttpRequester : BaseNetApi() {

    override fun getModuleName(): String {
        return StringDecoder.decrypt("")
    }

    fun post(json: JSONObject, callback: ApiCallbacks.JsonResponseListener) {
        val builder = ApiCallbacks.NetRequestBuilder()
        builder.setUrl(getApiUrl(StringDecoder.decrypt(""))).setParams(json)
        builder.setCallback(callback)
        sendRequest(builder)
    }

    /**
     * It is PublishedApi internal so the public inline calls, whose bodies are copied into
     * callers' code, can reach it without it joining the public API.
     */
    @PublishedApi
    internal fun <T> postTyped(path: String, json: JSONObject, type: Type, callback: RewardCallback<T>) {
        post(path, json, object : ApiCallbacks.JsonResponseListener {
            override fun onSuccess(json: JSONObject?) {
                val data = json?.opt(StringDecoder.decrypt(""))
                try {
                    // A missing data key or a JSON null gives onSuccess(null), not a failure.
                    val value: T? = if (data == null || data == JSONObject.NULL) null else Gson().fromJson(data.toString(), type)
                    callback.onSuccess(value)
                } catch (e: RuntimeException) {
                    callback.onFailure(e.message)
                }
            }

            override fun onError(json: JSONObject?) {
                // An error answer is reduced to its msg field; a null answer gives
                // onFailure(null).
                callback.onFailure(json?.optString("msg"))
            }
        })
    }

    /**
     * Same as the public post, except that the caller picks the route.
     */
    private fun post(path: String, json: JSONObject, callback: ApiCallbacks.JsonResponseListener) {
        val builder = ApiCallbacks.NetRequestBuilder()
        builder.setUrl(getApiUrl(path)).setParams(json)
        builder.setCallback(callback)
        sendRequest(builder)
    }

    /**
     * For example, queryVipProducts<ArrayList<String>> hands Gson the whole type
     * ArrayList<String>, so a data array parses into strings rather than generic maps.
     */
    inline fun <reified T> queryVipProducts(json: JSONObject, callback: RewardCallback<T>) =
        postTyped(StringDecoder.decrypt(""), json, object : TypeToken<T>() {}.type, callback)

    inline fun <reified T> queryProductList(json: JSONObject, callback: RewardCallback<T>) =
        postTyped(StringDecoder.decrypt(""), json, object : TypeToken<T>() {}.type, callback)

    inline fun <reified T> checkOrder(json: JSONObject, callback: RewardCallback<T>) =
        postTyped(StringDecoder.decrypt(""), json, object : TypeToken<T>() {}.type, callback)

    inline fun <reified T> reportPayClick(json: JSONObject, callback: RewardCallback<T>) =
        postTyped(StringDecoder.decrypt(""), json, object : TypeToken<T>() {}.type, callback)

    inline fun <reified T> discountReport(json: JSONObject, callback: RewardCallback<T>) =
        postTyped(StringDecoder.decrypt(""), json, object : TypeToken<T>() {}.type, callback)

    inline fun <reified T> reportPaySuccess(json: JSONObject, callback: RewardCallback<T>) =
        postTyped(StringDecoder.decrypt(""), json, object : TypeToken<T>() {}.type, callback)

    inline fun <reified T> queryAutoRenewalState(json: JSONObject, callback: RewardCallback<T>) =
        postTyped(StringDecoder.decrypt(""), json, object : TypeToken<T>() {}.type, callback)

    inline fun <reified T> queryOpenAutoRenewal(json: JSONObject, callback: RewardCallback<T>) =
        postTyped(StringDecoder.decrypt(""), json, object : TypeToken<T>() {}.type, callback)

    inline fun <reified T> queryDetainInfo(json: JSONObject, callback: RewardCallback<T>) =
        postTyped(StringDecoder.decrypt(""), json, object : TypeToken<T>() {}.type, callback)
}
