/*
 * Shows a full-screen overlay window holding an unlock screen with a looping video wallpaper
 * behind it, and removes it again once the user unlocks. The inner binder owns all of the state: a
 * showing/hidden flag, a window manager, layout params and one player, all created lazily and
 * reused. show() inflates the layout, starts the clock timer, adds the window, logs an event and
 * plays the cached wallpaper. hide() is called on successful unlock or secret verification, and it
 * undoes the window side. The service starts in the foreground on creation, hands out a binder on
 * bind and destroys the last one on teardown.
 */
package com.dalritro.pipi.wallpaper.lock

import com.google.android.exoplayer2.MediaItem
import android.app.Service
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.PixelFormat
import android.net.Uri
import android.os.Binder
import android.os.Build
import android.os.IBinder
import android.view.Gravity
import android.view.LayoutInflater
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.MyForegroundService
import com.dalritro.pipi.wallpaper.base.expand.runInUIThread
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.lock.secret.TextLockSecretProtectionView
import com.dalritro.pipi.wallpaper.textlock.widget.LockViewMode
import com.dalritro.pipi.wallpaper.textlock.widget.LockViewState
import com.dalritro.pipi.wallpaper.textlock.widget.TextLockerView
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.Timer
import java.util.TimerTask
import unnamed.AnalyticsHelper
import unnamed.StringDecoder
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.Player

class TextLockService : Service() {
    private var binder: TextLockBinder? = null

    /**
     * Each bind creates one of these, and its fields live as long as the binder does.
     */
    inner class TextLockBinder : Binder() {
        // 0: hidden, 1: showing
        private var state = 0

        /**
         * The service looks up the window manager once on first use and casts it; a wrong service
         * name would surface here as a ClassCastException.
         */
        private val winManager: WindowManager by lazy {
            getSystemService(StringDecoder.decryptRaw("")) as WindowManager
        }

        /**
         * From API 26, TYPE_APPLICATION_OVERLAY is the overlay type apps must use, while older
         * releases fall back to TYPE_PHONE.
         */
        private val wmParams: WindowManager.LayoutParams by lazy {
            WindowManager.LayoutParams().apply {
                type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                } else {
                    WindowManager.LayoutParams.TYPE_PHONE
                }
                // Only FLAG_LAYOUT_IN_SCREEN is set, without FLAG_NOT_FOCUSABLE or
                // FLAG_NOT_TOUCHABLE, so the overlay covers the screen and takes input.
                flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                format = PixelFormat.TRANSLUCENT

                width = ViewGroup.LayoutParams.MATCH_PARENT
                height = ViewGroup.LayoutParams.MATCH_PARENT

                gravity = Gravity.CENTER

                x = 0
                y = 0
            }
        }

        /**
         * A single player is shared by every inflated lock view; it repeats one item muted and
         * starts as soon as playWallpaper gives it a media item.
         */
        private val exoPlayer: ExoPlayer by lazy {
            ExoPlayer.Builder(this@TextLockService).build().apply {
                setRepeatMode(Player.REPEAT_MODE_ONE)
                setVolume(0f)
                setPlayWhenReady(true)
                prepare()
            }
        }

        private val isShowing: Boolean
            get() = state == 1

        /**
         * startTimer replaces this on every show; destroy cancels it.
         */
        var timer: Timer? = null

        private var rootLayout: ViewGroup? = null

        /**
         * This only logs an event and shows a toast; the tapped view is not used.
         */
        private fun onForgetPwdClick(view: View) {
            AnalyticsHelper.track2(
                StringDecoder.decryptRaw(""),
                AnalyticsHelper.buildParams(
                    StringDecoder.decryptRaw(""),
                    StringDecoder.decryptRaw(""),
                    StringDecoder.decryptRaw(""),
                    StringDecoder.decryptRaw("")
                )
            )
            ToastUtils.showShort(StringDecoder.decryptRaw(""))
        }

        /**
         * The layout is inflated with a null root, so it has no parent until show() adds it to the
         * window manager. Each call also points the shared player at the new TextureView.
         */
        fun inflateLockView(context: Context): ViewGroup = (LayoutInflater.from(context).inflate(R.layout.layout_text_un_lock_view, null) as ViewGroup).apply {
            (findViewById(R.id.textLockView) as TextLockerView).setMode(LockViewMode.UNLOCK)
            (findViewById(R.id.textLockView) as TextLockerView).setLockViewStateChangeListener { state ->
                when (state) {
                    LockViewState.FINISH_UNLOCK -> {
                        AnalyticsHelper.track2(
                            StringDecoder.decryptRaw(""),
                            AnalyticsHelper.buildParams(
                                StringDecoder.decryptRaw(""),
                                StringDecoder.decryptRaw(""),
                                StringDecoder.decryptRaw(""),
                                StringDecoder.decryptRaw("")
                            )
                        )
                        // The check time is recorded before hide() tears the overlay down.
                        TextLockManager.recordCheckTime()
                        hide()
                    }

                    // A wrong entry keeps the overlay up and only restyles and rewrites the hint
                    // text.
                    LockViewState.ERROR_UNLOCK -> {
                        AnalyticsHelper.track2(
                            StringDecoder.decryptRaw(""),
                            AnalyticsHelper.buildParams(
                                StringDecoder.decryptRaw(""),
                                StringDecoder.decryptRaw(""),
                                StringDecoder.decryptRaw(""),
                                StringDecoder.decryptRaw("")
                            )
                        )
                        (findViewById(R.id.tvHintInfo) as TextView).setTextColor(Color.parseColor(StringDecoder.decryptRaw("")))
                        (findViewById(R.id.tvHintInfo) as TextView).text = StringDecoder.decryptRaw("")
                    }

                    else -> {
                    }
                }
            }

            (findViewById(R.id.tvForgetPwd) as TextView).setOnClickListener { onForgetPwdClick(it) }

            (findViewById(R.id.pwdProtectView) as TextLockSecretProtectionView).setSecretProtectionListener(object : TextLockSecretProtectionView.SecretProtectionListener {
                // Closing the protection panel hides only that panel; the lock overlay stays.
                override fun onClose() {
                    (findViewById(R.id.pwdProtectView) as TextLockSecretProtectionView).visibility = View.GONE
                }

                // A passed secret check dismisses the overlay like an unlock does, but it does not
                // record a check time.
                override fun onVerified() {
                    hide()
                }
            })

            val player = (findViewById(R.id.player) as TextureView)
            exoPlayer.setVideoTextureView(player)
        }

