package unnamed

/** Listener holder used by the theme calls; its listener is the base net layer's. */
class ResponseCallbacks {
    interface JsonResponseListener : ApiCallbacks.JsonResponseListener
}
