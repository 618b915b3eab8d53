package unnamed

/** Result of a typed API call (HttpRequester): the answer's data, or the server's message on failure. */
interface RewardCallback<T> {

    fun onSuccess(data: T?)

    fun onFailure(msg: String?) {}
}
