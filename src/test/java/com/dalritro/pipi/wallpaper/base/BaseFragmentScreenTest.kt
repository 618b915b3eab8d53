package com.dalritro.pipi.wallpaper.base

import android.app.Application
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.landing.LandingWallpaperFragment
import com.dalritro.pipi.wallpaper.theme.ThemeBean
import com.dalritro.pipi.wallpaper.theme.ThemeBgItemFragment
import com.dalritro.pipi.wallpaper.theme.ThemeWallpaperBean
import com.google.android.material.tabs.TabLayout
import localserver.LocalApi
import localserver.attachCurrentApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * A screen on BaseFragment (the theme background page) opens with its layout: BaseFragment inflates
 * getLayoutId's layout and calls initView once the view exists, which lists the page's pictures.
 * A screen on BaseTabFragment (the parallax landing tabs) shows one page and one tab per category.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BaseFragmentScreenTest {
    @get:Rule val api = LocalApi()

    @Test
    fun themeBackgroundPageOpensWithItsLayoutAndListsItsPictures() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.setTheme(R.style.AppTheme)
        val fragment = ThemeBgItemFragment().apply {
            setPosition(1)
            setThemeBean(ThemeBean().apply {
                wps = arrayListOf(
                    ThemeWallpaperBean(wpUrl = "picture", wpType = 1),
                    ThemeWallpaperBean(wpUrl = "video", wpType = 0)
                )
            })
        }

        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()

        val list = fragment.requireView().findViewById<RecyclerView>(R.id.rcvThemeBg)
        assertNotNull(list.adapter)
        assertEquals(1, list.adapter!!.itemCount)
    }

    /** The categories shown a second time (loaded again, e.g. from the no-network view) replace the first ones. */
    @Test
    fun categoriesShownAgainKeepOnePageAndOneTabPerCategory() {
        api.pointAt("http://127.0.0.1:1/")
        attachCurrentApp(RuntimeEnvironment.getApplication())
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.setTheme(R.style.AppTheme)
        val fragment = LandingWallpaperFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val categories = arrayListOf(
            CategoryBean().apply { id = 1; name = "Sky" },
            CategoryBean().apply { id = 2; name = "Sea"; defaultShow = true }
        )

        fragment.showCategories(categories)
        fragment.showCategories(categories)
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(2, fragment.adapter.itemCount)
        assertEquals(2, fragment.requireView().findViewById<TabLayout>(R.id.baseTabOptions).tabCount)
    }
}
