/*
 * Builds API URLs and sends JSON requests for subclasses that name a module. getApiUrl joins the
 * base URL, the module name and a path and adds a timestamp. The caller puts that URL and the
 * params on a NetRequestBuilder. sendRequest or sendSignedRequest then builds the request through
 * RequestBuilder and runs it through a new ApiCallbacks. The base URL comes from a system property
 * when one is set, otherwise from AppConfig.envType.
 */
package unnamed

import unnamed.ApiCallbacks.NetRequestBuilder

abstract class BaseNetApi {
    private fun buildUrl(baseUrl: String, funName: String, path: String): String {
        val buffer = StringBuilder()
        buffer.append(baseUrl).append(funName).append(path)
        // Searches the whole joined string, base URL included, so a path that already has a query
        // gets '&': base "b/", funName "m", path "x?a=1" gives "b/mx?a=1&rd=<millis>".
        if (buffer.indexOf("?") == -1) {
            buffer.append("?")
        } else {
            buffer.append("&")
        }
        // URLs built in different milliseconds always differ.
        buffer.append("rd=").append(System.currentTimeMillis())
        return buffer.toString()
    }

    /**
     * Data request
     *
     * 数据请求
     */
    fun sendRequest(netRequestBuilder: NetRequestBuilder) {
        val url = netRequestBuilder.apiUrl
        val json = netRequestBuilder.params
        // If the URL or the params are null, nothing is built or executed, and no error is raised.
        if (url != null && json != null) {
            val request =
                RequestBuilder(netRequestBuilder.context).build(url, json)
            ApiCallbacks(netRequestBuilder).execute(request)
        }
    }

    fun getUrl(funName: String, path: String): String {
        return buildUrl(getBaseUrl(), funName, path)
    }

    fun getApiUrl(path: String): String {
        return getUrl(getModuleName(), path)
    }

    fun sendSignedRequest(netRequestBuilder: NetRequestBuilder, update: Boolean) {
        val url = netRequestBuilder.apiUrl
        val json = netRequestBuilder.params
        if (url != null && json != null) {
            val request =
                RequestBuilder(netRequestBuilder.context).build(
                    url, json, update
                )
            netRequestBuilder.setUpdate(update)
            ApiCallbacks(netRequestBuilder).execute(request)
        }
    }

    open fun getBaseUrl(): String {
        // A set property overrides envType. Subclasses may also override this method.
        System.getProperty(BASE_URL_PROPERTY)?.let { return it }
        return when (AppConfig.envType) {
            0 -> "https://test-api.service.example/"
            2 -> "https://service.example/"
            else -> "https://api.service.example/"
        }
    }

    abstract fun getModuleName(): String

    companion object {
        /** System property naming the API server's base URL (e.g. http://127.0.0.1:8080/); unset keeps the app's host. */
        const val BASE_URL_PROPERTY = "pipi.api.baseUrl"
    }
}
