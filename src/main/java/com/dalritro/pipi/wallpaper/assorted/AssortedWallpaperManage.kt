/*
 * Opens one assorted wallpaper and labels its list entry. openWallpaper sends the bean straight to
 * dispatchByType when AppConfigManager reports hasVipTypeOne. Otherwise it first plays the bean's
 * ad through loadAd and dispatches only after a rewarded ad closes. dispatchByType picks the
 * charge, decorate or theme helper by wallpaperType; each helper is built once per manager around
 * the same activity. resumeTheme and pauseTheme call the theme helper's fetchTheme and
 * reportEvent, and bindViewOnUi sets a row's label and group visibility on the UI thread.
 */
package com.dalritro.pipi.wallpaper.assorted

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.assorted.bean.AssortedWallpaperBean
import com.dalritro.pipi.wallpaper.assorted.decorate.AssortedDecorate
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.WallpaperEnumType
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.AdContainer
import unnamed.AdListener3
import unnamed.AdPresenter
import unnamed.AppConfigManager
import unnamed.ChargeHelper
import unnamed.StringDecoder
import unnamed.ThemeSetupHelper

/**
 * wallPaper may be null and is passed as is to the charge and decorate helpers; the theme helper
 * does not receive it.
 */
class AssortedWallpaperManage(
    val activity: BaseActivity,
    val wallPaper: WallPaperBean?
) {

    private val chargeHelper: ChargeHelper = ChargeHelper(activity)

    private val decorateHelper: AssortedDecorate = AssortedDecorate(activity)

    private val themeHelper: ThemeSetupHelper = ThemeSetupHelper(activity)

    /**
     * Guards both ad loading and view binding: once the activity is finishing, each returns
     * without doing anything.
     */
    private fun isActivityFinished() = activity.isFinishing

    /**
     * Types other than the three handled here fall to else, so no helper is called.
     */
    private fun dispatchByType(bean: AssortedWallpaperBean) {
        when (bean.wallpaperType) {
            // 充电壁纸
            WallpaperEnumType.ChargeWallpaper -> chargeHelper.chargeWallpaper(wallPaper)

            // 装饰壁纸
            WallpaperEnumType.DecorateWallpaper -> decorateHelper.checkAndDecorate(wallPaper)

            // 主题壁纸
            WallpaperEnumType.ThemeWallpaper -> themeHelper.applyTheme()
            else -> Unit
        }
    }

    /**
     * ol runs only if the ad reports a reward and is then closed. A failed ad shows a toast, and a
     * closed ad without a reward does nothing, so the wallpaper is not opened in either case.
     */
    private fun loadAd(tag: AdTag, ol: () -> Unit) {
        if (isActivityFinished()) return
        AdPresenter.Builder(tag)
            .withForceShow()
            .withContainer(AdContainer())
            .withListener(object : AdListener3() {
                // Each listener starts unrewarded, and either reward callback sets this flag,
                // since both are treated alike.
                private var rewarded = false

                override fun onRewardComplete(presenter: AdPresenter) {
                    rewarded = true
                }

                override fun onReward(presenter: AdPresenter) {
                    rewarded = true
                }

                override fun onAdFailed(presenter: AdPresenter) {
                    ToastUtils.showLong(StringDecoder.decrypt(""))
                }

                override fun onAdClosed(presenter: AdPresenter) {
                    if (rewarded) {
                        ol()
                    }
                }

                override fun onAdShowed(presenter: AdPresenter) {
                }
            })
            .build()
            .show(activity)
    }

    /**
     * On the non-VIP path bean.ad must be non-null, or !! throws. Example: a non-VIP user picks a
     * theme wallpaper and watches the ad to its reward. applyTheme runs only when the user then
     * closes the ad.
     */
    fun openWallpaper(bean: AssortedWallpaperBean) {
        if (AppConfigManager.hasVipTypeOne()) {
            dispatchByType(bean)
        } else loadAd(bean.ad!!, ol = { dispatchByType(bean) })
    }

    fun resumeTheme() {
        themeHelper.fetchTheme()
    }

    fun pauseTheme() {
        themeHelper.reportEvent()
    }

    /**
     * Checks the activity state first, then posts the binding through runOnUiThread. That call
     * runs the block at once when already on the UI thread and queues it otherwise.
     */
    fun bindViewOnUi(view: TextView, group: Group, bean: AssortedWallpaperBean) {
        if (isActivityFinished()) return
        activity.runOnUiThread {
            bindTypeView(bean, view, group)
        }
    }

    companion object {
        /**
         * Kept in the companion because it reads nothing from the manager, only the bean and the
         * two views.
         */
        private fun bindTypeView(bean: AssortedWallpaperBean, view: TextView, group: Group) {
            when (bean.wallpaperType) {
                WallpaperEnumType.ChargeWallpaper -> {
                    view.text = StringDecoder.decrypt("")
                    group.visibility = View.VISIBLE
                }

                WallpaperEnumType.DecorateWallpaper -> {
                    view.text = StringDecoder.decrypt("")
                    group.visibility = View.GONE
                }

                WallpaperEnumType.ThemeWallpaper -> {
                    view.text = StringDecoder.decrypt("")
                    group.visibility = View.VISIBLE
                }

                else -> Unit

            }
            // Set for every type, including unhandled ones whose text and visibility stay
            // unchanged, so the view carries the bean last bound to it.
            view.tag = bean
        }
    }

}
