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
}
