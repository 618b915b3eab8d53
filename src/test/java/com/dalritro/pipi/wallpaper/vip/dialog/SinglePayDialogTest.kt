/*
 * Opens the single-purchase offer for a wallpaper, taps "buy this one" and then taps pay in the
 * confirmation that takes its place, after clearing PayManager's single and current products. The
 * main looper is idled after each tap so the dialogs can swap. The last checks are that the
 * confirmation is still open, that the callback heard nothing and that the payment is not
 * finished.
 */
package com.dalritro.pipi.wallpaper.vip.dialog

import android.app.Application
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.blankj.utilcode.util.Utils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.PayManager
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
import unnamed.PayCallback

/**
 * Single purchase: "buy this one" opens the pay confirmation; with no single product from the server
 * (PayManager.getVipProduct4SinglePay finds none, its route being hidden like the VIP list's) paying starts no
 * payment, tells the caller nothing and the item stays locked.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SinglePayDialogTest {

    @Test
    fun buyingOneWithoutAProductStartsNoPayment() {
        Utils.init(RuntimeEnvironment.getApplication())
        // Both products are cleared first, so the confirmation has nothing to pay for, whatever
        // was stored before.
        PayManager.setSingleProduct(null)
        PayManager.setCurrentProduct(null)
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.setTheme(R.style.AppTheme)
        val answers = mutableListOf<String>()
        val helper = EventHelper().apply { bean = WallPaperBean(type = 1) }

        // The offer cannot be cancelled, so it can only close through the tap below.
        DialogHelper.Builder(activity).setCancelable(false).setDialog(
            SinglePayDialog(activity, SinglePayDialog.Scene.WALLPAPER, helper, object : PayCallback<Int, Int> {
                // Both branches record into answers, so any answer from the dialog would show up
                // in the final empty-list check.
                override fun onSuccess(result: Int) { answers += "paid" }
                override fun onFailure(error: Int) { answers += "failed" }
            })
        ).show()
        shadowOf(Looper.getMainLooper()).idle()
        val offer = ShadowDialog.getLatestDialog()
        offer.findViewById<View>(R.id.tvSinglePay).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // After the tap, the offer has closed and the confirmation is the latest dialog.
        assertFalse(offer.isShowing)

        val confirm = ShadowDialog.getLatestDialog()
        assertTrue(confirm.isShowing)
        confirm.findViewById<View>(R.id.llPay).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // With no product, the pay tap leaves the confirmation open instead of closing it.
        assertTrue(confirm.isShowing)
        assertEquals(emptyList<String>(), answers)
        // The pay state stays unfinished, so the item stays locked.
        assertFalse(PayManager.isPayFinished())
    }
}
