/*
 * Both methods have empty defaults, so an implementer overrides just those it handles.
 */
package unnamed

import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

/** A category wallpaper list. */
interface WallpaperListCallback {
    fun showWallpapers(wallpapers: ArrayList<WallPaperBean>) {}
    fun onError(reqCode: Int) {}
}
