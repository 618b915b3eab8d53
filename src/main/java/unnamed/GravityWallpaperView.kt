/*
 * Sends the presenter's list to showGravityList and its failure to showError(-1). Both are empty
 * unless a screen overrides them.
 */
package unnamed

import com.dalritro.pipi.wallpaper.home.bean.GravityBean

/** The nature-style 3D gravity wallpaper list. */
interface GravityWallpaperView : GravityView {
    override fun showGravities(list: ArrayList<GravityBean>) = showGravityList(list)
    override fun showError() = showError(-1)
    fun showGravityList(list: ArrayList<GravityBean>) {}
    override fun showError(errorCode: Int) {}
}
