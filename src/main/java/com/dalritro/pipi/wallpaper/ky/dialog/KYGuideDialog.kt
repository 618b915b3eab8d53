/*
 * Shows a full-screen beginner guide popup from guide_ku_yin. The close view only dismisses it,
 * while tapping the video image starts WebViewActivity with the stored context and then dismisses.
 */
package com.dalritro.pipi.wallpaper.ky.dialog

import android.content.Context
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView
import com.dalritro.pipi.wallpaper.web.WebViewActivity
import kotlinx.android.synthetic.main.guide_ku_yin.view.*

/**
 * Description: 酷音工具类功能-新手指南弹窗
 */
class KYGuideDialog(var mContext: Context) : BaseFullScreenPopupView(mContext) {
    var showAd4GuideDismiss = true

    override fun getImplLayoutId(): Int {
        return R.layout.guide_ku_yin
    }

    override fun onCreate() {
        super.onCreate()
        closeView.setOnClickListener {
            dismiss()
        }

        imgVideo.setOnClickListener {
            // The activity is started before dismiss(), so a single tap both launches the page and
            // closes the guide.
            WebViewActivity.start(mContext)
            dismiss()
        }
    }

    interface OnCloseListener {
        fun close()
    }
}
