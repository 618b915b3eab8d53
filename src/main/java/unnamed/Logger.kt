/*
 * Every method forwards to LogUtils: log, d, logDebug and debug go to logDebug, error goes to
 * logExceptionMessage, and warn goes to logWarn.
 */
package unnamed

/**
 * The app's logger: [LogUtils] (turned on by LogUtils.setEnabled in debug builds) under the names the callers use.
 */
object Logger {

    /** Java callers: `Logger.instance.debug(...)`. */
    @JvmField
    val instance: Logger = this

    @JvmStatic
    fun log(tag: String?, msg: String?) = LogUtils.logDebug(tag, msg)

    @JvmStatic
    fun d(tag: String?, msg: String?) = LogUtils.logDebug(tag, msg)

    @JvmStatic
    fun logDebug(tag: String?, msg: String?) = LogUtils.logDebug(tag, msg)

    @JvmStatic
    fun logInfo(tag: String?, msg: String?) = LogUtils.logInfo(tag, msg)

    @JvmStatic
    fun logWarn(tag: String?, msg: String?) = LogUtils.logWarn(tag, msg)

    @JvmStatic
    fun logWarnProbe(tag: String?, msg: String?) = LogUtils.logWarnProbe(tag, msg)

    @JvmStatic
    fun logExceptionMessage(tag: String?, msg: String?) = LogUtils.logExceptionMessage(tag, msg)

    fun debug(tag: String?, msg: String?) = LogUtils.logDebug(tag, msg)

    fun warn(tag: String?, msg: String?) = LogUtils.logWarn(tag, msg)

    fun error(tag: String?, msg: String?) = LogUtils.logExceptionMessage(tag, msg)
}
