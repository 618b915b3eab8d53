/*
 * Shows a picture the user picked as a live wallpaper, drawing it once when the surface is created
 * and again whenever asked. The choice travels as JSON in shared preferences: applyWallpaper saves
 * it, and the engine reads it back each time it draws. If this service is already the active
 * wallpaper, applyWallpaper starts the service with a marker extra, and onStartCommand makes the
 * engine redraw. Otherwise it opens the system activity, passing this service's component. The
 * bean must be saved before any redraw, because drawing reads only the stored copy.
 */
package com.dalritro.pipi.wallpaper.core

import android.app.Activity
import android.app.WallpaperManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.graphics.Paint
import android.net.Uri
import android.service.wallpaper.WallpaperService
import android.text.TextUtils
import android.view.SurfaceHolder

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.UriUtils
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

import java.io.File

import org.greenrobot.eventbus.EventBus

import unnamed.ForegroundAdController
import unnamed.RefreshWallpaperEvent
import unnamed.StringDecoder
import unnamed.matchesIgnoreCase

class ImgWallpaperService : WallpaperService() {

    /**
     * Set only by onCreateEngine and replaced on each call, so a redraw reaches just the most
     * recent engine, and commands that arrive before any engine exists are ignored.
     */
    private var engine: WallpaperEngine? = null

    override fun onCreateEngine(): Engine {
        engine = WallpaperEngine()
        return engine!!
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (intent != null && engine != null) {
            val extra = intent.getStringExtra(StringDecoder.decode(""))
            // Redraws only when the extra equals the value startService puts, so other start
            // intents do nothing beyond the default handling.
            if (TextUtils.equals(extra, StringDecoder.decode(""))) {
                engine?.redraw()
            }
        }
        return super.onStartCommand(intent, flags, startId)
    }

    inner class WallpaperEngine : Engine() {
        override fun onSurfaceCreated(holder: SurfaceHolder?) {
            super.onSurfaceCreated(holder)
            if (holder == null) {
                return
            }
            // Leaves the surface untouched if the picture can't be loaded.
            val load = loadScaledBitmap() ?: return
            // Draws a single frame at the origin. There is no draw loop, so the picture changes
            // only through redraw.
            val canvas = holder.lockCanvas()
            canvas.drawBitmap(load, 0f, 0f, Paint())
            holder.unlockCanvasAndPost(canvas)
        }

        override fun onSurfaceDestroyed(holder: SurfaceHolder?) {
            super.onSurfaceDestroyed(holder)
        }

        private fun loadScaledBitmap(): Bitmap? {
            try {
                val bean = loadBean() ?: return null
                // A bean without localPathBean falls back to type 0 with an empty path.
                val type = bean.localPathBean?.type ?: 0
                val path = bean.localPathBean?.path ?: ""
                var file = File("")
                // Type 0 is a file path and type 1 is a content Uri string; any other type keeps
                // the placeholder file.
                when (type) {
                    0 -> {
                        file = File(path)
                    }
                    1 -> {
                        file = UriUtils.uri2File(Uri.parse(path))
                    }
                }
                if (!file.exists()) return null
                var normalBitmap = BitmapFactory.decodeFile(file.path)
                val width = normalBitmap.width
                val height = normalBitmap.height
                val screenWidth = ScreenUtils.getScreenWidth()
                val screenHeight = ScreenUtils.getScreenHeight()
                // The larger of the two ratios wins, so the picture covers the screen. For
                // example, a 1000x1000 image on a 1080x2400 screen gives 1.08 and 2.4. The 2.4
                // ratio is used, with finalTranX = (2400 - 1080) / 2 = 660. A 500x2000 image gives
                // 2.16 against 1.2 and keeps 2.16 with no shift.
                var scale = screenWidth / width.toFloat()
                val scaleAspect = screenHeight / height.toFloat()
                var finalTranX = 0f
                if (scale > scaleAspect) {
                    finalTranX = 0f
                } else {
                    finalTranX = (width * scaleAspect - screenWidth) / 2
                    scale = scaleAspect
                }
                val matrix = Matrix()
                matrix.postScale(scale, scale)
                matrix.postTranslate(finalTranX, 0f)
                // Applies the matrix with filtering enabled, which smooths the scaled pixels.
                normalBitmap = Bitmap.createBitmap(
                    normalBitmap,
                    0,
                    0,
                    normalBitmap.width,
                    normalBitmap.height,
                    matrix,
                    true
                )
                return normalBitmap
            } catch (e: Exception) {

            }
            return null
        }

        fun redraw() {
            // Returns early when the engine has no surface holder, so there is nothing to draw
            // into.
            if (surfaceHolder == null) {
                return
            }
            val bitmap = loadScaledBitmap() ?: return
            val canvas = surfaceHolder.lockCanvas()
            canvas.drawBitmap(bitmap, 0f, 0f, Paint())
            surfaceHolder.unlockCanvasAndPost(canvas)
            // Posted only after a frame has been drawn, so subscribers learn that the new
            // wallpaper is actually showing.
            EventBus.getDefault().post(RefreshWallpaperEvent())

        }


    }

    companion object WallpaperController {
        const val REQUEST_CODE_WALLPAPER = 100

        private fun loadBean(): WallPaperBean? {
            try {
                val wallpaperBeanStr =
                    SPUtils.getInstance().getString(StringDecoder.decode(""))
                return GsonUtils.fromJson(wallpaperBeanStr, WallPaperBean::class.java)
            } catch (e: Exception) {

            }
            return null
        }

        private fun saveBean(bean: WallPaperBean) {
            val beanStr = GsonUtils.toJson(bean)
            // Stores the bean under the key that loadBean reads.
            SPUtils.getInstance().put(StringDecoder.decode(""), beanStr)
        }

        private fun startService(context: Context) {
            val intent = Intent(context, ImgWallpaperService::class.java)
            // Adds the marker extra that onStartCommand checks before redrawing.
            intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""))
            context.startService(intent)
        }

        fun applyWallpaper(activity: Activity, bean: WallPaperBean) {
            saveBean(bean)
            val active = isWallpaperActive(activity)
            if (active) {
                startService(activity)
            } else {
                val intent = Intent(StringDecoder.decode(""))
                intent.putExtra(
                    StringDecoder.decode(""),
                    ComponentName(activity.application, ImgWallpaperService::class.java)
                )
                ForegroundAdController.setSuppressAd()
                // The outcome comes back to the activity under REQUEST_CODE_WALLPAPER.
                activity.startActivityForResult(intent, REQUEST_CODE_WALLPAPER)
            }
        }

        fun isWallpaperActive(context: Context?): Boolean {
            val wallpaperManager = WallpaperManager.getInstance(context)
            val info = wallpaperManager?.wallpaperInfo
            // Returns true only when the current live wallpaper's service class name and package
            // both match this app, ignoring case.
            return info != null
                    && context != null
                    && ImgWallpaperService::class.java.name.matchesIgnoreCase(
                info.serviceName,
                true
            )
                    && context.packageName.matchesIgnoreCase(info.packageName, true)
        }
    }
}
