package unnamed

/** Listener holder of the config requests: the request layer's listeners under these names. */
class ApiResponse {
    interface Callback2<T> : Callbacks.Callback2<T>

    interface ErrorListener : Callbacks.ErrorListener
}
