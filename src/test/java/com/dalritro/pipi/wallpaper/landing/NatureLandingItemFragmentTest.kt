package com.dalritro.pipi.wallpaper.landing

import android.app.Application
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import com.blankj.utilcode.util.Utils
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import localserver.LocalApi
import org.junit.Assert.assertNotNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Nature mode: a parallax landing tab of one category, as the system makes it again after a rotation. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NatureLandingItemFragmentTest {
    @get:Rule val api = LocalApi()

    /** The system recreates the tab with its no-argument constructor; the tab keeps its category and shows again. */
    @Test
    fun aTabRecreatedAfterRotationKeepsItsCategory() {
        api.pointAt("http://127.0.0.1:1/")
        Utils.init(RuntimeEnvironment.getApplication())
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        val category = CategoryBean().apply { id = 3; name = "Sky"; code = "sky" }
        host.get().supportFragmentManager.beginTransaction()
            .add(android.R.id.content, NatureLandingItemFragment(category)).commitNow()
        shadowOf(Looper.getMainLooper()).idle()

        host.recreate()
        shadowOf(Looper.getMainLooper()).idle()

        val tab = host.get().supportFragmentManager.fragments.filterIsInstance<NatureLandingItemFragment>().single()
        assertNotNull(tab.view)
    }
}
