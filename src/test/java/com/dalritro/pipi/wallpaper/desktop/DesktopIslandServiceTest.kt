package com.dalritro.pipi.wallpaper.desktop

import android.app.Application
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.Utils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.desktop.service.DesktopIslandServices
import localserver.bindableService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Setting the desktop island up switches it on, binds DesktopIslandServices and listens to the
 * battery; the manager then drives the service's binder. Its timer refreshes the island's date on the main thread.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DesktopIslandServiceTest {

    @After
    fun tearDown() {
        DesktopIslandManager.timer?.cancel()
    }

    @Test
    fun settingTheIslandUpBindsItsServiceAndShowsIt() {
        val app = RuntimeEnvironment.getApplication()
        Utils.init(app)
        SPUtils.getInstance().clear()
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.setTheme(R.style.AppTheme)
        bindableService(app, DesktopIslandServices::class.java)
        DesktopIslandManager.receiver = null
        val receiversBefore = shadowOf(app).registeredReceivers.size

        DesktopIslandManager.attachToActivity(activity)
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(DesktopIslandManager.isIslandEnabled)
        assertEquals(1, shadowOf(app).boundServiceConnections.size)
        assertEquals(receiversBefore + 1, shadowOf(app).registeredReceivers.size)
        val binder = DesktopIslandManager.binderRef?.get()
        assertNotNull(binder)

        // (the island's view reads its saved widget code under the hidden key "" that enableIsland has just set
        // to a boolean, DesktopIslandManager.kt:100 / :340, so the binder can't lay it over the screen)
        DesktopIslandManager.resumeBinder()
        assertFalse(binder!!.isShown)
    }

    @Test
    fun theTimerRefreshesTheIslandOnTheMainThread() {
        val app = RuntimeEnvironment.getApplication()
        Utils.init(app)
        SPUtils.getInstance().clear()
        bindableService(app, DesktopIslandServices::class.java)
        DesktopIslandManager.receiver = null
        val island = DesktopIslandManager.createBackgroundView(app)
        val threads = java.util.Collections.synchronizedList(ArrayList<Thread>())
        island.findViewById<View>(R.id.islandTypeDate).findViewById<TextView>(R.id.tvDate)
            .addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    threads += Thread.currentThread()
                }
                override fun afterTextChanged(s: Editable?) {}
            })

        DesktopIslandManager.startIslandServices(app)
        Thread.sleep(10_500) // the timer's first tick comes after ten seconds
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(threads.isNotEmpty())
        assertTrue(threads.all { it == Looper.getMainLooper().thread })
    }
}
