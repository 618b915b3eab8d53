package com.dalritro.pipi.wallpaper.pet

import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.Utils
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter

/**
 * The pet unlock rule of job 30: with ads on and no VIP, opening a pet first goes through the reward-ad offer;
 * once the reward is earned the pet stays unlocked, and opening it again asks for no ad.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PetUnlockTest {

    private fun idle(ms: Long = 300) {
        val end = System.currentTimeMillis() + ms
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    private fun adOffers() = ShadowDialog.getShownDialogs().count { d ->
        d.findViewById<View>(R.id.llPlayAd) != null && d.isShowing
    }

    @Test
    fun aPetOpensAfterTheRewardAndStaysUnlocked() {
        val app = RuntimeEnvironment.getApplication()
        Utils.init(app)
        SPUtils.getInstance().clear()
        MainApplication.currentApp = MainApplication().also {
            ReflectionHelpers.callInstanceMethod<Any>(it, "attachBaseContext", ClassParameter.from(Context::class.java, app))
        }
        PetDetailAct.setCurrentPet(PetBean(id = 88, wallpaperName = "Dog"))
        val page = Robolectric.buildActivity(PetDetailAct::class.java, Intent(app, PetDetailAct::class.java)).setup().get()
        idle()

        page.findViewById<View>(R.id.tvOpenPet).performClick()
        idle()
        assertEquals(1, adOffers())

        // the user takes the reward ad
        val offer = ShadowDialog.getShownDialogs().last { it.findViewById<View>(R.id.llPlayAd) != null }
        offer.findViewById<LinearLayout>(R.id.llPlayAd).performClick()
        idle(3000)
        assertEquals(0, adOffers())

        // opening the same pet again asks for no ad
        val before = ShadowDialog.getShownDialogs().size
        page.findViewById<View>(R.id.tvOpenPet).performClick()
        idle()
        assertEquals(0, adOffers())
        assertTrue(ShadowDialog.getShownDialogs().size >= before)
    }
}
