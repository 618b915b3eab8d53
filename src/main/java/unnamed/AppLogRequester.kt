/*
 * Sends HTTP requests through the instance's network client, one to fetch config and one to upload
 * events. Each target URL is a base address plus the non-empty query values, and the headers are
 * merged from an optional provider. Both request methods share buildUrl and buildHeaders, then
 * decode the response bytes as UTF-8 text and hand them to ResultWrapper.parser. A failed config
 * fetch yields null, while a failed event upload yields an error result built by the parser.
 */
package unnamed

import android.net.Uri
import org.json.JSONObject
import java.util.HashMap

class AppLogRequester(var appLogInstance: AppLogInstance) {

    /**
     * Any failure in the request or the parse is caught and turned into null, so callers must
     * null-check the result.
     */
    fun fetchConfig(uri: String, queryParam: QueryParam): ResultWrapper<ConfigResult>? {
        return try {
            // Unlike postEvents, the first byte argument is 0 and no body is passed; the last
            // argument is 60 * 1000 = 60000.
            val responseBody = appLogInstance.netClient.request(
                0.toByte(), appLogInstance.api.urlBuilder.build(
                    buildUrl(
                        uri,
                        queryParam.getParams()
                    )
                ), null, buildHeaders(), 0.toByte(), true, 60 * 1000
            )
            ResultWrapper.parser.parse(responseBody.toString(Charsets.UTF_8), ConfigResult::class.java)
        } catch (throwable: Throwable) {
            null
        }
    }

    fun postEvents(uri: String, request: RequestBody, queryParam: QueryParam): ResultWrapper<com.bytedance.bdtracker.n> {
        return try {
            val responseBody = appLogInstance.netClient.request(
                1.toByte(), appLogInstance.api.urlBuilder.build(
                    buildUrl(
                        uri,
                        queryParam.getParams()
                    )
                ), request.getBody(), buildHeaders(), 0.toByte(), true, 60 * 1000
            )
            ResultWrapper.parser.parse(responseBody.toString(Charsets.UTF_8), com.bytedance.bdtracker.n::class.java)
        } catch (throwable: Throwable) {
            // Failures become a parser-built error result instead of null, which is why this
            // method's return type is non-nullable.
            ResultWrapper.parser.error<com.bytedance.bdtracker.n>(throwable)
        }
    }

    fun buildHeaders(): HashMap<String, String> {
        val headers = HashMap<String, String>(2)
        val supplier = appLogInstance.headerProvider

        if (supplier != null) {
            // A non-null headerSupplier takes precedence over getHeaders(); a null or empty map
            // adds nothing, leaving the map empty.
            val providedHeaders = if (supplier.headerSupplier != null) {
                supplier.headerSupplier!!.get()
            } else {
                supplier.getHeaders()
            }
            if (providedHeaders != null && !providedHeaders.isEmpty()) {
                headers.putAll(providedHeaders)
            }
        }

        // The collected headers, possibly none, are passed with the instance to ApiHeaders.build,
        // whose map is what the request sends.
        return ApiHeaders.build(headers, appLogInstance)
    }

    fun buildUrl(url: String, query: JSONObject): String {
        val queryStringBuilder = Uri.parse(url).buildUpon()

        // Keys whose optString value is empty are skipped, e.g. {"a":"1","b":""} on base "/p"
        // yields "/p?a=1".
        for (k in query.keys()) {
            if (!query.optString(k).isNullOrEmpty()) {
                queryStringBuilder.appendQueryParameter(k, query.optString(k))
            }
        }

        return queryStringBuilder.build().toString()
    }
}
