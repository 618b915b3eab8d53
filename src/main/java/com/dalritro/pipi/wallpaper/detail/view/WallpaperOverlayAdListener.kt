/*
 * Ad listener for setting a wallpaper: once the ad is closed, fails or is dismissed, it calls
 * adapter.checkOverlayThenCharge with the captured holder and bean. The failure and dismissal
 * paths first hide AppConfigManager's progress bar. The load and close callbacks send analytics
 * events whose status follows adapter.wallpaperType.
 */
package com.dalritro.pipi.wallpaper.detail.view

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

import unnamed.AdListener3
import unnamed.AdPresenter
import unnamed.AnalyticsHelper
import unnamed.AppConfigManager
import unnamed.StringDecoder

/**
 * 广告监听器，用于设置壁纸时的广告
 */
class WallpaperOverlayAdListener(
    private val adapter: BaseDetailAdapter,
    private val holder: BaseViewHolder,
    private val bean: WallPaperBean
) : AdListener3() {

    /**
     * Unlike the failure and dismissal paths, closing does not dismiss the progress bar before
     * moving on.
     */
    override fun onAdClosed(presenter: AdPresenter) {
        AnalyticsHelper.track2(
            eventName = StringDecoder.decrypt(""),
            params = AnalyticsHelper.buildParams(
                pageName = StringDecoder.decrypt(""),
                pageId = StringDecoder.decrypt(""),
                pageTag = StringDecoder.decrypt(""),
                type = StringDecoder.decrypt(""),
                buttonName = StringDecoder.decrypt(""),
                status = when (adapter.wallpaperType) {
                    // Wallpaper types other than 0 and 1 fall through to an empty status.
                    0 -> StringDecoder.decrypt("")
                    1 -> StringDecoder.decrypt("")
                    else -> ""
                }
            )
        )
        adapter.checkOverlayThenCharge(holder, bean)
    }

    override fun onAdFailed(presenter: AdPresenter) {
        AppConfigManager.dismissProgressBar()
        adapter.checkOverlayThenCharge(holder, bean)
    }

    override fun onAdDismissed(presenter: AdPresenter) {
        AppConfigManager.dismissProgressBar()
        adapter.checkOverlayThenCharge(holder, bean)
    }

    /**
     * This callback only logs the load; checkOverlayThenCharge runs only from a later close,
     * dismissal or failure callback.
     */
    override fun onAdLoaded(presenter: AdPresenter) {
        AnalyticsHelper.track2(
            eventName = StringDecoder.decrypt(""),
            params = AnalyticsHelper.buildParams(
                pageName = StringDecoder.decrypt(""),
                pageId = StringDecoder.decrypt(""),
                type = StringDecoder.decrypt(""),
                buttonName = StringDecoder.decrypt(""),
                status = when (adapter.wallpaperType) {
                    0 -> StringDecoder.decrypt("")
                    1 -> StringDecoder.decrypt("")
                    else -> ""
                }
            )
        )
    }
}
