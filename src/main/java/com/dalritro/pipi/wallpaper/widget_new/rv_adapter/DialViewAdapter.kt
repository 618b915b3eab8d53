/*
 * Renders the dial widgets' preview by picking a layout from the widget's code and filling it
 * through one shared DialViewLogic. Each bind parses the saved ClockCustomConfig, or takes the
 * code's default when parsing gives null. It then applies dial info, background, alpha and text
 * colour, in that order, to the same view.
 */
package com.dalritro.pipi.wallpaper.widget_new.rv_adapter

import android.content.Context
import android.view.View
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.ClockCustomConfig
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.DialViewLogic
import unnamed.ExecEntity
import unnamed.PreviewCaptureAdapter

/** The dial widgets on the desktop: the dial of [DialViewLogic] with the saved background, alpha and text colour. */
class DialViewAdapter(widgetId: Int, widgetInfo: ExecEntity) : PreviewCaptureAdapter(widgetId, widgetInfo) {
    /**
     * The same logic object serves every bind of this adapter.
     */
    private val logic = DialViewLogic()

    /**
     * Only the four listed codes get their own layout; any other code, including an unknown one,
     * falls back to the simple dial.
     */
    override fun previewLayout(code: String): Int = when (code) {
        WidgetType.XPanel_Dial_Macaron.code -> R.layout.view_widget_dial_macaron_22_1
        WidgetType.XPanel_Dial_Taikongren.code -> R.layout.view_widget_dial_taikongren_22_1
        WidgetType.XPanel_Dial_Vintage.code -> R.layout.view_widget_dial_vintage_22_1
        WidgetType.XPanel_Dial_Broken_Screen.code -> R.layout.view_widget_dial_broken_screen_22_1
        else -> R.layout.view_widget_dial_simple_22_1
    }

    override fun bindPreview(context: Context, view: View) {
        val config = widgetInfo.parseConfig(ClockCustomConfig::class.java) ?: ClockCustomConfig.createDefault(widgetInfo.code)
        logic.updateDialInfo(view, context, widgetInfo)
        logic.updateBackground(view, context, widgetInfo, config)
        logic.updateAlpha(view, context, widgetInfo, config)
        logic.updateTextColor(view, context, widgetInfo, config)
    }
}
