/*
 * Shows a centered popup that asks the user to add the dynamic wallpaper widget. The close button
 * only dismisses the popup. The add button dismisses it and then asks
 * Widget4DynamicWallpaperManager to add the widget from inside the app. Each button click reports
 * an analytics event before acting, and so does the popup appearing, which also tells
 * AppConfigManager that the prompt was shown.
 */
package com.dalritro.pipi.wallpaper.widget

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import unnamed.AnalyticsHelper
import unnamed.AppConfigManager
import unnamed.StringDecoder

class AddDynamicWidgetDialog(context: Context) : BaseCenterPopupView(context) {
    /**
     * Kept so the add-button handler can hand a Context to the widget manager after the popup has
     * been dismissed.
     */
    var mContext: Context = context

    override fun getMaxWidth(): Int {
        // The popup is capped at the screen width minus 32dp, e.g. a 1080px-wide screen at 3x
        // density gives 1080 − 96 = 984px.
        return ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(32f)
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_add_dynamic_widget
    }

    override fun setListeners() {
        super.setListeners()
        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            AnalyticsHelper.track(
                StringDecoder.decode(""),
                AnalyticsHelper.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            dismiss()
        }

        findViewById<TextView>(R.id.tvAdd).setOnClickListener {
            AnalyticsHelper.track(
                StringDecoder.decode(""),
                AnalyticsHelper.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            dismiss()
            // Runs after dismiss(), so the add request starts while the popup is already closing.
            Widget4DynamicWallpaperManager.addWidgetByApp(mContext)
        }
    }

    override fun onShown() {
        super.onShown()
        // Marked on every show, before the show event is tracked.
        AppConfigManager.markPromptShown()
        AnalyticsHelper.track(
            StringDecoder.decode(""), AnalyticsHelper.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                action = StringDecoder.decode("")
            )
        )
    }
}
