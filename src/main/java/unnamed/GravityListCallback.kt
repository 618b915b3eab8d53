package unnamed

import com.dalritro.pipi.wallpaper.home.bean.GravityBean

/** The 3D gravity wallpaper list of the home tab. */
interface GravityListCallback : GravityView {
    override fun showGravities(list: ArrayList<GravityBean>) = onDataLoaded(list)
    override fun showError() = onLoadFailed(-1)
    fun onLoadFailed(errorCode: Int) {}
    fun setupScrollListener() {}
}
