package unnamed

/** Hands over one parsed value ([call]) once the request brought it. */
fun interface DataCallback<T> {
    fun call(data: T)
}
