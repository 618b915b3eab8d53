/*
 * Bottom sheet whose three buttons all start the same flow, each with a different
 * StaticWallpaperType. The flow shows a progress overlay, downloads the wallpaper, applies the
 * downloaded file on a worker thread, then returns to the main thread to close the dialog. Success
 * posts a ChangeResult event and opens the success screen; any failure shows a toast instead.
 */
package com.dalritro.pipi.wallpaper.detail

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import org.greenrobot.eventbus.EventBus
import unnamed.ChangeResult
import unnamed.DownloadCallback
import unnamed.PageTagUtils

/*
 * 设置静态壁纸：选择桌面、锁屏或同时设置，下载原图后交给 WallpaperManager
 */
class SetupStaticWallpaperDialog(
    private val activity: Activity,
    private val bean: WallPaperBean
) : BaseBottomPopupView(activity) {

    /** 静态壁纸设置到哪里 */
    enum class StaticWallpaperType { DESKTOP, ALL, LOCK }

    /**
     * Bound to the main looper so results from the download callback and from the worker thread
     * reach the views on the UI thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    override fun getImplLayoutId(): Int = R.layout.dialog_setup_static_wallpaper

    override fun onCreate() {
        super.onCreate()
        findViewById<ImageView>(R.id.close).setOnClickListener { dismiss() }
        findViewById<ImageView>(R.id.desktop).setOnClickListener { setWallpaper(StaticWallpaperType.DESKTOP) }
        findViewById<ImageView>(R.id.lock).setOnClickListener { setWallpaper(StaticWallpaperType.LOCK) }
        findViewById<ImageView>(R.id.allSetup).setOnClickListener { setWallpaper(StaticWallpaperType.ALL) }
    }

    private fun setWallpaper(type: StaticWallpaperType) {
        // The overlay stays visible until onResult hides it, whichever way the download ends.
        findViewById<RelativeLayout>(R.id.progress).visibility = View.VISIBLE
        DownloadHelper.download(activity, bean, object : DownloadCallback<WallPaperBean> {
            override fun onSuccess(t: WallPaperBean) {
                val path = WallPaperModuleHelper.wallpaperFilePath(activity, t)
                // Setting the wallpaper from a file can be slow, so it runs off the UI thread. Any
                // exception counts as failure instead of ending the thread.
                Thread {
                    val success = try {
                        WallPaperModuleHelper.setWallpaperStatic(activity, path, type)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        false
                    }
                    mainHandler.post { onResult(success, type) }
                }.start()
            }

            override fun onFailure() {
                // Posted as well, so onResult always runs on the main thread, whichever thread
                // reports the failure.
                mainHandler.post { onResult(false, type) }
            }
        })
    }

    private fun onResult(success: Boolean, type: StaticWallpaperType) {
        findViewById<RelativeLayout>(R.id.progress).visibility = View.GONE
        dismiss()
        if (success) {
            EventBus.getDefault().post(ChangeResult())
            // The success screen gets the dialog's own bean, the static-wallpaper scene and the
            // current page tag.
            WallPaperModuleHelper.showSettingSuccess(
                activity, SetSuccessScene.STATIC_WALLPAPER, bean, PageTagUtils.getPageTag(activity)
            )
        } else {
            ToastUtils.showShort(R.string.set_wallpaper_failed)
        }
    }
}
