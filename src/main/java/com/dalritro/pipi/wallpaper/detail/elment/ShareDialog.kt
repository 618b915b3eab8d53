/*
 * Bottom sheet offering two share targets and a cancel button. Each share icon calls
 * ShareManager.shareWebpage with the stored context and a target index of 0 or 1, and the sheet
 * stays open; only the cancel button dismisses it here.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.base.ShareManager
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

class ShareDialog(
    context: Context,
    var belongType: Int = 0,
    var wallPaperBean: WallPaperBean? = null
): BaseBottomPopupView(context) {

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_share
    }

    /**
     * Kept from the constructor parameter so the click listeners can pass it to ShareManager
     * later.
     */
    var mContext = context;

    override fun dismiss() {
        super.dismiss()
    }

    override fun onCreate() {
        super.onCreate()
        // 微信好友
        findViewById<ImageView>(R.id.imgShareWxChat).setOnClickListener {
            ShareManager.shareWebpage(mContext,0)
        }
        // 微信朋友圈
        findViewById<ImageView>(R.id.imgShareWxFriends).setOnClickListener {
            ShareManager.shareWebpage(mContext,1)
        }
        // 取消按钮
        findViewById<TextView>(R.id.tvCancel).setOnClickListener {
            dismiss()
        }
    }

    override fun onDismiss() {
        super.onDismiss()
    }
}
