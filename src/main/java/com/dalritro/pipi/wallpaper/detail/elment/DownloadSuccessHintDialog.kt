/*
 * Shows a centered popup with an optional hint line and a flow ad, and sends analytics events when
 * it appears and when it is confirmed or closed. The hint must be set through withHintInfo before
 * the popup is created, because onCreate reads hintInfo once to decide whether the hint view is
 * shown. belongType chooses both the ad position code and the action name sent with the show
 * event. wallPaperBean only feeds that event's resource id.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.base.ad.AdType
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.AdContainer
import unnamed.AdPresenter
import unnamed.AnalyticsHelper
import unnamed.AppConfigManager
import unnamed.StringDecoder

/**
 * 下载成功后的弹窗
 */
class DownloadSuccessHintDialog(var myContext: Activity, var belongType: Int = 0, var wallPaperBean: WallPaperBean? = null) : BaseCenterPopupView(myContext) {

    override fun getImplLayoutId(): Int {
        return R.layout.layout_dialog_download_success_hint
    }

    /**
     * An empty value hides the hint view. Changing it after onCreate does not update the shown
     * text.
     */
    var hintInfo: String = ""

    override fun onCreate() {
        super.onCreate()
        WallPaperModuleHelper.onDownloadSuccessHintShow()
        // Any exception ends the remaining setup without notice. Because the buttons are wired
        // before the ad is requested, a failure in the ad steps still leaves them working.
        try {
            if (TextUtils.isEmpty(hintInfo)) {
                popupImplView.findViewById<TextView>(R.id.tvDownloadHintInfo).visibility = View.GONE
            } else {
                popupImplView.findViewById<TextView>(R.id.tvDownloadHintInfo).visibility = View.VISIBLE
                popupImplView.findViewById<TextView>(R.id.tvDownloadHintInfo).text = hintInfo
            }
            popupImplView.findViewById<TextView>(R.id.tvDownloadSure).setOnClickListener(::onSureClick)
            popupImplView.findViewById<ImageView>(R.id.imgDownloadClose).setOnClickListener(::onCloseClick)
            // 展示广告
            val posNo = StringDecoder.decode(if (belongType == 0) "" else "")
            val builder = AdPresenter.Builder(posNo, StringDecoder.decode(""), AdType.FLOW).withForceShow()
            val adContainer = AdContainer()
            adContainer.setContainer(popupImplView.findViewById<FrameLayout>(R.id.flDownloadAd))
            builder.withContainer(adContainer).build().show(myContext)
        } catch (e: Exception) {
        }
    }

    fun withHintInfo(hint: String): DownloadSuccessHintDialog {
        this.hintInfo = hint
        return this
    }

    /**
     * Runs the base tracking first, then sends this dialog's own show event.
     */
    override fun trackShowEvent() {
        super.trackShowEvent()
        var action = ""
        // Types other than 0 and 1 keep the initial action value.
        when (belongType) {
            0 -> action = StringDecoder.decode("")
            1 -> action = StringDecoder.decode("")
        }
        AnalyticsHelper.track2(
            StringDecoder.decode(""),
            AnalyticsHelper.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                itemId = StringDecoder.decode(""),
                itemName = DetailPresenter.getCategory()?.name ?: "",
                resId = wallPaperBean?.id?.toString() ?: "",
                userSex = AppConfigManager.getSex(),
                actionName = action,
            )
        )
    }

    /**
     * 点击了确定
     */
    private fun onSureClick(view: View) {
        // Confirm and close send separately coded events, and both end by dismissing the popup.
        AnalyticsHelper.track2(
            StringDecoder.decode(""),
            AnalyticsHelper.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode("")
            )
        )
        dismiss()
    }

    /**
     * 点击了关闭
     */
    private fun onCloseClick(view: View) {
        AnalyticsHelper.track2(
            StringDecoder.decode(""),
            AnalyticsHelper.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode("")
            )
        )
        dismiss()
    }
}
