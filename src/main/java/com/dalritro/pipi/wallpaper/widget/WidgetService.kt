/*
 * A service that, once created, moves itself to the foreground through MyForegroundService and
 * starts a timer that fires every second. Each tick passes a rising count to
 * WidgetManager2.scheduleRefresh. onDestroy leaves the foreground and cancels the timer, so
 * ticking stops with the service instance. Binding returns a new LocalBinder, which declares no
 * methods.
 */
package com.dalritro.pipi.wallpaper.widget

import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.IBinder

import com.dalritro.pipi.wallpaper.base.MyForegroundService
import com.dalritro.pipi.wallpaper.base.constants.Tag

import java.util.Timer
import java.util.TimerTask

import unnamed.StringDecoder
import unnamed.WidgetManager2

class WidgetService() : Service() {
    /**
     * Replaced by a new LocalBinder on every onBind call.
     */
    var binder: LocalBinder? = null
    /**
     * Starts at 0 and is never reset, so refreshes see 0, 1, 2, … for the life of the instance.
     */
    var tickCount: Int = 0
    private val timer by lazy { Timer() }

    // Runs once per second, passing the running tick count on
    private fun startTimer() {
        // A delay of 0 makes the first tick run at once, then every 1000 ms. The task runs on the
        // Timer's own background thread, not the main thread.
        timer.schedule(object : TimerTask() {
            override fun run() {
                Tag.log(
                    StringDecoder.decrypt(""),
                    StringDecoder.decrypt("")
                )
                WidgetManager2.scheduleRefresh(tickCount)
                tickCount++
            }
        }, 0, 1000L)
    }

    private fun startForegroundNotice() {
        MyForegroundService.start(this)
    }

    override fun onBind(p0: Intent?): IBinder? {
        binder = LocalBinder()
        return binder
    }

    class LocalBinder : Binder() {
    }

    override fun onCreate() {
        Tag.log(
            StringDecoder.decrypt(""),
            StringDecoder.decrypt("")
        )
        super.onCreate()
        startForegroundNotice()
        startTimer()
    }

    override fun onDestroy() {
        super.onDestroy();
        // Passing true also removes the foreground notification.
        stopForeground(true)
        // A cancelled Timer cannot schedule again; a new service instance creates its own through
        // the lazy delegate.
        timer.cancel()
        Tag.log(
            StringDecoder.decrypt(""),
            StringDecoder.decrypt("")
        )
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Tag.log(
            StringDecoder.decrypt(""),
            StringDecoder.decrypt("")
        )
        return super.onStartCommand(intent, flags, startId)
    }
}
