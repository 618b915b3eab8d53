package unnamed

/** Listener holder of the app side; its JSON callback is the base net layer's listener. */
class NetworkCallbacks {
    interface JsonCallback : ApiCallbacks.JsonResponseListener
}
