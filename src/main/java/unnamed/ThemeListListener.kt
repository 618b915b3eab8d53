package unnamed

import com.dalritro.pipi.wallpaper.theme.ThemeBean

/** What ThemeApi.loadThemes reports: one page of themes, or [action] when the request failed. */
interface ThemeListListener {
    fun onThemeListLoaded(list: ArrayList<ThemeBean>)

    fun action() {}

    /** the list's tab was selected */
    fun onPageSelected(position: Int) {}
}
