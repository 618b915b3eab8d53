/*
 * Centered popup that shows a title and message ahead of a permission request; tapping tvKnow
 * dismisses it and then invokes callback with true.
 */
package com.dalritro.pipi.wallpaper.base.utils.permission

import android.content.Context
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView

class Before2RequestPermissionDialog(
    context: Context,
    val title: String = "",
    val message: String = "",
    var callback: (Boolean) -> Unit
) : BaseCenterPopupView(context) {

    override fun getMaxWidth(): Int {
        // The width is capped at the screen width minus 72dp. For example, a 1080px screen at
        // density 3 gives 1080 − 216 = 864px.
        return ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(72f)
    }

    override fun getImplLayoutId(): Int = R.layout.dialog_before_to_request_permission

    override fun initViews() {
        super.initViews()

        findViewById<TextView>(R.id.tvKnow).setOnClickListener {
            dismiss()
            callback(true)
        }
        // Title and message default to empty strings, which leave these views blank.
        findViewById<TextView>(R.id.tvTitle).text = title
        findViewById<TextView>(R.id.tvInfo).text = message
    }

}
