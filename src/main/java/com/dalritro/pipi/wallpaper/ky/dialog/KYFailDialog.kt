/*
 * Shows a centered failure popup inflated from dialog_ky_fail. The close icon and the confirm text
 * both just dismiss it, and every dismissal ends by invoking the caller's closeCallback.
 */
package com.dalritro.pipi.wallpaper.ky.dialog

import android.app.Activity
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import kotlinx.android.synthetic.main.dialog_ky_fail.view.*

/**
 * Description: 酷音工具类功能-失败弹窗
 */
class KYFailDialog(activity: Activity, var closeCallback: () -> Unit) :
    BaseCenterPopupView(activity) {
    override fun getImplLayoutId(): Int {
        return R.layout.dialog_ky_fail
    }

    override fun getMaxWidth(): Int {
        // Leaves 40dp of margin on each side; for example, a 1080px-wide screen at 3x density
        // gives 1080 - 240 = 840px.
        return ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(80f)
    }

    override fun onCreate() {
        super.onCreate()
        imgClose.setOnClickListener { dismiss() }
        tvSure.setOnClickListener { dismiss() }
    }

    override fun onDismiss() {
        super.onDismiss()

        // Runs after the base class's onDismiss, whichever button closed the popup.
        closeCallback.invoke()
    }
}
