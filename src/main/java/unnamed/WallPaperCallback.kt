package unnamed

import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

/** A wallpaper list page (keywords, charge animations, author); screens name the result calls their way. */
interface WallPaperCallback : WidgetUpdater {
    fun onWallPaperLoaded(list: ArrayList<WallPaperBean>) {
        showWallpapers(list)
        onDataLoaded(list)
    }

    fun onLoadFailed(code: Int) {}
    fun showWallpapers(list: ArrayList<WallPaperBean>) {}
    fun onDataLoaded(list: ArrayList<WallPaperBean>) {}
    fun onLoadError(errorCode: Int) {}
    fun loadWallpapers() {}
}
