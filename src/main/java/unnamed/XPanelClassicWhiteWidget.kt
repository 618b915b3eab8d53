/*
 * Provides the edit page for the classic-white XPanel widget in 22, 42 and 44 sizes. A
 * XPanelClassicWhiteLogic bound to the preview view shows each edit as it is made. The config
 * starts as the default for the widget code and is replaced by the saved config in initViews. Each
 * setter then updates both the config and the preview, and getWidgetName serializes the current
 * config to JSON as the page's result.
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
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.XPanelClassicWhiteLogic

/**
 * 小部件 - 经典白系列
 * 种类: 22  42  44
 */
class XPanelClassicWhiteWidget(widgetInfo: ExecEntity) : BaseWidgetConfigPage(widgetInfo) {

    private val logic = XPanelClassicWhiteLogic(widgetInfo)
    /**
     * Mutable so that initViews can swap in the saved config; until then it holds the defaults.
     */
    private var config: XPanelConfig = XPanelConfig.createDefault(widgetInfo.code)

    /**
     * Built from config at call time, so a call before initViews shows default values.
     */
    override fun getEditConfigs(): List<EditConfig> = listOf(
        EditConfig.TextColor(config.textColor),
        EditConfig.BackgroundColor(config.backgroundColor),
        EditConfig.Alpha(config.alpha)
    )

    override fun initViews(context: Context) {
        // The preview is drawn first with its own state, then the setters below apply the restored
        // values.
        logic.bind(previewView, widgetInfo)
        logic.refresh()

        //这里开始反显配置参数
        widgetInfo.parseConfig(XPanelConfig::class.java).apply {
            this?.let {
                config = it
            }
        }

        // Routing through the setters updates both config and the preview, not just the field.
        setTextColor2(config.textColor)
        setBackgroundColor2(config.backgroundColor)
        setRowCount(config.alpha)
    }

    override fun findPositionByName(viewName: String): Int {
        return when (viewName) {
            // Returns the preview layout for the 42 or 44 code; any other name falls back to the
            // 22 preview.
            WidgetType.XPanel_Classic_42.code -> R.layout.layout_widget_xpanel_classic_white_42_1_preview
            WidgetType.XPanel_Classic_44.code -> R.layout.layout_widget_xpanel_classic_white_44_1_preview
            else -> {
                R.layout.layout_widget_xpanel_classic_white_22_1_preview
            }
        }
    }

    override fun isValidCity(key: String): Boolean {
        // Accepts any key.
        return true
    }

    override fun setBackgroundColor2(backgroundColorChoose: BackgroundColorChoose) {
        config.backgroundColor = backgroundColorChoose
        logic.updateBackgroundColor(backgroundColorChoose)
    }

    /**
     * The returned string is the JSON of the current config, including every edit made on this
     * page.
     */
    override fun getWidgetName(): String = GsonUtils.toJson(config)

    override fun setTextColor2(colorBean: ColorBean) {
        config.textColor = colorBean
        logic.updateTextColor(colorBean)
    }

    override fun setRowCount(alpha: Int) {
        // The parent's handling of the value runs first; the value is then stored and applied as
        // background alpha.
        super.setRowCount(alpha)
        config.alpha = alpha
        logic.updateBackgroundAlpha(alpha)
    }
}
