package com.dalritro.pipi.wallpaper.vip

import android.app.Application
import android.content.Intent
import android.os.Looper
import android.widget.ImageView
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.Utils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseVipActivity
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Job 54: the VIP offer at launch; closing it without buying shows the launch ad and goes on to the main page.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GrantVipForLaunchActTest {

    @Test
    fun closingTheLaunchOfferGoesOnToTheMainPage() {
        val app = RuntimeEnvironment.getApplication()
        Utils.init(app)
        SPUtils.getInstance().clear()
        BaseVipActivity.helperHolder.setEventHelper(EventHelper())
        val controller = Robolectric.buildActivity(GrantVipForLaunchAct::class.java).setup()
        val page = controller.get()

        page.findViewById<ImageView>(R.id.imgClose).performClick()
        val end = System.currentTimeMillis() + 10_000
        var next: Intent? = null
        while (next == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            next = shadowOf(page).nextStartedActivity
            if (next == null) Thread.sleep(20)
        }

        assertEquals(MainActivity::class.java.name, next?.component?.className)
        assertTrue(page.isFinishing)
    }
}
