package unnamed

import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

/** A search result list fed by HomeDataLoader: the wallpapers found for a keyword. */
interface SearchView : WidgetUpdater {
    fun showWallPapers(list: ArrayList<WallPaperBean>, keyword: String)

    /** the search failed (the screens name it onLoadError) */
    fun onLoadError(code: Int) {}

    override fun showError(errorCode: Int) = onLoadError(errorCode)
}
