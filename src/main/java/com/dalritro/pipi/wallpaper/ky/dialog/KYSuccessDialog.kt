/*
 * Shows a centered success popup from dialog_ky_success. It displays dayNum and a three-part
 * colored message whose middle part opens customer service. The close icon and the confirm text
 * dismiss it, and each dismissal invokes closeCallback.
 */
package com.dalritro.pipi.wallpaper.ky.dialog

import android.app.Activity
import android.graphics.Color
import android.text.style.ClickableSpan
import android.view.View
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SpanUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.base.LinkType
import kotlinx.android.synthetic.main.dialog_ky_success.view.*
import unnamed.MediaLinkLauncher
import unnamed.StringDecoder

/**
 * Description: 酷音工具类功能-成功弹窗
 */
class KYSuccessDialog(var activity: Activity, var closeCallback: () -> Unit) :
    BaseCenterPopupView(activity) {
    /**
     * Read once in onCreate, so any change must be made before the popup is shown; it defaults to
     * 7.
     */
    var dayNum = 7

    override fun getMaxWidth(): Int {
        return ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(80f)
    }

    override fun onCreate() {
        super.onCreate()
        tvNum.text = dayNum.toString()

        // Each appended segment takes the color set right after it, and only the second segment
        // gets a click span.
        SpanUtils.with(tvInfo)
            .append(StringDecoder.decrypt(""))
            .setForegroundColor(Color.parseColor(StringDecoder.decrypt("")))
            .append(StringDecoder.decrypt(""))
            .setForegroundColor(Color.parseColor(StringDecoder.decrypt("")))
            .setClickSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    // Uses this dialog's activity, not the popup view, to launch the QQ
                    // customer-service link.
                    MediaLinkLauncher.instance.open(activity, LinkType.QQ_CUSTOMER_SERVICES)
                }
            })
            .append(StringDecoder.decrypt(""))
            .setForegroundColor(Color.parseColor(StringDecoder.decrypt("")))
            .create()

        imgClose.setOnClickListener { dismiss() }
        tvSure.setOnClickListener { dismiss() }
    }

    override fun onDismiss() {
        super.onDismiss()

        // Invoked after the base onDismiss, whether the popup was closed by the icon or by the
        // confirm text.
        closeCallback.invoke()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_ky_success
    }
}
