package unnamed

import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

/** "My wallpapers" lists (collected, downloaded, set). */
interface WallPaperListView2 : WidgetUpdater {
    /** WallPaperApi calls this when the request fails */
    override fun refresh() = showError()

    fun showWallPapers(list: ArrayList<WallPaperBean>) = onDataLoaded(list)
    fun showError() {
        onLoadError(-1)
        onLoadFailed(-1)
    }

    fun onDataLoaded(items: ArrayList<WallPaperBean>) {}
    fun onLoadError(message: Int) {}
    fun onLoadFailed(errorCode: Int) {}
    fun initLazyData() {}
}
