/*
 * Fat-shark X-panel page: it picks the layout by widget size code and fills the panel through
 * XPanelFatSharkLogic. Text colour, background and alpha are handled by XPanelLookEditProvider.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import unnamed.ExecEntity
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.XPanelFatSharkLogic

/** Detail page of the fat-shark X-panel: text colour, background and alpha over the phone's status panel. */
class XPanelFatSharkEditProvider(entity: ExecEntity) : XPanelLookEditProvider(entity) {
    /**
     * The 42 and 44 codes have their own layouts; any other code uses the 22 one.
     */
    override fun layoutFor(code: String): Int = when (code) {
        WidgetType.XPanel_Fat_Shark_42.code -> R.layout.view_widget_xpanel_fat_shark_42_1
        WidgetType.XPanel_Fat_Shark_44.code -> R.layout.view_widget_xpanel_fat_shark_44_1
        else -> R.layout.view_widget_xpanel_fat_shark_22_1
    }

    private val logic = XPanelFatSharkLogic()

    override fun bindContent(context: Context) {
        // Called from the base initViews before the look is applied, so it draws content only.
        logic.updateAll(rootView, repository)
    }
}
