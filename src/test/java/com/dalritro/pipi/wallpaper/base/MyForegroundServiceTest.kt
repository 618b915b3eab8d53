package com.dalritro.pipi.wallpaper.base

import android.app.Application
import android.app.Service
import android.content.Intent
import android.os.IBinder
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * An overlay service (charging animation, text lock, island...) keeps the app in front by starting
 * the foreground service, but not again while it runs.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MyForegroundServiceTest {

    class OverlayService : Service() {
        override fun onBind(intent: Intent?): IBinder? = null
    }

    @After
    fun tearDown() {
        MyForegroundService.setRunning(false)
    }

    @Test
    fun overlayServiceStartsTheForegroundServiceOnlyWhileItIsNotRunning() {
        val app = RuntimeEnvironment.getApplication()
        MyForegroundService.setRunning(false)
        val overlay = Robolectric.buildService(OverlayService::class.java).create().get()

        MyForegroundService.controller.attach(overlay)
        val started = shadowOf(app).nextStartedService
        assertEquals(MyForegroundService::class.java.name, started.component!!.className)

        // (the service itself looks its NotificationManager up under a hidden name, which stops it here;
        // once it runs it says so)
        MyForegroundService.setRunning(true)
        MyForegroundService.controller.startForeground(overlay)
        assertNull(shadowOf(app).nextStartedService)
    }
}
