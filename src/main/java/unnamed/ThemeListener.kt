package unnamed

import com.dalritro.pipi.wallpaper.theme.ThemeBean

/** What ThemeApi.loadTheme reports: the theme, or [action] when the request failed. */
interface ThemeListener {
    fun onThemeLoaded(it: ThemeBean)

    fun action() {}

    /** the page asks again after a failure */
    fun onRetry(i: Int) {}
}
