package unnamed

/** Delayed main-thread tasks, removable before they run. */
object MainThreadHelper {
    @JvmStatic
    fun postDelayed(task: Runnable, delayMillis: Long) = TaskExecutor2.runDelayed(task, delayMillis)

    @JvmStatic
    fun removeCallbacks(task: Runnable?) = TaskExecutor2.removeCallback(task)
}
