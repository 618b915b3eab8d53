/*
 * Sets a downloaded image file as the device wallpaper once its path arrives. The path is opened
 * as a stream and handed to WallpaperManager, which targets the home or lock screen by type. A
 * ChangeResult is then posted on EventBus so listeners know the wallpaper changed. Both the
 * success and failure paths end by hiding rlProgress in the optional view holder.
 */
package com.dalritro.pipi.wallpaper.detail

import android.app.Activity
import android.app.WallpaperManager
import android.graphics.Rect
import android.os.Build
import android.view.View
import android.widget.RelativeLayout
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import org.greenrobot.eventbus.EventBus
import unnamed.ChangeResult
import unnamed.DownloadCallback
import unnamed.StringDecoder
import java.io.File
import java.io.FileInputStream

class WallpaperSetCallback(
    private val activity: Activity,
    private val type: Int,
    private val holder: BaseViewHolder?
) :  DownloadCallback<String> {
    override fun onSuccess(t: String) {
        val file = File(t)
        if (file.exists()) {
            val manager = WallpaperManager.getInstance(activity)
            val width = ScreenUtils.getScreenWidth()
            val height = ScreenUtils.getScreenHeight()
            // Hints that the wallpaper should match the screen size rather than a larger default.
            manager.suggestDesiredDimensions(width, height)
            val inputStream = FileInputStream(file)
            // 0: home screen wallpaper, 1: lock screen wallpaper
            when (type) {
                0 -> {
                    // From API 24 the flag picks the target screen, and the rect covers the
                    // screen-sized area from the top-left corner; older versions fall back to the
                    // plain setStream.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        val rect = Rect(0, 0, width, height)
                        manager.setStream(inputStream, rect, false, WallpaperManager.FLAG_SYSTEM)
                    } else {
                        manager.setStream(inputStream)
                    }
                    EventBus.getDefault().post(ChangeResult())
                }
                1 -> {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        val rect = Rect(0, 0, width, height)
                        manager.setStream(inputStream, rect, false, WallpaperManager.FLAG_LOCK)
                    } else {
                        manager.setStream(inputStream)
                    }
                    // The lock screen reports type 2, not 1, so listeners see a different code
                    // from this callback's own type.
                    EventBus.getDefault().post(ChangeResult(type = 2))
                }
            }
            inputStream.close()
        } else {
            ToastUtils.showShort(StringDecoder.decode(""))
        }
        val rlProgress = holder?.itemView?.findViewById<RelativeLayout>(R.id.rlProgress)
        rlProgress?.visibility = View.GONE
    }

    override fun onProgress(progress: Int, total: Int) {
    }

    override fun onFailed() {
        val rlProgress = holder?.itemView?.findViewById<RelativeLayout>(R.id.rlProgress)
        rlProgress?.visibility = View.GONE
        ToastUtils.showShort(StringDecoder.decode(""))
    }
}
