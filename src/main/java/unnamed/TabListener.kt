package unnamed

import com.dalritro.pipi.wallpaper.theme.bean.ThemeTabBean

/** Receives the theme tabs, or action() when they could not be loaded. */
interface TabListener {
    fun action()

    fun onTabsLoaded(tabs: ArrayList<ThemeTabBean>)
}
