// Stands in for drake Net's BodyRequest (com.drake:net, not served): a request with a JSON body, sent through OkHttp.
package com.drake.net.request

import com.drake.net.NetConfig
import com.drake.net.exception.NetException
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import java.lang.reflect.Type

class BodyRequest(val method: String = "POST") {
    private var path: String = ""
    private var body: String = "{}"
    private val headers = LinkedHashMap<String, String>()

    fun setPath(path: String) {
        this.path = path
    }

    fun setHeader(name: String, value: String) {
        headers[name] = value
    }

    /** Sets the JSON body from these fields. */
    fun json(fields: Map<String, Any?>) {
        body = JSONObject(fields).toString()
    }

    fun url(): String {
        if (path.startsWith("http://") || path.startsWith("https://")) return path
        val host = NetConfig.host
        return if (host.endsWith("/") && path.startsWith("/")) host + path.substring(1) else host + path
    }

    fun buildRequest(): Request {
        val builder = Request.Builder().url(url())
        headers.forEach { (k, v) -> builder.header(k, v) }
        val requestBody = body.toRequestBody("application/json; charset=utf-8".toMediaType())
        return builder.method(method, if (method == "GET") null else requestBody).build()
    }

    /** Sends the request and converts the answer with [NetConfig.converter]. */
    fun <M> execute(type: Type): M {
        val request = buildRequest()
        val response = NetConfig.okHttpClient.newCall(request).execute()
        response.use {
            @Suppress("UNCHECKED_CAST")
            return NetConfig.converter.convert<M>(type, it) ?: throw NetException(request, "empty answer")
        }
    }
}
