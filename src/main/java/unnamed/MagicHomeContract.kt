/*
 * Spreads a presenter's two outcomes over hooks that do nothing by default, so a screen overrides
 * only those it needs. showMagicList calls its list hooks before the count hook, and showError
 * gives each error hook the code -1.
 */
package unnamed

import com.dalritro.pipi.wallpaper.home.bean.MagicBean

/** A screen showing magic wallpapers; the presenter calls showMagicList/showError. */
interface MagicHomeContract : WidgetUpdater {
    fun showMagicList(list: ArrayList<MagicBean>) {
        onLoadSuccess(list)
        onDataLoaded(list)
        showMagics(list)
        onCountChanged(list.size)
    }

    fun showError() {
        onLoadError(-1)
        onDataError(-1)
        onLoadFailed(-1)
    }

    fun onLoadSuccess(list: ArrayList<MagicBean>) {}
    fun onDataLoaded(list: ArrayList<MagicBean>) {}
    fun showMagics(list: ArrayList<MagicBean>) {}
    fun onCountChanged(i: Int) {}
    fun onLoadError(code: Int) {}
    fun onDataError(errorCode: Int) {}
    fun onLoadFailed(errorCode: Int) {}
    fun initViewListener() {}
}
