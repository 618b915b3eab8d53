package unnamed

import com.dalritro.pipi.wallpaper.base.bean.BaseBean

/** 设置成功推荐弹窗中条目的点击回调 */
fun interface SetSuccessRecommendClickCallback {
    fun onRecommendClick(baseBean: BaseBean, scene: String)
}

/** The same callback under the name ShowSetSuccessRecommendDialogCallback uses. */
typealias RecommendCallback = SetSuccessRecommendClickCallback
