/*
 * Drives pattern-lock setup and unlock checks, and keeps the state the lock screen reads back:
 * hintText and the firstDrawDone, isConfirmed, settingSuccess and isForgotEnabled flags. During
 * setup, the first drawn pattern is held in memory, and a matching second drawing is stored
 * through AesCipher in shared preferences. During checking, the stored value is read back through
 * AesCipher.decrypt and compared with the drawn pattern. Patterns are compared as the text of the
 * index list, such as "[0, 4, 8]", so drawing order matters. reset clears the attempt count and
 * setup progress before a new flow.
 */
package com.dalritro.pipi.wallpaper.textlock.utils

import android.text.TextUtils
import android.util.Log
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.textlock.widget.LockViewState
import unnamed.AesCipher
import unnamed.StringDecoder

typealias  LockCallback = (LockViewState) -> Unit

/**
 * 九宫格密码设置与验证逻辑
 */
class PatternHelper {

    companion object {
        const val MAX_TRIES = 5
        const val MIN_POINTS = 2
        private val patternKey = StringDecoder.decrypt("")
    }

    var firstDrawDone = false
        private set

    var settingSuccess = false

    var hintText: String? = null
        private set
    private val successHint = StringDecoder.decrypt("")
    private val confirmHint = StringDecoder.decrypt("")
    private val unlockHint = StringDecoder.decrypt("")
    private val promptHint = String.format(StringDecoder.decrypt(""), MIN_POINTS)
    private val mismatchHint = StringDecoder.decrypt("")

    var isForgotEnabled = false
    private var errorCount = 0

    var isConfirmed = false
        private set
    private var firstPattern = ""


    private var storedPattern: String? = null

    /**
     * Clamped at zero. For example, errorCount 3 gives 2, and any count of five or more gives 0.
     */
    private val remainingAttempts: Int get() = if (errorCount < MAX_TRIES) MAX_TRIES - errorCount else 0

    private fun listToString(list: List<Int>) = list.toString()

    private fun loadStoredPattern(): String? = SPUtils.getInstance()?.getString(patternKey)?.let { AesCipher.decrypt(it) }

    private fun buildRemainingHint() = String.format(StringDecoder.decrypt(""), remainingAttempts)

    /**
     * 设置之需要两次输入获取密码
     *
     * @param list
     * @param callback 有以下几个可能：
     * 1、FINISH_DRAW_LINE_FOR_FIRST 绘制了第一次
     * 2、ERROR_DRAW_LINE_FOR_SECOND 两次不一致
     * 3、FINISH_DRAW_LINE_FOR_SECOND 两次绘制一致
     */
    fun validateForSetting(list: List<Int>?, callback: LockCallback = {}) {
        // Both flags are cleared on every call, so they only describe the most recent drawing.
        firstDrawDone = false
        isConfirmed = false
        when {
            // A pattern with fewer than MIN_POINTS points only sets the hint; no callback fires
            // and firstPattern is kept.
            list == null || list.size < MIN_POINTS -> hintText = promptHint
            firstPattern.isEmpty() -> {
                // Held only in memory until a second drawing matches. A mismatch keeps it, so the
                // user can retry the confirmation without redrawing the first pattern.
                firstPattern = listToString(list)
                hintText = successHint
                firstDrawDone = true
                callback.invoke(LockViewState.FINISH_DRAW_LINE_FOR_FIRST)
            }
            firstPattern == listToString(list) -> {
                hintText = confirmHint
                saveEncryptedPattern(firstPattern)
                firstDrawDone = true
                isConfirmed = true
                callback.invoke(LockViewState.FINISH_DRAW_LINE_FOR_SECOND)
            }
            else -> {
                hintText = mismatchHint
                callback.invoke(LockViewState.ERROR_DRAW_LINE_FOR_SECOND)
            }
        }
    }


    fun reset() {
        errorCount = 0
        firstPattern = ""
        firstDrawDone = false
        isConfirmed = false
        settingSuccess = false
        isForgotEnabled = false
    }


    /**
     * 验证图案是否正确
     *
     * @param list
     * @param callback 有以下几个可能：
     * 1、ERROR_UNLOCK 验证失败
     * 2、FINISH_UNLOCK 验证通过
     */
    fun validateForChecking(list: List<Int>?, callback: LockCallback = {}) {
        settingSuccess = false
        if (list == null || list.size < MIN_POINTS) {
            // A too-short pattern counts as a failure and raises errorCount, but returns without
            // invoking the callback. Forgot becomes available from the second failure onwards.
            isForgotEnabled = ++errorCount >= 2
            hintText = buildRemainingHint()
            return
        }
        // Read again on every check, so a pattern saved after this helper was created is picked
        // up.
        storedPattern = loadStoredPattern()
        Log.i(StringDecoder.decrypt(""), StringDecoder.decrypt(""))
        // A missing stored pattern counts as a mismatch, so checking fails until setup has saved
        // one.
        if (TextUtils.isEmpty(storedPattern) || storedPattern != listToString(list)) {
            isForgotEnabled = ++errorCount >= 2
            hintText = buildRemainingHint()
            callback.invoke(LockViewState.ERROR_UNLOCK)
        } else {
            hintText = unlockHint
            settingSuccess = true
            // errorCount is not cleared on success; only reset sets it back to zero.
            isForgotEnabled = true
            callback.invoke(LockViewState.FINISH_UNLOCK)
        }
    }

    private fun saveEncryptedPattern(pattern: String) {
        Log.i(StringDecoder.decrypt(""), StringDecoder.decrypt(""))
        // The value returned by AesCipher.encrypt is what gets stored, and loadStoredPattern
        // passes it through AesCipher.decrypt before comparing.
        val encrypt = AesCipher.encrypt(pattern)
        SPUtils.getInstance().put(patternKey, encrypt)
    }
}
