/*
 * Central debug logging helper: every method funnels into log or logError, which write to Logcat
 * only when AppConfig.isDebug() is true. The many short wrappers differ only in which of the
 * decoded tag strings they pass and whether a toast may be shown. No state changes after the
 * object is initialised, so calls need no particular order.
 */
package com.dalritro.pipi.wallpaper.base.constants

import android.util.Log
import com.blankj.utilcode.util.ToastUtils
import unnamed.AppConfig
import unnamed.StringDecoder

object Tag {
    private val defaultTag: String = StringDecoder.decrypt("")
    private val extraTag: String = StringDecoder.decrypt("")
    private val msgTag: String = StringDecoder.decrypt("")
    private val reservedTag: String = StringDecoder.decrypt("")
    val TAG: String = defaultTag
    /**
     * Both getters return the object itself, so a call such as Tag.DOWNLOAD.log(msg) reaches the
     * same methods as Tag.log(msg).
     */
    val DOWNLOAD: Tag get() = this
    val REPORT: Tag get() = this
    val LOG_TAG: String = defaultTag
    fun logDebug(msg: String) = log(msg)
    fun logWithArgs(msg: String) = log(msg)
    /**
     * The only wrapper that can forward the toast flag; it pins the tag to msgTag.
     */
    fun logMsg(msg: String, toastShow: Boolean = false) {
        log(msg, msgTag, toastShow)
    }

    fun log(msg: String, tag: String = defaultTag, toastShow: Boolean = false) {
        // 仅在 AppConfig.isDebug() 为真时输出日志和提示
        if (AppConfig.isDebug()) {
            Log.i(tag, msg)
            if (toastShow) {
                ToastUtils.showShort(msg)
            }
        }
    }

    fun reportTag(msg: String) = log(msg, reservedTag)
    fun startTimer(msg: String) = log(msg)
    fun logTag(msg: String) = log(msg, reservedTag)
    fun info(msg: String) = log(msg)
    fun logI(msg: String) = log(msg)
    fun logInfo(msg: String) = log(msg)
    fun logD(msg: String) = log(msg)
    fun print(msg: String) = log(msg)
    fun e(msg: String) = logError(msg)
    fun logSimple(tag: String, msg: String) = log(msg, tag)
    fun debug(tag: String, msg: String) = log(msg, tag)

    /**
     * Uses the same debug gate as log but writes at error level, and has no toast option.
     */
    fun logError(msg: String, tag: String = defaultTag) {
        if (AppConfig.isDebug()) Log.e(tag, msg)
    }

    fun logExtra(msg: String, tag: String = extraTag, toastShow: Boolean = false) {
        log(msg, tag, toastShow)
    }
}
