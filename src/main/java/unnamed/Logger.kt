package unnamed

import android.util.Log

/**
 * The app's logger: writes to logcat in debug builds (the same condition under which MainApplication
 * turns on [LogUtils]), under the names the callers use.
 */
object Logger {

    /** Java callers: `Logger.instance.debug(...)`. */
    @JvmField
    val instance: Logger = this

    private fun enabled(): Boolean = AppConfig.isDebug()

    @JvmStatic
    fun log(tag: String?, msg: String?) = logDebug(tag, msg)

    @JvmStatic
    fun d(tag: String?, msg: String?) = logDebug(tag, msg)

    @JvmStatic
    fun logDebug(tag: String?, msg: String?) {
        if (enabled() && msg != null) Log.d(tag ?: "", msg)
    }

    @JvmStatic
    fun logInfo(tag: String?, msg: String?) {
        if (enabled() && msg != null) Log.i(tag ?: "", msg)
    }

    @JvmStatic
    fun logWarn(tag: String?, msg: String?) {
        if (enabled() && msg != null) Log.w(tag ?: "", msg)
    }

    @JvmStatic
    fun logWarnProbe(tag: String?, msg: String?) = logWarn(tag, msg)

    @JvmStatic
    fun logExceptionMessage(tag: String?, msg: String?) {
        if (enabled() && msg != null) Log.e(tag ?: "", msg)
    }

    fun debug(tag: String?, msg: String?) = logDebug(tag, msg)

    fun warn(tag: String?, msg: String?) = logWarn(tag, msg)

    fun error(tag: String?, msg: String?) = logExceptionMessage(tag, msg)
}
