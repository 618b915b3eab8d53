package unnamed

/** Result callback of the detail actions (like, collect, download): onSuccess with the result, onFailed without. */
interface Callback {
    fun onSuccess(t: Any?)
    fun onFailed()
}
