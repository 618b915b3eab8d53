package com.dalritro.pipi.wallpaper.charge

import android.app.Application
import android.os.Looper
import android.view.LayoutInflater
import androidx.appcompat.app.AppCompatActivity
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.Utils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import localserver.bindableService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.util.ReflectionHelpers
import java.lang.ref.WeakReference

/**
 * Choosing a charging animation switches it on, binds ChargeAnimServices and registers the
 * battery receiver; the service's binder then lays the animation over the screen.
 * (The receiver's actions are hidden strings, so a real ACTION_POWER_CONNECTED does not reach it:
 * ChargeManager.kt initBatteryListener / onReceive.)
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ChargeManagerTest {

    @Test
    fun choosingAnAnimationBindsTheServiceAndShowsTheOverlay() {
        val app = RuntimeEnvironment.getApplication()
        Utils.init(app)
        SPUtils.getInstance().clear()
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.setTheme(R.style.AppTheme)
        // what Android hands the app when it binds the service
        bindableService(app, ChargeAnimServices::class.java)
        val receiversBefore = shadowOf(app).registeredReceivers.size

        ChargeManager.setWallpaper(activity, WallPaperBean(type = 1))
        shadowOf(Looper.getMainLooper()).idle()

        // (ChargeManager.isSwitchEnabled() can't be read back: its key and the bean's are the same hidden "")
        assertEquals(1, shadowOf(app).boundServiceConnections.size)
        assertEquals(receiversBefore + 1, shadowOf(app).registeredReceivers.size)
        val binder = ChargeManager.binderRef?.get()
        assertNotNull(binder)

        ChargeManager.refreshBinder()
        assertTrue(!binder!!.isIdle)
        ChargeManager.refreshBinderUi()
        assertTrue(binder.isIdle)
        ChargeManager.timer?.cancel()
    }

    /** The shown animation's clock is refreshed every ten seconds: the timer's thread leaves its views to the main one. */
    @Test
    fun theClockTickKeepsToTheMainThread() {
        val app = RuntimeEnvironment.getApplication()
        Utils.init(app)
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.setTheme(R.style.AppTheme)
        bindableService(app, ChargeAnimServices::class.java)
        ChargeManager.receiver = null // registered with another test's application
        ChargeManager.setWallpaper(activity, WallPaperBean(type = 1))
        // createFloatView stops on its hidden colours (ChargeManager.kt:283): the view it makes is handed over, in a window
        val view = LayoutInflater.from(activity).inflate(R.layout.layout_float_window, null)
        activity.setContentView(view)
        ReflectionHelpers.setStaticField(ChargeManager::class.java, "viewRef", WeakReference(view))
        shadowOf(Looper.getMainLooper()).idle()
        var failure: Throwable? = null
        val handler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { _, e -> failure = e }

        try { Thread.sleep(10_500) } finally { Thread.setDefaultUncaughtExceptionHandler(handler) }
        shadowOf(Looper.getMainLooper()).idle()

        assertNull(failure)
        ChargeManager.timer?.cancel()
        ChargeManager.receiver = null
    }
}
