/*
 * Checks the countdown of the offer shown after a failed payment. The offer is built with a
 * VipPayController for a 9.9 product and given a count of 2, then shown through DialogBuilder. The
 * test drives the main looper and real time until the open button moves up, then checks that
 * tvCountInfo is GONE. Utils.init runs first so the blankj utilities have the application before
 * the dialog uses them.
 */
package com.dalritro.pipi.wallpaper.base.pay.dialog

import android.app.Application
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.blankj.utilcode.util.Utils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean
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
import unnamed.DialogHelper
import unnamed.VipPayController
import java.time.Duration

/** The offer shown after a failed payment counts down its time and hides the count when the time is up. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PayFailedDetainDialogTest {

    @Test
    fun theCountIsHiddenWhenTheTimeIsUp() {
        Utils.init(RuntimeEnvironment.getApplication())
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.setTheme(R.style.AppTheme)
        val offer = PayFailedDetainDialog(VipPayController(activity, VipProductBean(showAmount = "9.9"))) {}
        // A count of two is short enough to run out inside the three-second limit of the loop
        // below.
        offer.count = 2

        DialogHelper.DialogBuilder(activity).setCancelable(false).setView(offer).show()
        // A first 20 ms lets the dialog lay out, so open.top is measured while the count is still
        // shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        val shown = ShadowDialog.getLatestDialog()
        val open = shown.findViewById<View>(R.id.tvOpen)
        // The count's view taking no space is what moves the button up: GONE frees the space,
        // while INVISIBLE would keep it.
        val openTop = open.top
        // the offer's last second runs out on the timer; the button then moves up into the hidden count's place
        val end = System.currentTimeMillis() + 3000
        // Each pass advances the looper's clock and also sleeps in real time, so a countdown
        // driven either way makes progress. At about 20 ms a pass, the deadline allows roughly 150
        // passes.
        while (open.top >= openTop && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(20)
        }

        assertEquals(View.GONE, shown.findViewById<View>(R.id.tvCountInfo).visibility)
        assertTrue("the count still takes its place", open.top < openTop)
    }
}
