/*
 * Reads MainTabs' tab list and its static pending tab. findTabIndex maps the pending class name to
 * a tab index and then clears it, so a second call returns 0. An unknown name also gives 0.
 */
package unnamed

import com.dalritro.pipi.wallpaper.home.fragment.InteractFragment
import com.dalritro.pipi.wallpaper.home.fragment.MainFragment
import com.dalritro.pipi.wallpaper.mine.MineFragment
import com.dalritro.pipi.wallpaper.theme.ThemeFragment
import com.dalritro.pipi.wallpaper.widget_new.fragment.WidgetFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** MainTabs: the default tab set, and the pending tab a launch may ask for. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class MainTabsTest {

    @Test
    fun theDefaultAppShowsWallpapersInteractWidgetsThemesAndMine() {
        // findTabIndex counts in this tab order, which puts MineFragment at index 4.
        val tabs = MainTabs.getTabs()
        assertEquals(
            listOf(MainFragment::class.java, InteractFragment::class.java, WidgetFragment::class.java,
                ThemeFragment::class.java, MineFragment::class.java),
            tabs.map { it.fragment!!.javaClass })
        // each tab has its own selected and normal icon
        assertTrue(tabs.all { it.pageCount != 0 && it.pageIndex != 0 && it.pageCount != it.pageIndex })
    }

    @Test
    fun aPendingTabIsFoundOnceThenForgotten() {
        val tabs = MainTabs.getTabs()
        MainTabs.setPendingTabClass(MineFragment::class.java.name)
        // The first lookup finds the pending tab, and that lookup consumes it.
        assertEquals(4, MainTabs.findTabIndex(tabs))
        assertEquals(0, MainTabs.findTabIndex(tabs))
    }

    @Test
    fun anUnknownPendingTabFallsBackToTheFirst() {
        MainTabs.setPendingTabClass("no.such.Fragment")
        assertEquals(0, MainTabs.findTabIndex(MainTabs.getTabs()))
    }
}
