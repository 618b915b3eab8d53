/*
 * Hosts NatureHomeFragment in a bare AppCompatActivity and passes it the same two-category list
 * twice. It then checks that the fragment's pager adapter and its TabLayout each hold two entries,
 * not four. Order matters: the API address, Utils and the current app are set before the fragment
 * is added. The theme is set before its views inflate, and the fragment is committed at once so
 * that showCategories finds its views.
 */
package com.dalritro.pipi.wallpaper.nature

import android.app.Application
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import com.blankj.utilcode.util.Utils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.google.android.material.tabs.TabLayout
import localserver.LocalApi
import localserver.attachCurrentApp
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Nature mode's home: one page and one tab per category. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NatureHomeFragmentTest {
    @get:Rule val api = LocalApi()

    /** The categories shown a second time (loaded again, e.g. when the host refreshes the page) replace the first ones. */
    @Test
    fun categoriesShownAgainKeepOnePageAndOneTabPerCategory() {
        // No server is expected on port 1, so requests the fragment makes by itself fail, and only
        // the categories passed below are shown.
        api.pointAt("http://127.0.0.1:1/")
        Utils.init(RuntimeEnvironment.getApplication())
        attachCurrentApp(RuntimeEnvironment.getApplication())
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.setTheme(R.style.AppTheme)
        val fragment = NatureHomeFragment().withStartPage(0)
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val categories = arrayListOf(
            CategoryBean().apply { id = 1; name = "Sky" },
            CategoryBean().apply { id = 2; name = "Sea"; defaultShow = true }
        )

        fragment.showCategories(categories)
        fragment.showCategories(categories)
        // Runs the work the two calls posted to the main looper before the counts are read.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(2, fragment.adapter.itemCount)
        assertEquals(2, fragment.requireView().findViewById<TabLayout>(R.id.tbHome).tabCount)
    }
}
