/*
 * A centered popup that shows a permission request's title and message and reports the result
 * through Callback2 once it closes. The companion show method builds it through DialogBuilder.
 * onCreate wires the two buttons, and onDismiss reads the confirmed flag, which only the settings
 * button sets, to choose between onConfirm and onCancel.
 */
package com.dalritro.pipi.wallpaper.base.utils.permission

import android.content.Context
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import unnamed.DialogBuilder

/**
 * The constructor is private, so instances are made only through the companion show method.
 */
class RequestPermissionDialog private constructor(
    context: Context,
    var title: String,
    var info: String,
    var callback: Callback2,
) : BaseCenterPopupView(context) {

    companion object {
        fun show(
            context: Context,
            title: String,
            info: String,
            callback: Callback2,
        ) {
            DialogBuilder.Builder(context)
                .asCustom(
                    RequestPermissionDialog(
                        context,
                        title,
                        info,
                        callback,
                    ),
                )
                .show()
        }
    }

    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.tvCancel).setOnClickListener {
            dismiss()
        }
        findViewById<TextView>(R.id.tvSet).setOnClickListener {
            // The flag must be set before dismiss(), because onDismiss reads it to decide which
            // callback to run.
            confirmed = true
            dismiss()
        }
        findViewById<TextView>(R.id.tvTitle).text = title
        findViewById<TextView>(R.id.tvMessage).text = info
    }

    // Set when the user taps the settings button, so dismissal reports a confirm instead of a cancel.
    private var confirmed = false

    /**
     * Each pass through onDismiss runs exactly one callback, and every dismissal that did not come
     * from tvSet, including tvCancel, counts as a cancel.
     */
    override fun onDismiss() {
        super.onDismiss()
        if (confirmed) {
            callback.onConfirm()
        } else {
            callback.onCancel()
        }
    }

    override fun getImplLayoutId() = R.layout.layout_permission_dialog

    /**
     * The width is capped at the screen width minus 64dp. For example, a 1080px screen at density
     * 3 gives 1080 - 192 = 888px.
     */
    override fun getMaxWidth() = ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(64f)

    interface Callback2 {
        fun onConfirm()

        fun onCancel()
    }

}
