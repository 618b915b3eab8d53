/*
 * Shows the recommendation held in the shared ref on the presenter's view, cast to HomeTabView.
 * The ref must be filled before invoke runs, or the !! throws.
 */
package com.dalritro.pipi.wallpaper.home

import com.dalritro.pipi.wallpaper.home.bean.HomeDayRecommendInfo
import kotlin.jvm.internal.Ref
import unnamed.HomeTabView

/**
 * Header 推荐信息Action
 */
class HeaderRecommendInfoAction(
    private val presenter: HomePresenter,
    private val response: Ref.ObjectRef<HomeDayRecommendInfo>
) : () -> Unit {

    override fun invoke() {
        (presenter.view as HomeTabView)
            .showRecommendInfo(response.element!!)
    }

}
