package unnamed

import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig
import com.dalritro.pipi.wallpaper.widget_new.widget_view.LookEditProvider

import android.content.Context
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.XPanelClassicWhiteLogic

/** Detail page of the classic X-panel: text colour, background and alpha over the phone's status panel. */
class ClassicEditProvider(entity: ExecEntity) : LookEditProvider<XPanelConfig>(entity) {
    override val config: XPanelConfig by lazy {
        entity.parseConfig(XPanelConfig::class.java) ?: XPanelConfig.createDefault(entity.code)
    }
    private val defaults by lazy { XPanelConfig.createDefault(entity.code) }
    override val defaultTextColor: ColorBean get() = defaults.textColor
    override val defaultBackground: BackgroundColorChoose get() = defaults.backgroundColor

    override fun layoutFor(code: String): Int = when (code) {
        WidgetType.XPanel_Classic_42.code -> R.layout.view_xpanel_classic_white_42_1
        WidgetType.XPanel_Classic_44.code -> R.layout.view_xpanel_classic_white_44_1
        else -> R.layout.view_xpanel_classic_white_22_1
    }

    override fun textColorOf(config: XPanelConfig) = config.textColor
    override fun setTextColorOf(config: XPanelConfig, color: ColorBean) { config.textColor = color }
    override fun backgroundOf(config: XPanelConfig) = config.backgroundColor
    override fun setBackgroundOf(config: XPanelConfig, choose: BackgroundColorChoose) { config.backgroundColor = choose }
    override fun alphaOf(config: XPanelConfig) = config.alpha
    override fun setAlphaOf(config: XPanelConfig, alpha: Int) { config.alpha = alpha }

    private val logic = XPanelClassicWhiteLogic(entity)

    override fun bindContent(context: Context) {
        logic.bind(rootView, repository)
        logic.refresh()
    }
}
