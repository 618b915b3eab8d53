/*
 * Calls a listener again and again on the main thread until stopped: start posts a runnable that
 * calls onTick and then reposts itself, and stop removes it.
 */
package unnamed

class RepeatingTimer2(private val listener: TickListener) {
    private var task: Runnable? = null
    /**
     * Stops a second start from posting a second chain.
     */
    private var running = false

    /** 间隔时间（毫秒）。 */
    var intervalMs: Long = 1000L

    fun interface TickListener {

        fun onTick()
    }

    fun start() {
        if (!running) {
            running = true
            task = object : Runnable {
                override fun run() {
                    listener.onTick()

                    // The interval is read at each repost, so a change takes effect from the next
                    // tick.
                    MainThreadHelper.postDelayed(this, intervalMs)
                }
            }

            MainThreadHelper.postDelayed(task!!, intervalMs)
        }
    }

    fun stop() {
        if (running) {
            running = false
            MainThreadHelper.removeCallbacks(task)
        }
    }

    fun setInterval(interval: Long) {
        intervalMs = interval
    }
}
