/*
 * Runs a bound service that puts a full-screen, translucent overlay window above other apps and
 * plays a wallpaper video in it, muted and looping. A client binds to get a DecorateBinder and
 * calls attachView. That inflates the layout, adds it through the window manager and starts
 * playback of the file DecorateManager resolves. removeView2 pauses the player and takes the
 * window down; release calls it when the service is destroyed. The binder's state field (0 or 1)
 * gates both calls, so repeated calls do nothing. The window manager, layout params and player are
 * each built lazily on first use and kept for the binder's life.
 */
package com.dalritro.pipi.wallpaper.decorate

import com.google.android.exoplayer2.MediaItem
import android.app.Service
import android.content.Context
import android.content.Intent
import android.graphics.PixelFormat
import android.os.Binder
import android.os.Build
import android.os.IBinder
import android.view.LayoutInflater
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.net.toUri
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.MyForegroundService
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import java.io.File
import unnamed.DecorateManager
import unnamed.StringDecoder
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.Player

class DecorateService : Service() {
    private var binder: DecorateBinder? = null
    /**
     * Each bind builds a new DecorateBinder and overwrites the field, so onDestroy only releases
     * the most recent one.
     */
    override fun onBind(intent: Intent): IBinder? {
        Tag.log(StringDecoder.decrypt(""))
        binder = DecorateBinder()
        return binder
    }

    override fun onCreate() {
        super.onCreate()
        Tag.log(StringDecoder.decrypt(""))
        MyForegroundService.start(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // If nothing ever bound, binder is null and this does nothing.
        binder?.release()
    }

    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        return super.onStartCommand(intent, flags, startId)
    }

    /**
     * Lives inside the service so it can use the service as the Context for system services,
     * inflation and the player.
     */
    inner class DecorateBinder : Binder() {
        //状态：0 未添加窗口，1 已添加窗口
        private var state = 0

        private var windowView: ViewGroup? = null

        private var wallPaper: WallPaperBean? = null

        //窗口管理器
        private val windowManagerLazy = lazy {
            getSystemService(
                StringDecoder.decrypt("")
            ) as WindowManager
        }

        //窗口参数
        private val layoutParamsLazy = lazy {
            WindowManager.LayoutParams().apply {
                // Android O and later use TYPE_APPLICATION_OVERLAY for app overlays; older
                // versions use TYPE_PHONE.
                type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                } else {
                    WindowManager.LayoutParams.TYPE_PHONE
                }
                format = PixelFormat.TRANSLUCENT
                // With no focus and no touch, all input passes through to whatever is underneath
                // the overlay.
                flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE or
                    WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                width = WindowManager.LayoutParams.MATCH_PARENT
                height = WindowManager.LayoutParams.MATCH_PARENT
            }
        }


        //播放器
        private val playerLazy = lazy {
            // Prepared with no media item yet; playWallpaper supplies the item later, and the
            // loop, mute and auto-play settings carry over.
            ExoPlayer.Builder(this@DecorateService).build().apply {
                setRepeatMode(Player.REPEAT_MODE_ONE)
                setVolume(0f)
                setPlayWhenReady(true)
                prepare()
            }
        }

        private fun isAttached(): Boolean {
            return state == 1
        }

        private fun getLayoutParams(): WindowManager.LayoutParams {
            return layoutParamsLazy.value
        }

        private fun getWindowManager(): WindowManager {
            return windowManagerLazy.value
        }

        private fun getPlayer(): ExoPlayer {
            return playerLazy.value
        }

        fun attachView() {
            try {
                // Returns at once while a window is already up, so a second attach adds no second
                // view.
                if (isAttached()) return
                state = 1
                val view = createDecorateView(this@DecorateService)
                windowView = view
                getWindowManager().addView(view, getLayoutParams())
                // Runs after addView, so the player's TextureView is already inside the window.
                playWallpaper(this@DecorateService)
            } catch (e: Exception) {
                //忽略异常
            }
        }

        fun removeView2() {
            if (state == 0) return
            // Pauses instead of releasing, so the next attachView reuses the same player.
            getPlayer().pause()
            windowView?.visibility = View.GONE
            windowView?.let {
                getWindowManager().removeView(it)
            }
            windowView = null
            // Back to 0, so isIdle reports true and attachView may add a window again.
            state = 0
        }

        fun isIdle(): Boolean {
            return state == 0
        }

        fun setWallPaper(wallpaper: WallPaperBean?) {
            // Only stores the bean; playWallpaper reads its wallpaper from DecorateManager, not
            // from this field.
            this.wallPaper = wallpaper
        }

        fun getWallPaper(): WallPaperBean? {
            return wallPaper
        }

        fun release() {
            removeView2()
        }

        fun playWallpaper(context: Context) {
            //播放壁纸视频
            DecorateManager.getWallPaper()?.let {
                val originalFile = WallPaperModuleHelper.getFilePath(context, it)
                val file = File(originalFile)
                if (file.exists()) {
                    val uri = file.toUri()
                    val mediaItem = MediaItem.fromUri(uri)
                    // setMediaItem replaces any earlier item, so each attach plays the current
                    // wallpaper.
                    getPlayer().setMediaItem(mediaItem)
                    getPlayer().play()
                }
            }
        }

        fun createDecorateView(context: Context): ViewGroup {
            val inflate = LayoutInflater.from(context)
                .inflate(R.layout.layout_decorate_view_window, null) as ViewGroup
            val textureView = inflate.findViewById<TextureView>(R.id.player)
            // Opacity applies only to the video surface; for example, 0.3 draws the video at 30%
            // over the screen below.
            val alpha = DecorateManager.getOpacity()
            textureView.alpha = alpha
            // Each attach makes a new TextureView, and this points the shared player's output at
            // it.
            getPlayer().setVideoTextureView(textureView)
            return inflate
        }
    }

}
