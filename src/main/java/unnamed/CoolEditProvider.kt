/*
 * Edit page for an XPanel cool widget that keeps one XPanelConfig, built from the widget code and
 * replaced by the saved config when initViews finds one. Every color or alpha change updates that
 * config and is passed on to XPanelCoolViewLogic, which draws the preview. getWidgetName
 * serializes the current config.
 */
package unnamed

import android.content.Context
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.XPanelCoolViewLogic

class CoolEditProvider(h: ExecEntity) : BaseWidgetConfigPage(h) {
    private val viewLogic = XPanelCoolViewLogic(h)
    /**
     * Starts from the code defaults; initViews may swap in a whole new object, and the setters
     * always write into whichever instance is current.
     */
    private var xPanelConfig = XPanelConfig.fromCode(h.code)
    override fun getWidgetName(): String {
        // Returns the current config as JSON rather than a display name, so every edit made
        // through the setters is included.
        return GsonUtils.toJson(xPanelConfig)
    }

    override fun setTextColor2(bean: ColorBean) {
        xPanelConfig.textColor = bean
        viewLogic.setTextColor(bean)
    }

    /**
     * Runs the base handling first, then reuses the same integer as the alpha for both the config
     * and the preview.
     */
    override fun setRowCount(i: Int) {
        super.setRowCount(i)
        xPanelConfig.alpha = i
        viewLogic.setAlpha(i)
    }

    override fun getEditConfigs(): List<EditConfig> {
        // The editors take the current config values, so they reflect the saved config only after
        // initViews has run.
        return listOf(
            EditConfig.TextColor(xPanelConfig.textColor),
            EditConfig.BackgroundColor(xPanelConfig.backgroundColor),
            EditConfig.Alpha(xPanelConfig.alpha)
        )
    }

    override fun initViews(context: Context) {
        // Binds the preview before the color setters below forward values to viewLogic.
        viewLogic.bind(this.previewView, widgetInfo)
        viewLogic.loadData()
        val config = this.widgetInfo.parseConfig(XPanelConfig::class.java)
        // With no saved config, the code defaults set at construction stay in use.
        if (config != null) {
            xPanelConfig = config
        }
        // Re-running the setters writes the values back into the config and applies them to the
        // preview.
        setTextColor2(xPanelConfig.textColor)
        setBackgroundColor2(xPanelConfig.backgroundColor)
    }

    override fun findPositionByName(name: String): Int {
        // Cool_42 and Cool_44 codes get their own preview layouts; any other name, including an
        // unknown one, falls back to the 22 layout.
        if (name == WidgetType.XPanel_Cool_42.code) {
            return R.layout.layout_widget_xpanel_cool_42_1_preview
        } else if (name == WidgetType.XPanel_Cool_44.code) {
            return R.layout.layout_widget_xpanel_cool_44_1_preview
        }
        return R.layout.layout_widget_xpanel_cool_22_1_preview
    }

    override fun setBackgroundColor2(choose: BackgroundColorChoose) {
        xPanelConfig.backgroundColor = choose
        viewLogic.setBackgroundColor(choose)
    }

    override fun isValidCity(data: String): Boolean {
        // Accepts any string.
        return true
    }
}
