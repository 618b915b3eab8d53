/*
 * Shows the charging animation as a full-screen system overlay, owned by the binder that clients
 * get when they bind this service. onBind creates a new ChargeBinder and keeps it in binder. The
 * binder adds ChargeManager's float view to the WindowManager and starts playback, tracking
 * whether it is shown with an int flag. removeOverlay resets that flag so the overlay can be shown
 * again. onDestroy calls release on the last binder, so an overlay still attached is removed when
 * the service ends.
 */
package com.dalritro.pipi.wallpaper.charge

import android.app.Service
import android.content.Intent
import android.graphics.PixelFormat
import android.os.Binder
import android.os.Build
import android.os.IBinder
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.dalritro.pipi.wallpaper.base.MyForegroundService
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.AnalyticsHelper
import unnamed.StringDecoder

class ChargeAnimServices : Service() {

    /**
     * Only the most recent binder is kept; each onBind replaces it, so onDestroy releases just
     * that one.
     */
    var binder: ChargeBinder? = null

    override fun onBind(intent: Intent): IBinder? {
        binder = ChargeBinder()
        return binder
    }

    override fun onCreate() {
        super.onCreate()
        MyForegroundService.controller.attach(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        binder?.release()
    }

    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        return super.onStartCommand(intent, flags, startId)
    }


    /**
     * Inner class so it can reach the service's application and return the service itself from
     * getService.
     */
    inner class ChargeBinder() : Binder() {
        var wallPaper: WallPaperBean? = null

        // ─── 原生悬浮层 ─────────────────────────────────────────────
        /** 悬浮视图状态：0 未展示，1 已展示 */
        private var overlayState = 0

        /**
         * True only after showOverlay has set the flag and until removeOverlay resets it.
         */
        private val isOverlayShown: Boolean get() = overlayState == 1

        /** 当前展示的悬浮视图 */
        private var overlayView: ViewGroup? = null

        /** WindowManager，懒初始化 */
        private val winManager: WindowManager by lazy {
            application.getSystemService(
                StringDecoder.decrypt("")
            ) as WindowManager
        }

        /** 悬浮窗参数 */
        private val wmParams: WindowManager.LayoutParams by lazy {
            // Full-screen translucent params: the window type is TYPE_APPLICATION_OVERLAY from API
            // 26 and TYPE_PHONE below it, and FLAG_NOT_FOCUSABLE keeps key focus away from the
            // overlay.
            WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                } else {
                    @Suppress("DEPRECATION")
                    WindowManager.LayoutParams.TYPE_PHONE
                },
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                        or WindowManager.LayoutParams.FLAG_FULLSCREEN,
                PixelFormat.TRANSLUCENT
            ).apply {
                gravity = Gravity.TOP or Gravity.START
            }
        }


        /**
         * 返回所属的服务实例。
         */
        fun getService(): ChargeAnimServices {
            return this@ChargeAnimServices
        }

        /**
         * 显示原生悬浮层：把充电动画视图添加到 WindowManager 并开始播放。
         */
        fun showOverlay() {
            try {
                AnalyticsHelper.track2(StringDecoder.decrypt(""), AnalyticsHelper.buildParams(StringDecoder.decrypt(""), StringDecoder.decrypt(""), content = StringDecoder.decrypt("")))
                // The analytics event is sent before this check, so every call is tracked, even
                // when the overlay is already up.
                if (isOverlayShown) return
                // The flag is set before the view is created and added; any exception from those
                // steps is swallowed by the catch below.
                overlayState = 1
                val manager = ChargeManager
                overlayView = manager.createFloatView(applicationContext)
                winManager.addView(overlayView, wmParams)
                // Playback starts only after the view has been attached to the window.
                manager.showWallpaperVideo(this@ChargeAnimServices.getApplication())
            } catch (e: Exception) {
                // 出错时静默忽略
            }
        }

        /**
         * 隐藏并移除悬浮视图，重置状态。
         */
        fun removeOverlay() {
            // With no overlay, the null-safe calls do nothing, but the state is still reset to 0.
            overlayView?.visibility = View.GONE
            overlayView?.let { winManager.removeView(it) }
            overlayView = null
            overlayState = 0
        }

        /**
         * 悬浮视图是否未展示。
         */
        val isIdle: Boolean get() = overlayState == 0

        /**
         * 释放悬浮视图。
         */
        fun release() {
            removeOverlay()
        }

    }
}
