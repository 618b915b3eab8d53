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
import localserver.ApiServer
import org.junit.After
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
import unnamed.AdCallback
import unnamed.BaseNetApi

/**
 * Job 55: the support-the-author offer asks the server for a red packet (none is waiting, so no red packet
 * line shows) and, when the user picks the ad, closes and hands on to the reward ad.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SupportAuthorDialogTest {

    private var server: ApiServer? = null

    @After
    fun tearDown() {
        System.clearProperty(BaseNetApi.BASE_URL_PROPERTY)
        server?.stop()
    }

    @Test
    fun watchingTheAdClosesTheOfferAndStartsTheReward() {
        Utils.init(RuntimeEnvironment.getApplication())
        SPUtils.getInstance().clear()
        server = ApiServer.start(0)
        System.setProperty(BaseNetApi.BASE_URL_PROPERTY, server!!.baseUrl())
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.setTheme(R.style.AppTheme)
        var adsAsked = 0

        WallPaperModuleHelper.showSupportAuthorDialog(activity, EventHelper().apply { actionType = 1 }, object : AdCallback {
            override fun onPlayAd() { adsAsked++ }
        })
        val end = System.currentTimeMillis() + 10_000
        while (server!!.requests().isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        Thread.sleep(200)
        shadowOf(Looper.getMainLooper()).idle()

        val shown = ShadowDialog.getLatestDialog()
        assertTrue(shown.isShowing)
        assertTrue(server!!.requests().isNotEmpty())
        assertEquals(View.GONE, shown.findViewById<TextView>(R.id.tvRedInfo).visibility)

        shown.findViewById<LinearLayout>(R.id.llPlayAd).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(shown.isShowing)
        assertEquals(1, adsAsked)
    }
}
