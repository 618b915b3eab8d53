package unnamed

/** Error listener of HttpUtil's reports. */
class HttpCallbacks {
    interface ErrorListener : Callbacks.ErrorListener
}
