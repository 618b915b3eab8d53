/*
 * Both entry points forward to the page's handlers: a loaded list goes to performTextLockListData,
 * and a failure reaches onLoadError as -1.
 */
package unnamed

import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

/** The text-lock wallpaper list; the presenter calls showWallPapers4/showError. */
interface WallPaperListView4 : WidgetUpdater {
    fun showWallPapers4(list: ArrayList<WallPaperBean>) = performTextLockListData(list)
    fun showError() = onLoadError(-1)
    fun performTextLockListData(walls: ArrayList<WallPaperBean>) {}
    fun onLoadError(request_type: Int) {}
    fun loadWallPapers() {}
}
