/*
 * Shows a full-screen guide popup for the text lock, with the same close-state flow as the
 * charging-animation guide but no analytics. Tapping the image sets closeState to 1 and calls
 * onConfirm before dismissing. Any other tap on the content dismisses with 0, and onDismiss always
 * reports the value.
 */
package com.dalritro.pipi.wallpaper.base.custom

import android.content.Context
import android.widget.ImageView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView

class GuideSetTextLockDialog(
    context: Context,
    var callback: TextLockCallback? = null
) : BaseFullScreenPopupView(context) {
    var mContext: Context = context

    var closeState = 0

    /**
     * onStateChanged 回传弹窗关闭状态：0：用户关闭/默认，1：用户确认设置
     */
    interface TextLockCallback {
        fun onStateChanged(closeState: Int)
        fun onConfirm()
    }

    override fun onCreate() {
        super.onCreate()
        contentView.setOnClickListener {
            dismiss()
        }
        contentView.findViewById<ImageView>(R.id.ivCharge).setOnClickListener {
            // Must be set before dismiss(), which reports this value.
            closeState = 1
            callback?.onConfirm()
            dismiss()
        }

    }

    override fun onShow() {
        super.onShow()

    }

    override fun onDismiss() {
        super.onDismiss()
        callback?.onStateChanged(closeState)
    }

    override fun getImplLayoutId(): Int {
        return R.layout.guide_set_text_lock
    }

}
