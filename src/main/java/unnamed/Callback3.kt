package unnamed

/**
 * Generic one-value callback of the app: [call] with the result; [onCallback] is the same call under the other
 * name the callers use.
 */
fun interface Callback3<T> {
    fun call(t: T)

    fun onCallback(t: T) {
        call(t)
    }
}
