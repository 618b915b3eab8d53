/*
 * Keeps two wallpaper picture locations, one built on the local base path and one on the remote
 * base path, and can save their relative paths to AppPreferences. Callers set the paths first with
 * setPaths or setRemotePath, which also rebuild the full URLs, and then saveToPreferences stores
 * them. getLocalUrl and getRemoteUrl return the in-memory URL for preview, and otherwise prefer
 * the stored path. Stored paths are reset only when this app's MagicWallpaperService is not the
 * active live wallpaper. All state is held in this single object for the whole process.
 */
package unnamed

import android.app.WallpaperManager
import android.content.Context
import android.text.TextUtils
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.magic.MagicWallpaperService
import com.dalritro.pipi.wallpaper.magic.core.util.ShowType

object MagicMakeManager {
    /**
     * These four fields change in pairs: localUrl is always rebuilt from localPath, and remoteUrl
     * from remotePath.
     */
    private var localPath: String? = null
    private var remoteUrl: String? = null
    private var localUrl: String? = null
    private var remotePath: String? = null

    private fun setLocalPath(path: String) {
        localPath = path
        // The full URL is the base path, then the relative path, then a fixed suffix, so base
        // "/b/" with path "7" gives "/b/7" followed by that suffix.
        localUrl = StringBuffer(WallPaperModuleHelper.getLocalBasePath())
            .append(path)
            .append(StringDecoder.decrypt(""))
            .toString()
    }

    fun clearIfNotActive(context: Context) {
        // Stored paths are kept while the magic wallpaper is active. Otherwise both keys are
        // overwritten with empty strings, which the getters treat as absent, so they fall back to
        // the in-memory URLs.
        if (isMagicWallpaperActive(context)) return
        AppPreferences.getStore().put(StringDecoder.decrypt(""), "")
        AppPreferences.getStore().put(StringDecoder.decrypt(""), "")
    }

    fun saveToPreferences() {
        // Empty or unset paths are skipped, so a value stored earlier stays in place instead of
        // being cleared.
        if (!TextUtils.isEmpty(localPath)) {
            AppPreferences.getStore().put(StringDecoder.decrypt(""), localPath)
        }
        if (!TextUtils.isEmpty(remotePath)) {
            AppPreferences.getStore().put(StringDecoder.decrypt(""), remotePath)
        }
    }

    fun setPaths(path: String, remote: String) {
        setLocalPath(path)
        setRemotePath(remote)
    }

    fun setRemotePath(path: String) {
        remotePath = path
        remoteUrl = StringBuffer(WallPaperModuleHelper.getRemoteBasePath())
            .append(path)
            .append(StringDecoder.decrypt(""))
            .toString()
    }

    fun getRemoteUrl(showType: ShowType): String {
        // Preview always uses the in-memory URL, and the !! throws if setRemotePath has not run
        // yet. Otherwise a stored non-empty path wins, and a missing or empty one falls back to
        // remoteUrl, which throws in the same way if it was never set.
        if (showType == ShowType.preview) return remoteUrl!!
        val path = AppPreferences.getStore().getString(StringDecoder.decrypt("")) ?: ""
        return if (TextUtils.isEmpty(path)) {
            remoteUrl!!
        } else {
            StringBuffer(WallPaperModuleHelper.getRemoteBasePath())
                .append(path)
                .append(StringDecoder.decrypt(""))
                .toString()
        }
    }

    fun getLocalUrl(showType: ShowType): String {
        // Follows the same rule as getRemoteUrl, using the local base path and localUrl.
        if (showType == ShowType.preview) return localUrl!!
        val path = AppPreferences.getStore().getString(StringDecoder.decrypt("")) ?: ""
        return if (TextUtils.isEmpty(path)) {
            localUrl!!
        } else {
            StringBuffer(WallPaperModuleHelper.getLocalBasePath())
                .append(path)
                .append(StringDecoder.decrypt(""))
                .toString()
        }
    }

    // 当前动态壁纸是否为本应用的 MagicWallpaperService
    fun isMagicWallpaperActive(context: Context): Boolean {
        // A missing service is reported by throwing, not by returning false.
        val service = context.getSystemService(StringDecoder.decrypt(""))
        if (service != null) {
            val wallpaperManager = service as WallpaperManager
            // Returns true only when a live wallpaper is set, it belongs to this package and its
            // service class is MagicWallpaperService. A static wallpaper has no WallpaperInfo, so
            // the result is false.
            return wallpaperManager.getWallpaperInfo()?.let { info ->
                TextUtils.equals(context.packageName, info.packageName) &&
                    TextUtils.equals(info.serviceName, MagicWallpaperService::class.java.getName())
            } ?: false
        } else {
            throw NullPointerException(StringDecoder.decrypt(""))
        }
    }

    /** Bumped when the running wallpaper must reload its pictures. */
    @Volatile
    var refreshCount = 0
        private set

    /** The particle (element) picture of the magic wallpaper. */
    fun backgroundPath(showType: ShowType): String = getRemoteUrl(showType)

    /** The full-screen picture of the magic wallpaper. */
    fun foregroundPath(showType: ShowType): String = getLocalUrl(showType)

    /**
     * Just calls isMagicWallpaperActive, so it also throws when the wallpaper service is
     * unavailable.
     */
    fun isServiceRunning(context: Context): Boolean = isMagicWallpaperActive(context)

    /** Keeps the new pictures and asks the running wallpaper to show them. */
    fun refreshWallpaper() {
        // Paths are saved before the counter changes, so anything that reacts to the new count
        // reads the updated preferences.
        saveToPreferences()
        refreshCount++
    }

    /** DIY: the user's picture ([localName]) with the chosen element material ([materialNo]). */
    fun saveMaterial(localName: String, materialNo: Int) = setPaths(localName, materialNo.toString())

    /** DIY: another element material picked for the preview. */
    fun selectMaterial(materialNo: Int) = setRemotePath(materialNo.toString())

    /** The made pictures become the ones the wallpaper service shows. */
    fun register(context: Context) = saveToPreferences()

    /** Our wallpaper is set: the running service reloads the new pictures. */
    fun reset() = refreshWallpaper()
}
