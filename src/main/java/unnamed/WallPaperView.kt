package unnamed

import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

/** A screen that receives a wallpaper list from HomePresenter. */
interface WallPaperView {
    fun showWallPapers(list: ArrayList<WallPaperBean>) {}
    fun showError() {}
}
