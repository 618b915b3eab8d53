package unnamed

import org.json.JSONObject
import unnamed.NetRequest.JsonResponseListener
import unnamed.NetRequest.NetRequestBuilder

class JsonEventSender : BaseNetApi() {

    private val apiPath = StringDecoder.decrypt("")

    override fun getModuleName(): String {
        return StringDecoder.decrypt("")
    }

    private fun postJson(
        s: String,
        json: JSONObject?,
        listener: JsonResponseListener,
        z: Boolean = true
    ) {
        NetRequestBuilder().let {
            it.setUrl(getApiUrl(s))
                .setBody(json ?: JSONObject())
            it.setListener(listener)
            sendSignedRequest(it, z)
        }
    }

    fun sendEvent(json: JSONObject, listener: JsonResponseListener) {
        this.postJson(apiPath, json, listener)
    }
}
