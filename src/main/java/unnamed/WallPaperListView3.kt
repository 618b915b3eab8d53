package unnamed

import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

/** The 4K wallpaper list; the presenter calls showThemeWallPapers/showError. */
interface WallPaperListView3 : WidgetUpdater {
    fun showThemeWallPapers(list: ArrayList<WallPaperBean>) = onDataLoaded(list)
    fun showError() = onLoadError(-1)
    fun onDataLoaded(wallPaperAllBeans: ArrayList<WallPaperBean>) {}
    fun onLoadError(loadMoreStatus: Int) {}
}
