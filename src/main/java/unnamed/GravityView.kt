package unnamed

import com.dalritro.pipi.wallpaper.home.bean.GravityBean

/** A screen showing 3D gravity wallpapers; the presenter calls showGravities/showError, screens name them their way. */
interface GravityView : WidgetUpdater {
    /** WallPaperApi hands its list here */
    fun setGravities(list: ArrayList<GravityBean>) = showGravities(list)

    /** WallPaperApi calls this when the request fails */
    override fun refresh() = showError()

    fun showGravities(list: ArrayList<GravityBean>) {
        onDataLoaded(list)
        onDataReceived(list)
    }

    fun showError() {
        onLoadError(-1)
        onLoadResult(-1)
    }

    fun onDataLoaded(list: ArrayList<GravityBean>) {}
    fun onDataReceived(list: ArrayList<GravityBean>) {}
    fun onLoadError(code: Int) {}
    fun onLoadResult(code: Int) {}
    fun onInitData() {}
}
