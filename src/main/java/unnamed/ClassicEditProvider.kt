/*
 * Detail page of the classic X-panel: layoutFor picks the layout by widget code, and bindContent
 * hands the root view and repository of XPanelLookEditProvider to one XPanelClassicWhiteLogic,
 * then refreshes it.
 */
package unnamed

import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig
import com.dalritro.pipi.wallpaper.widget_new.widget_view.XPanelLookEditProvider

import android.content.Context
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.XPanelClassicWhiteLogic

/** Detail page of the classic X-panel: text colour, background and alpha over the phone's status panel. */
class ClassicEditProvider(entity: ExecEntity) : XPanelLookEditProvider(entity) {
    /**
     * The _42 and _44 codes have layouts of their own; every other code gets the _22 layout.
     */
    override fun layoutFor(code: String): Int = when (code) {
        WidgetType.XPanel_Classic_42.code -> R.layout.view_xpanel_classic_white_42_1
        WidgetType.XPanel_Classic_44.code -> R.layout.view_xpanel_classic_white_44_1
        else -> R.layout.view_xpanel_classic_white_22_1
    }

    private val logic = XPanelClassicWhiteLogic(entity)

    override fun bindContent(context: Context) {
        logic.bind(rootView, repository)
        logic.refresh()
    }
}
