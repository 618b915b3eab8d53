package unnamed

/** Listener holder of the login state store: Volley's listeners under these names. */
class NetResponse {
    interface Listener<T> : Callbacks.Listener<T>

    interface ErrorListener : Callbacks.ErrorListener
}
