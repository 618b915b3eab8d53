package unnamed

import com.blankj.utilcode.util.SPUtils

/** The app's default preferences (blankj SPUtils), where the push settings are kept. */
object Util {
    @JvmStatic
    fun loadFromAssets(): SPUtils = AppPreferences.getPreferences()
}
