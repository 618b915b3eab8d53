/*
 * Shows a centered popup asking whether a permission has been turned on, and passes the user's
 * answer to an optional callback. onCreate builds the hint text from two fixed parts around a
 * middle part that depends on style, then wires the three buttons. The two answer buttons report
 * style with 0 or 1 and then dismiss, while the close button only dismisses. withCallBack returns
 * the dialog for chaining and must run before a tap for the answer to arrive.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import unnamed.StringDecoder

class CheckPermissionDialog(var activity: Activity, var style: Int = 0) : BaseCenterPopupView(activity) {

    override fun getImplLayoutId(): Int {
        return R.layout.layout_check_permission_dialog
    }

    override fun getMaxWidth(): Int {
        // Keeps 32dp free on each side. For example, a 1080px-wide screen at density 3 gives 1080
        // - 192 = 888px.
        return ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(64f)
    }

    override fun onCreate() {
        super.onCreate()
        // Only styles 1 and 2 add a middle part. Any other style leaves the hint as just the two
        // outer parts.
        val part1 = when (style) {
            1 -> StringDecoder.decode("")
            2 -> StringDecoder.decode("")
            else -> ""
        }

        val hintInfo = StringDecoder.decode("") + part1 + StringDecoder.decode("")
        findViewById<TextView>(R.id.tvHintInfo).text = hintInfo

        popupImplView.findViewById<ImageView>(R.id.imgClose).setOnClickListener(::onCloseClick)
        findViewById<TextView>(R.id.tvNoOpened).setOnClickListener(::onNotOpenedClick)
        findViewById<TextView>(R.id.tvOpened).setOnClickListener(::onOpenedClick)
    }

    /**
     * 点击了未开启
     */
    private fun onNotOpenedClick(view: View) {
        callBack?.onResult(style, 0)
        dismiss()
    }

    /**
     * 点击了关闭按钮
     */
    private fun onCloseClick(view: View) {
        dismiss()
    }

    /**
     * 点击了已开启
     */
    private fun onOpenedClick(view: View) {
        callBack?.onResult(style, 1)
        dismiss()
    }

    /**
     * When this is null, the answer buttons still dismiss but report nothing.
     */
    var callBack: PermissionResultCallback? = null
    fun withCallBack(callBack: PermissionResultCallback?): CheckPermissionDialog {
        this.callBack = callBack
        return this
    }

    interface PermissionResultCallback {
        /**
         * @param style 开启权限的类型
         * @param result 0表示未开启 1表示已开启
         */
        fun onResult(style: Int, result: Int)
    }

}
