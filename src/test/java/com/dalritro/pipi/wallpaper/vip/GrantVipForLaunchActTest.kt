package com.dalritro.pipi.wallpaper.vip

import android.app.Application
import android.content.Intent
import android.widget.ImageView
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.Utils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseVipActivity
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.main.MainActivity
import localserver.LocalApi.Companion.awaitMain
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The VIP offer at launch; closing it without buying goes on to the main page once the launch ad is
 * over. Here ads are off (AdManager's switch), so the ad answers "failed" at once; with ads on the page waits for
 * the ad engine's answer to AdTag.AD_11003 (GrantVipForLaunchAct.kt:242), which gives none under the test runner.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GrantVipForLaunchActTest {

    @After
    fun tearDown() {
        AdManager.enableAds()
    }

    @Test
    fun closingTheLaunchOfferGoesOnToTheMainPage() {
        AdManager.disableAds()
        val app = RuntimeEnvironment.getApplication()
        Utils.init(app)
        SPUtils.getInstance().clear()
        BaseVipActivity.helperHolder.setEventHelper(EventHelper())
        val controller = Robolectric.buildActivity(GrantVipForLaunchAct::class.java).setup()
        val page = controller.get()

        page.findViewById<ImageView>(R.id.imgClose).performClick()
        var next: Intent? = null
        awaitMain(10_000) { shadowOf(page).nextStartedActivity?.also { next = it } != null }

        assertEquals(MainActivity::class.java.name, next?.component?.className)
        assertTrue(page.isFinishing)
    }
}
