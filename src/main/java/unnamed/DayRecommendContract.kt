package unnamed

import com.dalritro.pipi.wallpaper.home.bean.DayRecommendListBean

/**
 * The daily-picks page (DayRecommendActivity) as HomePresenter.loadDayRecommendList feeds it: the page of picks,
 * or the error. (The home card of the same file name is DayRecommendHomeCard.)
 */
interface DayRecommendView : WidgetUpdater {
    fun showDayRecommendList(bean: DayRecommendListBean) = showRecommendList(bean)

    fun showError() = showLoadError(-1)

    fun showRecommendList(bean: DayRecommendListBean) {}

    fun showLoadError(errorCode: Int) {}
}
