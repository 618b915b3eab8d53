package unnamed

/** Runs a block on the main thread. */
object MainHandler {
    @JvmStatic
    fun post(block: () -> Unit) = TaskExecutor2.post { block() }
}
