/*
 * Exercises two dialogs from the detail screen, each shown on an AppCompatActivity given the app
 * theme. The first test starts the local API, opens the support dialog through
 * WallPaperModuleHelper and waits until the server has received a request. It then idles the main
 * looper and inspects the latest dialog: the red packet info line is hidden, and a click on the
 * play-ad row dismisses the dialog and calls onPlayAd once. The second shows a RedPackageDialog
 * through DialogHelper, clicks open then use, and expects only the confirm callback.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.app.Application
import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.Utils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.main.bean.RedPackage
import localserver.LocalApi
import localserver.LocalApi.Companion.awaitMain
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import unnamed.AdCallback
import unnamed.DialogHelper

/**
 * The support-the-author offer asks the server for a red packet (none is waiting, so no red packet
 * line shows) and, when the user picks the ad, closes and hands on to the reward ad. A red packet, opened and
 * used, tells its caller so.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SupportAuthorDialogTest {

    @get:Rule val api = LocalApi()

    @Test
    fun watchingTheAdClosesTheOfferAndStartsTheReward() {
        Utils.init(RuntimeEnvironment.getApplication())
        // Preferences are cleared so that values saved by earlier tests cannot change what the
        // dialog shows.
        SPUtils.getInstance().clear()
        // The server must be running before the dialog opens, because the test waits for the
        // request the dialog sends.
        val server = api.start()
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // The theme is set before any dialog is inflated from it.
        activity.setTheme(R.style.AppTheme)
        var adsAsked = 0

        WallPaperModuleHelper.showSupportAuthorDialog(activity, EventHelper().apply { actionType = 1 }, object : AdCallback {
            override fun onPlayAd() { adsAsked++ }
        })
        // awaitMain only shows that a request arrived. The short pause and the idle that follow
        // let the reply be handled and any view updates posted to the main looper run before the
        // dialog is inspected.
        awaitMain(10_000) { server.requests().isNotEmpty() }
        Thread.sleep(200)
        shadowOf(Looper.getMainLooper()).idle()

        val shown = ShadowDialog.getLatestDialog()
        assertTrue(shown.isShowing)
        assertTrue(server.requests().isNotEmpty())
        // With no red packet waiting, the red packet info line stays GONE.
        assertEquals(View.GONE, shown.findViewById<TextView>(R.id.tvRedInfo).visibility)

        shown.findViewById<LinearLayout>(R.id.llPlayAd).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(shown.isShowing)
        // The callback counter proves the ad was asked for exactly once per click.
        assertEquals(1, adsAsked)
    }

    @Test
    fun usingAnOpenedRedPacketConfirmsItToTheCaller() {
        Utils.init(RuntimeEnvironment.getApplication())
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.setTheme(R.style.AppTheme)
        val heard = mutableListOf<String>()
        DialogHelper.Builder(activity).setDialog(RedPackageDialog(activity, object : RedPackageDialog.RedPackageCallback {
            override fun onConfirm() { heard += "confirm" }
            override fun onCancel() { heard += "cancel" }
            override fun close() { heard += "close" }
        }, RedPackage())).show()
        shadowOf(Looper.getMainLooper()).idle()

        val shown = ShadowDialog.getLatestDialog()
        // The packet is opened first and only then used, following the dialog's order of steps.
        shown.findViewById<View>(R.id.imgOpen).performClick()
        shown.findViewById<View>(R.id.tvUse).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(shown.isShowing)
        // Using the packet must report confirm alone; neither cancel nor close may fire.
        assertEquals(listOf("confirm"), heard)
    }
}
