/*
 * Shows a centered exit confirmation popup. The close and cancel buttons only dismiss it, while
 * the exit button finishes every activity through ActivityUtils. When isShowAd is true at creation
 * time, onCreate also requests a flow ad into the flAd container.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.base.ad.AdType
import unnamed.AdContainer
import unnamed.AdPresenter
import unnamed.StringDecoder

/**
 * 退出弹窗
 */
class ExitDialog(var activity: Activity, isShowAd: Boolean = true) : BaseCenterPopupView(activity) {


    /**
     * The setter only stores the value. onCreate reads it once, so changing it afterwards neither
     * adds nor removes an ad.
     */
    var isShowAd: Boolean = isShowAd
        set(value) {
            field = value
        }

    override fun getImplLayoutId(): Int {
        return R.layout.layout_exit_dialog
    }

    override fun getMaxWidth(): Int {
        // Leaves 32dp on each side. For example, a 1080px-wide screen at density 3 gives 1080 - 3
        // × 64 = 888px.
        return ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(64f)
    }

    override fun onCreate() {
        super.onCreate()

        popupImplView.findViewById<ImageView>(R.id.imgClose).setOnClickListener(::onCloseClick)
        findViewById<TextView>(R.id.tvCancel).setOnClickListener(::onCancelClick)
        findViewById<TextView>(R.id.tvExit).setOnClickListener(::onExitClick)
        // The buttons are wired before this check, so they work whether or not an ad is requested.
        if (isShowAd) {
            val builder = AdPresenter.Builder(StringDecoder.decode(""), StringDecoder.decode(""), AdType.FLOW).withForceShow()
            val adContainer = AdContainer()
            adContainer.setContainer(findViewById<FrameLayout>(R.id.flAd))
            builder.withContainer(adContainer).build().show(activity)
        }
    }

    /**
     * 点击了关闭
     */
    private fun onCloseClick(view: View) {
        dismiss()
    }

    /**
     * 点击了取消退出
     */
    private fun onCancelClick(view: View) {
        dismiss()
    }

    /**
     * 点击了确认退出
     */
    private fun onExitClick(view: View) {
        // Unlike the other two buttons, this one does not call dismiss on the popup itself.
        ActivityUtils.finishAllActivities()
    }
}
