package unnamed

interface PhaseListener {
    fun onPrepare()
    fun onStart()

    // Runs the phases in order.
    fun execute() {
        onPrepare()
        onStart()
        onStop()
        onRelease()
    }

    fun onStop()
    fun onRelease()

    /** Runs a listener's phases in order (what the dialogs' execute() hands itself to). */
    object LifecycleRunner {
        fun runLifecycle(listener: PhaseListener) {
            listener.onPrepare()
            listener.onStart()
            listener.onStop()
            listener.onRelease()
        }
    }
}
