package unnamed

/** One result handed back once it is known (TimedResultCallback, OnceResultCallback wrap it). */
fun interface ResultCallback2<T> {
    fun onResult(result: T)
}
