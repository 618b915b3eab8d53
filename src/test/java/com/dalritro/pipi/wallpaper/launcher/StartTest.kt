package com.dalritro.pipi.wallpaper.launcher

import android.content.Intent
import android.view.View
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.enum_class.PayType
import com.dalritro.pipi.wallpaper.main.MainActivity
import com.dalritro.pipi.wallpaper.vip.GrantVipForLaunchAct
import com.dalritro.pipi.wallpaper.vip.VipProductView
import localserver.LocalApi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The start as the system does it, on a phone of 360 x 740 dp: Robolectric creates MainApplication from the manifest
 * (its onCreate runs all it calls), then the launcher activity. LauncherPresenter's chain can't run on by itself here:
 * hidden strings stop it, and MainActivity's home tab stops on a hidden colour (README, "Running the app"). So the walk
 * goes on the way the chain's last step sends a user without VIP (showGrantVipForLaunch): the launch VIP offer, where it
 * picks each way to pay and closes the offer, which opens MainActivity. Each screen is saved under target/screens/;
 * every view it shows must have a size and lie on the screen, and each touch must reach its control.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = MainApplication::class, qualifiers = "w360dp-h740dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartTest {
    @get:Rule val api = LocalApi(started = true)

    @Test
    fun theStartShowsTheLauncherAndTheVipOfferWorksByTouch() {
        assertTrue(RuntimeEnvironment.getApplication() is MainApplication)
        val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        val launcher = Robolectric.buildActivity(MyLauncherActivity::class.java, launch).create().start().resume()
        val splash = launcher.get().findViewById<View>(R.id.llLaunchAd)
        assertEquals(View.GONE, splash.visibility)
        Screens.assertShown(launcher.get())
        assertTrue(Screens.save(launcher.get(), "01-launcher").length() > 0)

        // showGrantVipForLaunch: the launcher opens the offer and finishes (its queued steps go with it)
        GrantVipForLaunchAct.start(launcher.get(), EventHelper())
        val offerIntent = shadowOf(launcher.get()).nextStartedActivity
        launcher.pause().stop().destroy()
        val offer = Robolectric.buildActivity(GrantVipForLaunchAct::class.java, offerIntent).setup().get()
        Screens.assertShown(offer)
        Screens.save(offer, "02-vip-offer")
        val products = offer.findViewById<VipProductView>(R.id.vipProductView)
        Screens.tap(offer, R.id.rlAliPay)
        assertEquals(PayType.ALI, products.payType)
        Screens.tap(offer, R.id.rlWxPay)
        assertEquals(PayType.WX, products.payType)
        Screens.tap(offer, R.id.imgClose)
        assertEquals(MainActivity::class.java.name, shadowOf(offer).nextStartedActivity?.component?.className)
    }
}
