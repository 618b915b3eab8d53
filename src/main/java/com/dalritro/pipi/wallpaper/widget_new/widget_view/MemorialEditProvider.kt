/*
 * Edits a memorial-day widget by holding one MemorialDayConfig and drawing it into rootView
 * through MemorialDayViewLogic. The config is built on first use and then shared: the base page's
 * setters change it in place and redraw only the part they touched. getWidgetName serializes that
 * same object, so it includes any edits made earlier. onAttach sends an analytics event that
 * describes the cycle setting.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.bean.MemorialDayConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.MemorialDayViewLogic
import unnamed.AnalyticsHelper
import unnamed.BaseWidgetConfigPage
import unnamed.ExecEntity
import unnamed.StringDecoder

/**
 * 纪念日小组件自定义Provider
 */
class MemorialEditProvider(info: ExecEntity) : BaseWidgetConfigPage(info) {
    
    // 优先解析已保存的配置，没有时按组件类型取默认配置
    private val configLazy = lazy { 
        val config = entity.parseConfig(MemorialDayConfig::class.java)
        config ?: MemorialDayConfig.fromCode(entity.code)
    }
    /**
     * Because config is a lazy delegate, the first read parses or builds it once, and every later
     * read gets the same object, so edits made by the setters carry over to every other method.
     */
    private val config: MemorialDayConfig by configLazy
    
    private val viewLogic = MemorialDayViewLogic()
    
    override fun getWidgetName(): String {
        // The name returned is the JSON of the current config, not a display label.
        return GsonUtils.toJson(config)
    }
    
    override fun getEditConfigs(): List<EditConfig> {
        val memorialConfig = config
        // text and memorialSetting are handed over as the config's own objects, while the colors
        // and alpha are wrapped in new EditConfig objects on each call.
        return listOf(
            memorialConfig.text,
            memorialConfig.memorialSetting,
            EditConfig.BackgroundColor(memorialConfig.backgroundColor),
            EditConfig.Alpha(memorialConfig.alpha),
            EditConfig.TextColor(memorialConfig.textColor)
        )
    }
    
    override fun findPositionByName(name: String): Int {
        return when (name) {
            // Both 22 codes share one layout and the three 42 codes share another; any other code
            // falls back to the 22 layout.
            WidgetType.Memorial_Cute_Rabbit_22.code, WidgetType.Memorial_Love_22.code -> R.layout.view_widget_memorial_day_custom_22_1
            WidgetType.Memorial_Cute_Rabbit_42.code, WidgetType.Memorial_Love_42.code, WidgetType.Memorial_Birthday_42.code -> R.layout.view_widget_memorial_day_custom_42_1
            else -> {
                R.layout.view_widget_memorial_day_custom_22_1
            }
        }
    }
    
    override fun initViews(context: Context) {
        // This is a default config built from the type code, separate from the config that may
        // have been saved; updateBackground receives both.
        val code = MemorialDayConfig.fromCode(entity.code)
        // 初始化内容
        viewLogic.updateInfo(rootView, context, config)
        
        // 初始化背景颜色
        viewLogic.updateBackground(rootView, context, config, code)
        
        // 初始化文字颜色
        viewLogic.updateTextColor(rootView, context, config)
        
        // 初始化透明度
        viewLogic.updateAlpha(rootView, context, config)
    }
    
    /**
     * Only the text content is redrawn here; colors and alpha keep their current state.
     */
    override fun onConfigChanged() {
        viewLogic.updateInfo(rootView, rootView.context, config)
    }
    
    override fun showEditDialog() {
        viewLogic.updateInfo(rootView, rootView.context, config)
    }
    
    override fun onAttach() {
        // Cycle values 1, 2 and 3 each get their own label; all other values, including 0, use the
        // else branch.
        val memorialType = when(config.memorialSetting.cycleTime) {
            1 -> StringDecoder.decrypt("")
            2 -> StringDecoder.decrypt("")
            3 -> StringDecoder.decrypt("")
            else -> StringDecoder.decrypt("")
        }
        // The day label is set only when cycleTime is 0, and it depends on whether viewLogic.days
        // is positive; for other cycles it stays empty.
        val dayTpye = if (config.memorialSetting.cycleTime == 0){
            if (viewLogic.days > 0) StringDecoder.decrypt("")   else StringDecoder.decrypt("")
        } else ""
        AnalyticsHelper.track2(StringDecoder.decrypt(""), AnalyticsHelper.buildParams(
            StringDecoder.decrypt(""),
            StringDecoder.decrypt(""),
            StringDecoder.decrypt(""),
            memorialType,
            dayTpye,
            widgetSource = WidgetDetailAct.getPendingUnlock()?.weakAct?.get()?.getCurrentWidgetText() ?: "",
            extra1 = entity.code
        ))
    }

    override fun setTextColor2(bean: ColorBean) {
        config.textColor = bean
        // 刷新视图
        viewLogic.updateTextColor(rootView, rootView.context, config)
    }

    override fun setBackgroundColor2(choose: BackgroundColorChoose) {
        config.backgroundColor = choose
        val code = MemorialDayConfig.fromCode(entity.code)
        // 刷新视图
        viewLogic.updateBackground(rootView, rootView.context, config, code)
    }

    override fun setRowCount(alpha: Int) {
        // The incoming value is stored as the config's alpha.
        config.alpha = alpha
        // 刷新视图
        viewLogic.updateAlpha(rootView, rootView.context, config)
    }
}
