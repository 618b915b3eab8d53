package unnamed

import com.dalritro.pipi.wallpaper.home.bean.HomeDayRecommendInfo
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

/** One category's wallpaper list fed by HomePresenter: its items, the daily-pick header, a load error. */
interface HomeTabView : WidgetUpdater {
    fun showHomeItems(list: ArrayList<WallPaperBean>)

    fun showRecommendInfo(info: HomeDayRecommendInfo)

    fun showHomeError(code: Int)

    override fun showError(errorCode: Int) = showHomeError(errorCode)
}
