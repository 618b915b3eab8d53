/*
 * A centered two-button dialog that fills its title, optional message and button labels from the
 * constructor values, and reports which button was tapped through the callback. Tapping cancel
 * sends 1 and tapping exit sends 0, and the dialog then dismisses itself. Its width is capped by
 * getMaxWidth.
 */
package com.dalritro.pipi.wallpaper.base.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import unnamed.Callback3

@SuppressLint("ViewConstructor")
class CustomDialog(
    activity: Activity,
    private val title: String,
    private val message: String,
    private val cancelText: String = "",
    private val exitText: String = "",
    private val callback: Callback3<Int>
) : BaseCenterPopupView(activity) {

    /**
     * The dialog leaves 32dp on each side of the screen; for example, a 1080px-wide screen at
     * density 3 gives 1080 - 192 = 888px.
     */
    override fun getMaxWidth(): Int {
        return ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(64f)
    }

    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.tvTitle).text = title
        // An empty message hides the message view, so the dialog shows no blank gap under the
        // title.
        if (message.isEmpty()) {
            findViewById<TextView>(R.id.tvMessage).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.tvMessage).text = message
        }
        // An empty label leaves the text that the layout already gives this button.
        if (cancelText.isNotEmpty()) {
            findViewById<TextView>(R.id.tvCancel).text = cancelText
        }
        findViewById<TextView>(R.id.tvCancel).setOnClickListener {
            // The callback runs before dismiss(), so it sees the dialog still showing.
            callback.call(1)
            dismiss()
        }
        if (exitText.isNotEmpty()) {
            findViewById<TextView>(R.id.tvExit).text = exitText
        }
        findViewById<TextView>(R.id.tvExit).setOnClickListener {
            callback.call(0)
            dismiss()
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.layout_custom_dialog
    }
}
