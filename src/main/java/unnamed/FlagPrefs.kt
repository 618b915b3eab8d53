/*
 * Stores one boolean flag in the default SPUtils store; it reads false until setFlagSet writes
 * true, and nothing here clears it.
 */
package unnamed

import com.blankj.utilcode.util.SPUtils

/**
 * 通过 SPUtils 存储的布尔标志位
 */
object FlagPrefs {
    @JvmField
    val flagKey: String = StringDecryptor.decrypt("")

    fun isFlagSet(): Boolean {
        val prefs = SPUtils.getInstance()
        return prefs.getBoolean(flagKey, false)
    }

    fun setFlagSet() {
        val prefs = SPUtils.getInstance()
        prefs.put(flagKey, true)
    }


}
