/*
 * Builds the astronaut panel widget's preview. The widget code picks one of three layouts. The
 * saved XPanelConfig, or the default for that code, is then applied through XPanelIOSStyleLogic.
 */
package unnamed

import android.content.Context
import android.view.View
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelConfig
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.XPanelIOSStyleLogic

/** The astronaut panel widgets on the desktop: the phone's status panel with the saved look. */
class AstronautWidgetProvider(widgetId: Int, widgetInfo: ExecEntity) : PreviewCaptureAdapter(widgetId, widgetInfo) {
    private val logic = XPanelIOSStyleLogic()

    /**
     * Any code other than the two listed astronaut variants falls back to the _22 layout.
     */
    override fun previewLayout(code: String): Int = when (code) {
        WidgetType.XPanel_Astronaut_42.code -> R.layout.view_xpanel_astronaut_42_1_layer1
        WidgetType.XPanel_Astronaut_44.code -> R.layout.view_xpanel_astronaut_44_1_layer1
        else -> R.layout.view_xpanel_astronaut_22_1_layer1
    }

    override fun bindPreview(context: Context, view: View) {
        // When parseConfig gives null, the default for this widget's code is used, so applyConfig
        // always receives a config.
        val config = widgetInfo.parseConfig(XPanelConfig::class.java) ?: XPanelConfig.createDefault(widgetInfo.code)
        logic.applyConfig(view, config, widgetInfo)
    }
}
