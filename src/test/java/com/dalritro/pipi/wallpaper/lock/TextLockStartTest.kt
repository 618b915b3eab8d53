package com.dalritro.pipi.wallpaper.lock

import android.app.Application
import android.app.Service
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.CheckBox
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.decorate.DecorateAccessibilityService
import com.dalritro.pipi.wallpaper.decorate.DecorateService
import com.dalritro.pipi.wallpaper.lock.parameter.TextLockParameterActivity
import localserver.LocalApi
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.util.ReflectionHelpers

/**
 * From the text lock page the user opens its settings and turns the lock on; once the accessibility
 * service connects, the text lock service is bound and its binder kept by TextLockManager.
 * (All TextLockManager and DecorateManager keys are the hidden key "": turning the lock on also reads as the
 * decorate auto-change flag, so DecorateService is bound too; the locked apps' list is read as a string under
 * that key, which now holds a boolean, TextLockManager.kt:162, so a locked app coming to the front stops there;
 * the lock's window manager is asked for under a hidden name, TextLockService.kt:48.)
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TextLockStartTest {

    private val app = RuntimeEnvironment.getApplication()
    @get:Rule val api = LocalApi(started = true)

    @After
    fun stop() {
        TextLockManager.setLockBinderRef(null)
    }

    /** what the system hands back when [service]'s class is bound */
    private fun bindable(service: Class<out Service>): Any {
        val intent = Intent(app, service)
        val binder = Robolectric.buildService(service).create().get().onBind(intent)
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, ComponentName(app, service), binder)
        return binder!!
    }

    @Test
    fun turningTheLockOnStartsTheLockService() {
        val lockBinder = bindable(TextLockService::class.java)
        bindable(DecorateService::class.java)
        val main = Robolectric.buildActivity(TextLockMainActivity::class.java).setup().get()

        main.findViewById<View>(R.id.tvTextLockSetting).performClick()
        val settingsIntent = shadowOf(main).nextStartedActivity
        assertEquals(TextLockParameterActivity::class.java.name, settingsIntent.component!!.className)
        val settings = Robolectric.buildActivity(TextLockParameterActivity::class.java, settingsIntent).setup().get()
        settings.findViewById<View>(R.id.appLockSwitch).findViewById<CheckBox>(R.id.checkBox).performClick()
        assertEquals(true, TextLockManager.isTextLockEnabled())

        val accessibility = Robolectric.buildService(DecorateAccessibilityService::class.java).create().get()
        ReflectionHelpers.callInstanceMethod<Any>(accessibility, "onServiceConnected")
        shadowOf(Looper.getMainLooper()).idle()

        assertSame(lockBinder, TextLockManager.getLockBinderRef()?.get())
    }
}
