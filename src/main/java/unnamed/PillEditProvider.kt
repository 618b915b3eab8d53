/*
 * Backs the battery panel detail page. The widget's stored BatteryCustomConfig is loaded once, and
 * its text colour, background and alpha are offered as edit rows. Each change updates the config
 * and is applied at once to the preview through BatteryViewLogic. The layout follows the widget
 * code, and the edited config leaves the page as JSON through getWidgetName.
 */
package unnamed

import android.content.Context
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.BatteryCustomConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.BatteryViewLogic

/**
 * Detail page of the battery X-panels (pill, panda, strange face, expressions, milk-tea bear): the battery level
 * in the chosen text colour, background and alpha, drawn by [BatteryViewLogic].
 */
class PillEditProvider(entity: ExecEntity) : BaseWidgetConfigPage(entity) {
    /**
     * Parsed on first use; when no stored config parses, the defaults for this widget's code are
     * used. The setters below write into this same object.
     */
    private val config: BatteryCustomConfig by lazy {
        entity.parseConfig(BatteryCustomConfig::class.java) ?: BatteryCustomConfig.defaultConfig(entity.code)
    }
    private val logic = BatteryViewLogic(entity)

    /**
     * Returns the whole config serialised by Gson, not a display name, so it reflects every edit
     * made so far.
     */
    override fun getWidgetName(): String = GsonUtils.toJson(config)

    override fun getEditConfigs(): List<EditConfig> = listOf(
        EditConfig.TextColor(config.textColor),
        EditConfig.BackgroundColor(config.backgroundColor),
        EditConfig.Alpha(config.alpha),
    )

    /**
     * The name argument is ignored and the layout is picked by widget code. Any code not listed,
     * the pill panel included, gets the pill layout.
     */
    override fun findPositionByName(name: String): Int = when (repository.code) {
        WidgetType.XPanel_Strange_Face.code -> R.layout.view_widget_strange_face_power_22_1
        WidgetType.XPanel_Panda.code -> R.layout.view_widget_panda_power_22_1
        WidgetType.XPanel_Expression_12.code -> R.layout.view_widget_expression_battery_12_1
        WidgetType.XPanel_Expression_21.code -> R.layout.view_widget_expression_battery_21_1
        WidgetType.XPanel_Mlik_TEA_BEAR_22.code -> R.layout.view_widget_mlik_tea_bear_battery_22
        else -> R.layout.view_widget_power_pill_22
    }

    override fun initViews(context: Context) {
        // The root view has to be set before any apply call, because the logic draws into it.
        logic.setRootView(rootView)
        logic.refreshBattery()
        // Replays the stored values through the setters so that the new view shows them. Each
        // setter also writes the same value back into config.
        setTextColor2(config.textColor)
        setBackgroundColor2(config.backgroundColor)
        setRowCount(config.alpha)
    }

    override fun setTextColor2(color: ColorBean) {
        config.textColor = color
        logic.applyTextColor(color)
    }

    override fun setBackgroundColor2(colorChoose: BackgroundColorChoose) {
        config.backgroundColor = colorChoose
        logic.applyBackgroundColor(colorChoose)
    }

    /** The background alpha (the detail page hands it over under this name). */
    override fun setRowCount(rowCount: Int) {
        // Example: a value of 80 is stored as config.alpha = 80 and applied to the preview; no
        // range check is made here.
        config.alpha = rowCount
        logic.applyAlpha(rowCount)
    }
}
