/*
 * Dinosaur X-panel page: it picks the layout by widget size code and fills the panel content
 * through XPanelDinosaurLogic. Colours, background and alpha come from XPanelLookEditProvider.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import unnamed.ExecEntity
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.XPanelDinosaurLogic

/** Detail page of the dinosaur X-panel: text colour, background and alpha over the phone's status panel. */
class XPanelDinosaurEditProvider(entity: ExecEntity) : XPanelLookEditProvider(entity) {
    /**
     * The 42 and 44 codes have their own layouts; any other code uses the 22 one.
     */
    override fun layoutFor(code: String): Int = when (code) {
        WidgetType.XPanel_Dinosaur_42.code -> R.layout.view_widget_xpanel_dinosaur_42_1
        WidgetType.XPanel_Dinosaur_44.code -> R.layout.view_widget_xpanel_dinosaur_44_1
        else -> R.layout.view_widget_xpanel_dinosaur_22_1
    }

    private val logic = XPanelDinosaurLogic()

    override fun bindContent(context: Context) {
        // Runs from the base initViews, before the look is applied to the text views it draws.
        logic.setAllRefresh(rootView, repository)
    }
}
