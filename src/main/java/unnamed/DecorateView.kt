package unnamed

import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

/**
 * The decorate wallpaper list (DecorateActivity) as HomePresenter sees it: a loaded page, or a failure.
 */
interface DecorateView {
    fun onWallPagesLoaded(list: ArrayList<WallPaperBean>)

    fun onLoadFailed(i: Int)

    /* HomePresenter reports through these two names */
    fun showDecorate(list: ArrayList<WallPaperBean>) = onWallPagesLoaded(list)

    fun showError() = onLoadFailed(0)
}
