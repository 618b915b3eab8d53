/*
 * Provides the edit page for a regular calendar widget. It keeps a CalendarCustomConfig, loaded
 * from the exec entity's saved config or rebuilt from the widget code, and each setter writes the
 * chosen value into that config and then redraws the preview. initViews collects every TextView
 * under rootView and replays background, text colour and alpha from the config, so the preview
 * starts out matching the stored settings. getWidgetName serializes the config to JSON, and
 * findPositionByName picks the layout from the widget code.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget.MyAppWidgetHelper
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.CalendarCustomConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import unnamed.BackgroundApplier
import unnamed.BaseWidgetConfigPage
import unnamed.ExecEntity
import unnamed.ImageAlphaHelper
import unnamed.TextColorApplier
import unnamed.WidgetHelper

class CalendarRegularEditProvider(h: ExecEntity) : BaseWidgetConfigPage(h) {
    /**
     * Parsed on first access; falls back to a code-derived config when parseConfig returns null.
     */
    private val config by lazy {
        execEntity.parseConfig(CalendarCustomConfig::class.java) ?: CalendarCustomConfig.fromCode(h.code)
    }
    // Configuration built from the widget code alone, without saved settings.
    private val defaultConfig = CalendarCustomConfig.fromCode(h.code)
    /**
     * Filled only by initViews. Before that call, setTextColor2 updates the config but recolours
     * nothing.
     */
    private val textViews = mutableListOf<TextView>()

    override fun getWidgetName(): String {
        return GsonUtils.toJson(config)
    }

    /**
     * Stores the colour first, then recolours each collected TextView and invalidates it once the
     * colour is applied.
     */
    override fun setTextColor2(bean: ColorBean) {
        config.textColor = bean
        textViews.forEach { textView ->
            TextColorApplier.applyColor(textView, bean) {
                textView.invalidate()
            }
        }
    }

    /**
     * The base class runs first. The value is then stored as the config's alpha and applied to
     * iv_alpha, and if that view is absent only the config changes.
     */
    override fun setRowCount(alpha: Int) {
        super.setRowCount(alpha)
        config.alpha = alpha
        rootView.findViewById<ImageView>(R.id.iv_alpha)?.let { imageView ->
            ImageAlphaHelper.applyAlpha(imageView, alpha)
        }
    }

    override fun getEditConfigs(): List<EditConfig> {
        return listOf(
            EditConfig.BackgroundColor(config.backgroundColor),
            EditConfig.Alpha(config.alpha),
            EditConfig.TextColor(config.textColor)
        )
    }

    override fun initViews(context: Context) {
        // Clearing first keeps a repeated initViews from adding duplicate views, which would
        // otherwise be recoloured twice.
        textViews.clear()
        val helper = WidgetHelper
        helper.collectTextViews(rootView, textViews)

        // Replays the stored values through the normal setters. Each setter writes the same value
        // back into the config.
        setBackgroundColor2(config.backgroundColor)
        setTextColor2(config.textColor)
        setRowCount(config.alpha)
        // The weekday and lunar date are set once here, and none of the setters refresh them.
        rootView.findViewById<TextView>(R.id.textClock2).text = helper.getWeekdayName()
        rootView.findViewById<TextView>(R.id.textClock4).text =  MyAppWidgetHelper.getLunarDateText()

    }

    override fun setBackgroundColor2(choose: BackgroundColorChoose) {
        config.backgroundColor = choose
        val container = rootView
        val context = container.context
        // Without iv_alpha the method returns before drawing, although the new background is
        // already saved in the config.
        val imageView = container.findViewById<ImageView>(R.id.iv_alpha) ?: return

        BackgroundApplier.applyBackground(context, imageView, choose) {
            imageView.invalidate()
        }
    }


    /**
     * widgetName is ignored and a layout resource is returned. Any code other than the two listed
     * falls back to the cute clouds layout, the same one used for Calendar_Regular_2.
     */
    override fun findPositionByName(widgetName: String): Int {
        return when (execEntity.code) {
            WidgetType.Calendar_Regular_1.code -> R.layout.layout_widget_non_mainstream_red_22
            WidgetType.Calendar_Regular_2.code -> R.layout.layout_widget_cute_clouds_22
            else -> R.layout.layout_widget_cute_clouds_22
        }
    }
}
