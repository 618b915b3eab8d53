package com.dalritro.pipi.wallpaper.widget_new.widget_view

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import unnamed.ExecEntity

/** Detail page of the astronaut X-panel: text colour, background and alpha over the phone's status panel. */
class XPanelAstronautEditProvider(entity: ExecEntity) : XPanelLookEditProvider(entity) {
    override fun layoutFor(code: String): Int = when (code) {
        WidgetType.XPanel_Astronaut_42.code -> R.layout.view_xpanel_astronaut_42_1_layer1
        WidgetType.XPanel_Astronaut_44.code -> R.layout.view_xpanel_astronaut_44_1_layer1
        else -> R.layout.view_xpanel_astronaut_22_1_layer1
    }
}
