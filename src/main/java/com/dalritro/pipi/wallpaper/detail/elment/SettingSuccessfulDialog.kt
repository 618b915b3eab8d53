/*
 * Centered success dialog whose close icon and confirm button both just dismiss it; onClosed then
 * runs from onDismiss.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import unnamed.ExecItem

/*
 * 壁纸设置成功弹窗；关闭后执行 onClosed（发出设置成功事件、弹出推荐）
 */
class SettingSuccessfulDialog(
    var activity: Activity,
    var sceneType: SetSuccessScene,
    var onClosed: () -> Unit = {},
    var bean: ExecItem? = null
) : BaseCenterPopupView(activity) {

    override fun getImplLayoutId(): Int = R.layout.dialog_layout_setting_successful

    // Both widths leave 32dp on each side. On a 1080px screen at density 3, 1080 - 192 = 888px.
    override fun getMaxWidth(): Int = ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(64f)

    override fun getPopupWidth(): Int = ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(64f)

    override fun onCreate() {
        super.onCreate()
        findViewById<ImageView>(R.id.imgSettingClose).setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.tvSure).setOnClickListener { dismiss() }
    }

    // onClosed fires on every dismiss, not only from the two buttons, after the base class has
    // handled it.
    override fun onDismiss() {
        super.onDismiss()
        onClosed.invoke()
    }
}
