/*
 * Sends JSON bodies through BaseNetApi. Both public methods wrap the body in a NetReqBuilder with
 * a URL from getApiUrl and the caller's listener, then hand it to sendSignedRequest.
 */
package unnamed

import org.json.JSONObject

/**
 * JSON 事件发送器
 */
class JsonEventSender : BaseNetApi() {

    override fun getModuleName(): String {
        return StringDecoder.decrypt("")
    }

    private val eventType = StringDecoder.decrypt("")

    private val apiPath = StringDecoder.decrypt("")

    
    /**
     * Goes through sendEventInternal with the signature flag left false, unlike send, whose
     * postJson default passes true.
     */
    fun sendEvent(json: JSONObject, callback: ApiCallbacks.JsonResponseListener) {
        sendEventInternal(eventType, json, callback)
    }

    /**
     * 发送统计数据（签名请求）
     */
    fun send(json: JSONObject, callback: ApiCallbacks.JsonResponseListener) {
        this.postJson(apiPath, json, callback)
    }

    /**
     * 核心发送逻辑
     */
    private fun sendEventInternal(
        type: String,
        json: JSONObject?,
        callback: ApiCallbacks.JsonResponseListener,
        withSignature: Boolean = false
    ) {
        val openApi = ApiCallbacks.NetReqBuilder()
        openApi.setUrl(getApiUrl(type))
            .setParams(json ?: JSONObject())  // 参数体
        openApi.setCallback(callback)
        sendSignedRequest(openApi, withSignature)
    }

    private fun postJson(
        s: String,
        json: JSONObject?,
        listener: ApiCallbacks.JsonResponseListener,
        z: Boolean = true
    ) {
        ApiCallbacks.NetReqBuilder().let {
            it.setUrl(getApiUrl(s))
                .setParams(json ?: JSONObject())
            it.setCallback(listener)
            sendSignedRequest(it, z)
        }
    }
}
