/*
 * Service that turns itself into a foreground service with a notification, then runs a repeating
 * timer task. The companion starts it, using a foreground start on Android O and later, unless its
 * running flag is already set. onCreate sets that flag, posts the notification and schedules a
 * task that calls Tag.startTimer at once and then every 10 seconds. The flag lives in the
 * companion, so isRunning reflects it across instances, and only setRunning clears it.
 */
package com.dalritro.pipi.wallpaper.base

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Binder
import android.os.Build
import android.os.IBinder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.constants.Tag
import unnamed.StringDecoder
import java.util.Timer
import java.util.TimerTask

class MyForegroundService : Service() {

    /**
     * Lazy, so the Timer and its thread are created on the first getTimer call, made from
     * startTimer.
     */
    private val timerLazy = lazy { Timer() }
    /**
     * The current time is appended, so each service instance uses a new channel id.
     */
    private val channelId = StringDecoder.decode("") + System.currentTimeMillis()

    /**
     * Each bind returns a fresh LocalBinder, which adds no methods.
     */
    override fun onBind(intent: Intent?): IBinder = LocalBinder()

    class LocalBinder : Binder()

    private fun startTimer() {
        getTimer().schedule(object : TimerTask() {
            override fun run() {
                Tag.startTimer(StringDecoder.decode(""))
            }
        }, 0, 10000)
    }

    private fun getTimer() = timerLazy.value

    override fun onCreate() {
        Tag.startTimer(StringDecoder.decode(""))
        super.onCreate()
        // Set before the notification is built, so start calls that come in meanwhile return
        // early.
        running = true
        showForegroundNotification()
        startTimer()
    }

    private fun showForegroundNotification() {
        Tag.startTimer(StringDecoder.decode(""))

        val mNotificationManager =
            getSystemService(StringDecoder.decode("")) as NotificationManager

        val builder: Notification.Builder = Notification.Builder(this)
            .setContentTitle(getString(R.string.app_name))
            .setContentText(StringDecoder.decode(""))
            .setSmallIcon(R.mipmap.icon)

        // From O on, a notification needs a channel, so one is created with high importance and
        // tied to the builder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            val importance: Int = NotificationManager.IMPORTANCE_HIGH
            val mChannel = NotificationChannel(
                channelId,
                resources.getString(R.string.app_name), importance
            )
            mNotificationManager.createNotificationChannel(mChannel)

            builder.setChannelId(channelId)
        }

        val notification: Notification = builder.build()

        startForeground(11003, notification)
    }

    companion object ServiceController {
        private var running = false

        val isRunning: Boolean
            get() = running

        /** The overlay services (charge, island, text lock) keep the app in front through this foreground service. */
        val controller: ServiceController get() = this

        fun attach(service: Service) = start(service)

        fun startForeground(service: Service) = start(service)

        fun start(context: Context) {
            // Returns without starting anything while the flag is set; attach and startForeground
            // only forward here.
            if (isRunning) return
            val intent = Intent(context, MyForegroundService::class.java)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // A service started this way must call startForeground soon after, which onCreate
                // does through showForegroundNotification.
                context.startForegroundService(intent)
            } else {
                context.startService(intent)
            }
        }

        fun setRunning(running: Boolean) {
            this.running = running
        }
    }
}
