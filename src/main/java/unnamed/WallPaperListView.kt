package unnamed

import android.view.View
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

/** A wallpaper list fed by HomePresenter.showRecommend/showError; screens name the two their way. */
interface WallPaperListView : WidgetUpdater {
    /** WallPaperApi hands its list here */
    fun setWallPapers(list: ArrayList<WallPaperBean>) = showRecommend(list)

    /** WallPaperApi calls this when the request fails */
    override fun refresh() = showError()

    fun showRecommend(list: ArrayList<WallPaperBean>) {
        onWallPapersLoaded(list)
        onDataLoaded(list)
        updateList(list)
        onLoadResult(0)
    }

    fun showError() {
        onLoadError(-1)
        onLoadResult(-1)
    }

    fun onWallPapersLoaded(wallPapers: ArrayList<WallPaperBean>) {}
    fun onDataLoaded(wallPaperList: ArrayList<WallPaperBean>) {}
    fun updateList(list: ArrayList<WallPaperBean>) {}
    fun onLoadError(code: Int) {}
    fun onLoadResult(ret: Int) {}
    fun registerEventBus() {}
}
