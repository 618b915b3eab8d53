package unnamed

import com.blankj.utilcode.util.SPUtils

/** The app's default preferences (blankj SPUtils), as [AppPreferences] gives them. */
object SettingsStore {
    @JvmStatic
    fun getPreferences(): SPUtils = AppPreferences.getPreferences()
}
