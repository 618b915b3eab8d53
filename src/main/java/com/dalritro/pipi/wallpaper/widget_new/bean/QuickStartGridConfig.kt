/*
 * Builds the starting settings for a quick-start grid widget from a widget type code. Every branch
 * sets white text, a background parsed from a string, alpha 100, a default icon corner and the
 * default app list from QuickStartWidgetHelper; only the IconColumnNumBean values differ.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import androidx.annotation.Keep

import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.custom_view.IconColumnNumBean
import com.dalritro.pipi.wallpaper.widget_new.utils.QuickStartWidgetHelper
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig

import unnamed.StringDecoder

@Keep
data class QuickStartGridConfig(var textColor: ColorBean, var backgroundColor: BackgroundColorChoose, var alpha: Int, var iconColumnNum: IconColumnNumBean, var iconCorner: EditConfig.IconCorner, var appList: List<QuickStartApp4DbBean>) {
    companion object {
        /**
         * Matches widgetType against the three grid type codes, so any unknown code falls to the
         * else branch and gets IconColumnNumBean's own defaults instead of throwing.
         */
        fun forWidgetType(widgetType: String): QuickStartGridConfig {
            return when (widgetType) {
                // The 22 grid code passes 2, 2 and 4 to IconColumnNumBean.
                WidgetType.Quick_Start_Grid_22.code -> QuickStartGridConfig(ColorBean.fromColor(0xFFFFFFFF.toInt()), BackgroundColorChoose.fromString(StringDecoder.decrypt("")), 100,
                        IconColumnNumBean(2, 2, 4), EditConfig.IconCorner(), QuickStartWidgetHelper.getDefaultBarWidgetList())
                // The 42 grid code passes 5, 4 and 6 to IconColumnNumBean.
                WidgetType.Quick_Start_Grid_42.code -> QuickStartGridConfig(ColorBean.fromColor(0xFFFFFFFF.toInt()), BackgroundColorChoose.fromString(StringDecoder.decrypt("")), 100,
                        IconColumnNumBean(5, 4, 6), EditConfig.IconCorner(), QuickStartWidgetHelper.getDefaultBarWidgetList())
                // The 44 grid code passes 5, 5 and 5 to IconColumnNumBean.
                WidgetType.Quick_Start_Grid_44.code -> QuickStartGridConfig(ColorBean.fromColor(0xFFFFFFFF.toInt()), BackgroundColorChoose.fromString(StringDecoder.decrypt("")), 100,
                        IconColumnNumBean(5, 5, 5), EditConfig.IconCorner(), QuickStartWidgetHelper.getDefaultBarWidgetList())
                else -> QuickStartGridConfig(ColorBean.fromColor(0xFFFFFFFF.toInt()), BackgroundColorChoose.fromString(StringDecoder.decrypt("")), 100,
                        IconColumnNumBean(), EditConfig.IconCorner(), QuickStartWidgetHelper.getDefaultBarWidgetList())
            }
        }
    }
}
