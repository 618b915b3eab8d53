/*
 * Holds the in-memory beans the touch wallpaper renderer reads for the desktop and for the
 * preview. It checks whether this app's TouchWallpaperService is the active live wallpaper and, if
 * not, starts an activity for result with that service as an extra. Both beans start null and
 * change only through setDesktopBean and setPreviewBean. The path helpers build external-cache
 * file paths from a caller string and decoded segments.
 */
package unnamed

import android.app.Activity
import android.app.WallpaperManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.touch_wallpaper.TouchWallpaperBean
import com.dalritro.pipi.wallpaper.touch_wallpaper.TouchWallpaperRenderer
import com.dalritro.pipi.wallpaper.touch_wallpaper.TouchWallpaperService
import java.io.File

object TouchWallpaperHelper {

    /**
     * Returns null until the matching setter has been called. The when covers both Type values.
     */
    fun getBeanByType(type: TouchWallpaperRenderer.Type): TouchWallpaperBean? {
        return when (type) {
            TouchWallpaperRenderer.Type.DESKTOP_WALLPAPER -> desktopBean
            TouchWallpaperRenderer.Type.PREVIEW -> previewBean
        }
    }

    private var desktopBean: TouchWallpaperBean? = null
    private var previewBean: TouchWallpaperBean? = null

    /**
     * Read from the default SPUtils store on every access, and false when the key is absent.
     */
    val isSpFlagSet: Boolean
        get() = SPUtils.getInstance()
                .getBoolean(StringDecoder.decrypt(""), false)

    fun setPreviewBean(bean: TouchWallpaperBean) {
        previewBean = bean
    }

    fun isWallpaperServiceActive(context: Context): Boolean {
        // A null system service result throws NullPointerException before the cast to
        // WallpaperManager.
        val manager = (context
                .getSystemService(StringDecoder.decrypt(""))
                ?: throw NullPointerException(StringDecoder.decrypt(""))) as WallpaperManager
        val wallpaperInfo = manager.wallpaperInfo
        val name = context.packageName
        // True only when a live wallpaper is set, its package is this app's, and its service name
        // equals TouchWallpaperService's class name. A static wallpaper gives null info and so
        // false.
        return !(wallpaperInfo == null
                || !TextUtils.equals(name, wallpaperInfo.packageName)) && TextUtils.equals(
                wallpaperInfo.serviceName, TouchWallpaperService::class.java
                .name)
    }

    fun applyWallpaper(activity: Activity, bean: TouchWallpaperBean,
                       zl: ResultCallback5<in Int, Unit>) {
        // The bean is stored in both branches. The callback gets 1 only when the service is
        // already active. Otherwise the outcome comes back through the activity result with
        // request code 300.
        if (isWallpaperServiceActive(activity)) {
            setDesktopBean(bean)
            zl(1)
        } else {
            setDesktopBean(bean)
            ForegroundAdController.setSuppressAd()
            val intent = Intent(StringDecoder.decrypt(""))
            intent.putExtra(StringDecoder.decrypt(""),
                    ComponentName(activity, TouchWallpaperService::class.java))
            activity.startActivityForResult(intent, 300)
        }
    }

    fun setDesktopBean(bean: TouchWallpaperBean) {
        desktopBean = bean
    }

    fun getDesktopFilePath(str: String): String {
        // If the context or cache dir is null, StringBuilder appends the text "null", so the path
        // begins with "null".
        val externalCacheDir = MainApplication.currentApp.applicationContext?.externalCacheDir
        return StringBuilder().append(externalCacheDir?.absolutePath)
                .append(File.separator).append(StringDecoder.decrypt(""))
                .append(File.separator).append(StringDecoder.decrypt("")).append(str)
                .append(StringDecoder.decrypt("")).toString()
    }

    /**
     * Built the same way as getDesktopFilePath: cache dir, two decoded segments, str, then a
     * decoded suffix.
     */
    fun getPreviewFilePath(str: String): String {
        val externalCacheDir = MainApplication.currentApp.applicationContext?.externalCacheDir
        return StringBuilder().append(externalCacheDir?.absolutePath)
                .append(File.separator).append(StringDecoder.decrypt(""))
                .append(File.separator).append(StringDecoder.decrypt("")).append(str)
                .append(StringDecoder.decrypt("")).toString()
    }
}
