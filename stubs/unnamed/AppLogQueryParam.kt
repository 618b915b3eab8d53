// Stands in for ByteDance AppLog's (not served) request parts as AppLogRequester reads them: the query parameters
// of a request (QueryParam), an upload's body (RequestBody), the config answer (ConfigResult) and the common
// headers (ApiHeaders).
package unnamed

import org.json.JSONObject

class QueryParam(private val params: JSONObject = JSONObject()) {
    fun getParams(): JSONObject = params
}

class RequestBody(private val body: ByteArray?) {
    fun getBody(): ByteArray? = body
}

class ConfigResult {
    var message: String? = null
    var status: Int = 0
}

object ApiHeaders {
    /** The headers of an AppLog request: the provider's headers as they are (the stand-in adds none). */
    fun build(headers: HashMap<String, String>, instance: AppLogInstance): HashMap<String, String> = headers
}
