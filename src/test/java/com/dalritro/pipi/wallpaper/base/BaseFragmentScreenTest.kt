package com.dalritro.pipi.wallpaper.base

import android.app.Application
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.theme.ThemeBean
import com.dalritro.pipi.wallpaper.theme.ThemeBgItemFragment
import com.dalritro.pipi.wallpaper.theme.ThemeWallpaperBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * A screen on BaseFragment (the theme background page) opens with its layout: BaseFragment inflates
 * getLayoutId's layout and calls initView once the view exists, which lists the page's pictures.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BaseFragmentScreenTest {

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
}
