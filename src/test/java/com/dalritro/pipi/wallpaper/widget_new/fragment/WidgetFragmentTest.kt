/*
 * Adds a WidgetFragment to a plain AppCompatActivity, hands it a WidgetListDto through
 * onWidgetListLoaded, and reads back the titles of the category tab layout. Four categories go in
 * and three of them have widget entries. The titles are expected in category order, with the
 * category that has no widgets dropped.
 */
package com.dalritro.pipi.wallpaper.widget_new.fragment

import android.app.Application
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.elment.MinAbleTabLayout
import com.dalritro.pipi.wallpaper.widget.bean.WidgetCategoryDto
import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean
import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoDto
import com.dalritro.pipi.wallpaper.widget.bean.WidgetListDto
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import android.os.Looper

/**
 * Browse: the widget tab lists the widget families. The server's list reaches the page through the data
 * manager's callback (its request path and reply field are hidden: WidgetDataManager.kt:413-420), so the
 * test hands the page the list the way the callback does; a family without widgets gets no tab.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WidgetFragmentTest {

    @Test
    fun widgetListGivesOneTabPerFamilyWithWidgets() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // Set before the fragment is added, so the fragment's views inflate against the app's
        // theme.
        activity.setTheme(R.style.AppTheme)
        val fragment = WidgetFragment()
        // commitNow attaches the fragment synchronously, so its view exists before the list is
        // delivered.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()

        // A category is a code and a display name. A widget group ties widget codes to a category
        // code, and each WidgetInfoBean carries that same categoryCode.
        fun family(code: String, name: String) = WidgetCategoryDto(code, name)
        fun widgets(code: String, vararg widgetCodes: String) =
            WidgetInfoDto(code, widgetCodes.map { WidgetInfoBean(widgetCode = it, categoryCode = code) })
        fragment.onWidgetListLoaded(
            WidgetListDto(
                widgetCategoryList = listOf(
                    family("clock", "时钟"), family("calendar", "日历"), family("empty", "空"),
                    family("memorial", "纪念日")
                ),
                widgetInfoList = listOf(
                    widgets("clock", "Clock_Simple_22"), widgets("calendar", "Calendar_Regular_1"),
                    widgets("memorial", "Memorial_Love_22", "Memorial_Love_42")
                )
            )
        )
        // Runs the work posted to the main thread while the tabs are built, before they are
        // counted.
        shadowOf(Looper.getMainLooper()).idle()

        val tabs = fragment.requireView().findViewById<MinAbleTabLayout>(R.id.tbCategory)
        val titles = (0 until tabs.tabCount).map {
            // Each tab uses a custom view, and the category name is the text of its tvTabItem.
            tabs.getTabAt(it)!!.customView!!.findViewById<TextView>(R.id.tvTabItem).text.toString()
        }
        // The order follows widgetCategoryList. The category "empty" has no matching
        // WidgetInfoDto, so it gets no tab.
        assertEquals(listOf("时钟", "日历", "纪念日"), titles)
    }
}