        /**
         * This does nothing while no overlay exists, so ticks that arrive after hide() are
         * harmless. The formats are built on each tick with Locale.CHINA.
         */
        private fun updateTime() {
            rootLayout?.let {
                val date = Date()
                val timeFormat = SimpleDateFormat(StringDecoder.decryptRaw(""), Locale.CHINA)
                val dateFormat = SimpleDateFormat(StringDecoder.decryptRaw(""), Locale.CHINA)
                val time = timeFormat.format(date)
                val day = dateFormat.format(date)

                (it.findViewById(R.id.tvTime) as TextView).text = time
                (it.findViewById(R.id.tvDate) as TextView).text = day
            }
        }

        /**
         * Cancelling first keeps repeated shows from stacking timers. The first update comes 10
         * 000 ms after the start and then repeats every 10 000 ms.
         */
        private fun startTimer() {
            timer?.cancel()
            timer = Timer()
            timer?.schedule(object : TimerTask() {
                override fun run() {
                    // TimerTask runs on a background thread, so the view update is posted to the
                    // UI thread.
                    runInUIThread {
                        updateTime()
                    }
                }
            }, 10000, 10000)
        }

        /**
         * Unlike hide(), this also stops the clock timer.
         */
        fun destroy() {
            timer?.cancel()
            hide()
        }

        fun isHidden(): Boolean {
            return state == 0
        }

        /**
         * The method returns silently when nothing is cached or the file is absent. The volume is
         * 1 when the dismiss flag is set and 0 otherwise.
         */
        fun playWallpaper(context: Context) {
            TextLockManager.getCachedWallPaper()?.let {
                val src = WallPaperModuleHelper.getWallPaperFilePath(context, it)

                val file = File(src)
                if (file.exists()) {
                    val uri = Uri.fromFile(file)

                    val mediaItem = MediaItem.fromUri(uri)

                    exoPlayer.setMediaItem(mediaItem)
                    exoPlayer.setVolume(
                        if (TextLockManager.isDismissFlagSet()) {
                            1f
                        } else {
                            0f
                        }
                    )
                    exoPlayer.play()
                }
            }
        }

        /**
         * The isShowing guard makes repeated calls no-ops. Any exception in these steps is caught
         * and dropped.
         */
        fun show() {
            try {
                if (isShowing) {
                    return
                }

                // The state is set before inflation and addView.
                state = 1

                rootLayout = inflateLockView(this@TextLockService)

                startTimer()

                winManager.addView(rootLayout, wmParams)

                AnalyticsHelper.track2(
                    StringDecoder.decryptRaw(""),
                    AnalyticsHelper.buildParams(
                        StringDecoder.decryptRaw(""),
                        StringDecoder.decryptRaw(""),
                        else3 = StringDecoder.decryptRaw("")
                    )
                )

                playWallpaper(this@TextLockService)
            } catch (e: Exception) {
                // ignore...
            }
        }

        /**
         * When already hidden this returns at once, so destroy() after an unlock does not call
         * removeView twice.
         */
        fun hide() {
            if (state == 0) {
                return
            }

            exoPlayer.pause()

            rootLayout?.let {
                it.visibility = View.GONE
            }

            rootLayout?.let {
                winManager.removeView(it)
            }

            // Clearing the reference makes updateTime skip later ticks.
            rootLayout = null

            state = 0
        }
    }

    /**
     * Each bind returns a fresh binder, and only the latest is kept for onDestroy.
     */
    override fun onBind(intent: Intent): IBinder? {
        return TextLockBinder().also {
            binder = it
        }
    }

    override fun onCreate() {
        super.onCreate()

        MyForegroundService.controller.startForeground(this)
    }

    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        return super.onStartCommand(intent, flags, startId)
    }

    /**
     * This tears down only the most recently bound binder, if one was bound.
     */
    override fun onDestroy() {
        super.onDestroy()

        binder?.destroy()
    }
}
