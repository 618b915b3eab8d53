package unnamed

/** Logs a caught exception to the app's log. */
object ExceptionLogger {
    @JvmStatic
    fun logException(e: Throwable) {
        Logger.logExceptionMessage(ExceptionLogger::class.java.simpleName, e.stackTraceToString())
    }
}
