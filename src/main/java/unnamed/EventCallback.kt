package unnamed

/** Hears that an awaited event happened (an ad watched to its end, ...). */
interface EventCallback {
    fun onEvent()
}
