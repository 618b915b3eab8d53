package unnamed

/** Listener holder of the theme and source requests: the base net layer's listeners under these names. */
class RequestCallbacks {
    interface JsonResponseListener : ApiCallbacks.JsonResponseListener

    interface SuccessListener<T> : Callbacks.SuccessListener<T>

    interface ErrorListener : HttpCallbacks.ErrorListener

    interface Callback2<T> : Callbacks.Callback2<T>
}
