/*
 * Checks that MagicFragment, added to a bare themed AppCompatActivity, keeps exactly one page and
 * one tab per category when showCategories runs twice with the same list. The API is pointed at an
 * address where nothing answers, so the only categories the fragment gets are the two fed by the
 * test. Utils and the current app are attached before the activity is built.
 */
package com.dalritro.pipi.wallpaper.magic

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

/** The magic tab: one page and one tab per magic category. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MagicFragmentTest {
    @get:Rule val api = LocalApi()

    /** The categories shown a second time (loaded again from the no-network view) replace the first ones. */
    @Test
    fun categoriesLoadedAgainKeepOnePagePerCategory() {
        // Any fetch the fragment starts for itself fails here, so it cannot add categories of its
        // own.
        api.pointAt("http://127.0.0.1:1/")
        Utils.init(RuntimeEnvironment.getApplication())
        attachCurrentApp(RuntimeEnvironment.getApplication())
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.setTheme(R.style.AppTheme)
        val fragment = MagicFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val categories = arrayListOf(
            CategoryBean().apply { id = 1; name = "Fire" },
            CategoryBean().apply { id = 2; name = "Snow"; defaultShow = true }
        )

        // Same two categories twice: if the second call added to the first, the adapter and the
        // tab bar would hold 4 each, not 2.
        fragment.showCategories(categories)
        fragment.showCategories(categories)
        // Runs work posted to the main looper so both counts are read after it.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(2, fragment.adapter.itemCount)
        assertEquals(2, fragment.requireView().findViewById<TabLayout>(R.id.magicTbHome).tabCount)
    }
}
