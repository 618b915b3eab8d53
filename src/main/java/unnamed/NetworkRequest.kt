package unnamed

/** Listener holder used by the audio loader; its listener is the base net layer's. */
class NetworkRequest {
    abstract class JsonResponseListener : ApiCallbacks.JsonResponseListener
}
