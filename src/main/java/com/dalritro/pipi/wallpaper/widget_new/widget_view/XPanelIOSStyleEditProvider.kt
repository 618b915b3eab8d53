package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import unnamed.ExecEntity
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.XPanelIOSStyleLogic

/** Detail page of the iOS-style X-panel (Apple colours, Apple-watch dial): text colour, background and alpha over the phone's status panel. */
class XPanelIOSStyleEditProvider(entity: ExecEntity) : XPanelLookEditProvider(entity) {
    override fun layoutFor(code: String): Int = when (code) {
        WidgetType.XPanel_Dial_AppleWatch.code -> R.layout.view_widget_xpanel_applewatch_22_1
        else -> R.layout.view_widget_xpanel_color_42_1
    }

    private val logic = XPanelIOSStyleLogic()

    override fun bindContent(context: Context) {
        logic.bindView(rootView)
        logic.applyWidgetInfo(rootView, repository)
    }
}
