/*
 * Handles a click on a recommended item after a wallpaper is set. It logs the item's execId, maps
 * the click source to an analytics label and sends an event with that label and the execId. It
 * then opens the recommend dialog for the same scene, with a RecommendClickItem holding the
 * activity, bean, scene and original source.
 */
package com.dalritro.pipi.wallpaper.detail

import android.app.Activity
import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.base.bean.BaseBean
import com.dalritro.pipi.wallpaper.base.constants.Tag
import unnamed.AnalyticsHelper
import unnamed.RecommendCallback
import unnamed.StringDecoder

class ShowSetSuccessRecommendDialogCallback(
    private val activity: Activity,
    private val scene: SetSuccessScene
) : RecommendCallback {
    override fun onRecommendClick(bean: BaseBean, from: String) {
        Tag.log(StringDecoder.decode("") + bean.execId)
        // Map the click source to its analytics label
        val from2 = when (from) {
            StringDecoder.decode("") -> {
                StringDecoder.decode("")
            }
            StringDecoder.decode("") -> {
                StringDecoder.decode("")
            }
            StringDecoder.decode("") -> {
                StringDecoder.decode("")
            }
            StringDecoder.decode("") -> {
                StringDecoder.decode("")
            }
            else -> ""
        }
        AnalyticsHelper.trackEvent(
            StringDecoder.decode(""),
            AnalyticsHelper.buildParams(
                StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                from2,
                bean.execId
            )
        )
        WallPaperModuleHelper.showRecommendDialog(
            activity, scene, from,
            RecommendClickItem(activity, bean, scene, from)
        )
    }
}
