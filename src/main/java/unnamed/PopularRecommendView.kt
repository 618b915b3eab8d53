/*
 * The names the presenter calls forward to page hooks: showPopularRecommend goes to showRecommend
 * and showError goes to showEmptyView(-1). Every hook does nothing by default.
 */
package unnamed

import com.dalritro.pipi.wallpaper.home.bean.PopularRecommendBean

/** The popular-picks page; the presenter calls showPopularRecommend/showError. */
interface PopularRecommendView {
    fun showPopularRecommend(bean: PopularRecommendBean) = showRecommend(bean)
    fun showError() = showEmptyView(-1)
    fun showRecommend(bean: PopularRecommendBean) {}
    fun showEmptyView(code: Int) {}
    fun setupAdapter() {}
}
