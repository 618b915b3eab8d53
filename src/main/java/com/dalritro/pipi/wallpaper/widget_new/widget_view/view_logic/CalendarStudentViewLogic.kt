/*
 * Fills in a student calendar widget for the current weekday and lets its text be recolored.
 * collectTextViews stores the widget's TextViews in textViews, and updateTextColor only recolors
 * what that list holds, so collectTextViews must run first for each inflated view.
 * setBackgroundImage and bindTexts each read the weekday from Calendar separately. They map it to
 * indices that differ by one. Saturday and Sunday share one slot in both.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.StudentCalendarConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import unnamed.StringDecoder
import unnamed.TextColorApplier
import unnamed.WidgetHelper
import unnamed.WidgetInfo
import java.util.Calendar

// 学生日历小组件：42式、22式
class CalendarStudentViewLogic {
    /**
     * Shared between collectTextViews, which fills it, and updateTextColor, which reads it; while
     * it is empty, recoloring does nothing.
     */
    private val textViews = mutableListOf<TextView>()
    /**
     * Six titles indexed by weekIdx from bindTexts (0 = Monday, 5 = weekend); only the 22 variant
     * reads them.
     */
    private val titles = listOf(
        StringDecoder.decrypt(""),
        StringDecoder.decrypt(""),
        StringDecoder.decrypt(""),
        StringDecoder.decrypt(""),
        StringDecoder.decrypt(""),
        StringDecoder.decrypt("")
    )
    /**
     * Six rows of four strings, one row per weekIdx; column n goes to tvText(n+1) in the 42
     * variant, so every row must keep four entries.
     */
    private val chineseTexts = listOf(
        listOf(
            StringDecoder.decrypt(""),
            StringDecoder.decrypt(""),
            StringDecoder.decrypt(""),
            StringDecoder.decrypt("")
        ), // 周一
        listOf(
            StringDecoder.decrypt(""),
            StringDecoder.decrypt(""),
            StringDecoder.decrypt(""),
            StringDecoder.decrypt("")
        ), // 周二
        listOf(
            StringDecoder.decrypt(""),
            StringDecoder.decrypt(""),
            StringDecoder.decrypt(""),
            StringDecoder.decrypt("")
        ), // 周三
        listOf(
            StringDecoder.decrypt(""),
            StringDecoder.decrypt(""),
            StringDecoder.decrypt(""),
            StringDecoder.decrypt("")
        ), // 周四
        listOf(
            StringDecoder.decrypt(""),
            StringDecoder.decrypt(""),
            StringDecoder.decrypt(""),
            StringDecoder.decrypt("")
        ), // 周五
        listOf(
            StringDecoder.decrypt(""),
            StringDecoder.decrypt(""),
            StringDecoder.decrypt(""),
            StringDecoder.decrypt("")
        ) // 周六、周日
    )
    /**
     * Same shape as chineseTexts and read in parallel with it; column n goes to tvPinyin(n+1).
     */
    private val pinyinTexts = listOf(
        listOf(
            StringDecoder.decrypt(""),
            StringDecoder.decrypt(""),
            StringDecoder.decrypt(""),
            StringDecoder.decrypt("")
        ), // 周一
        listOf(
            StringDecoder.decrypt(""),
            StringDecoder.decrypt(""),
            StringDecoder.decrypt(""),
            StringDecoder.decrypt("")
        ), // 周二
        listOf(
            StringDecoder.decrypt(""),
            StringDecoder.decrypt(""),
            StringDecoder.decrypt(""),
            StringDecoder.decrypt("")
        ), // 周三
        listOf(
            StringDecoder.decrypt(""),
            StringDecoder.decrypt(""),
            StringDecoder.decrypt(""),
            StringDecoder.decrypt("")
        ), // 周四
        listOf(
            StringDecoder.decrypt(""),
            StringDecoder.decrypt(""),
            StringDecoder.decrypt(""),
            StringDecoder.decrypt("")
        ), // 周五
        listOf(
            StringDecoder.decrypt(""),
            StringDecoder.decrypt(""),
            StringDecoder.decrypt(""),
            StringDecoder.decrypt("")
        ) // 周六、周日
    )

    /**
     * Clearing first keeps repeated calls, or a newly inflated view, from piling up duplicate or
     * stale TextViews.
     */
    fun collectTextViews(view: View) {
        textViews.clear()
        WidgetHelper.collectTextViews(view, textViews)
    }

    /**
     * Each collected TextView is passed to TextColorApplier with colorBean and with a
     * CalendarStudentTextColorUpdate built from that view and publicColor; how the two colors are
     * combined is left to TextColorApplier.
     */
    fun updateTextColor(view: View, colorBean: ColorBean, publicColor: ColorBean) {
        for (tv in textViews) {
            TextColorApplier.applyColor(
                tv,
                colorBean,
                CalendarStudentTextColorUpdate(
                    tv,
                    publicColor
                )
            )
        }
    }

    fun setBackgroundImage(
        context: Context, view: View, config: StudentCalendarConfig, widgetInfo: WidgetInfo
    ) {
        val calendar = Calendar.getInstance()
        val day = calendar[Calendar.DAY_OF_WEEK]
        // 周一至周五为 1..5，周末为 6
        val dayIdx = when (day) {
            Calendar.MONDAY -> 1
            Calendar.TUESDAY -> 2
            Calendar.WEDNESDAY -> 3
            Calendar.THURSDAY -> 4
            Calendar.FRIDAY -> 5
            Calendar.SATURDAY -> 6
            Calendar.SUNDAY -> 6
            else -> 6
        }
        // Four name prefixes are chosen by isBoy and the widget code; any code that is not 42 and
        // not a boy's 22 falls through to the last prefix. getIdentifier returns 0 when no
        // resource of that name and type exists.
        val bgResId = context.resources.getIdentifier(
            if (config.isBoy() && widgetInfo.code == WidgetType.Calender_Student_42.code) {
                StringDecoder.decrypt("") + dayIdx
            } else if (config.isBoy() && widgetInfo.code == WidgetType.Calender_Student_22.code) {
                StringDecoder.decrypt("") + dayIdx
            } else if (widgetInfo.code ==WidgetType.Calender_Student_42.code) {
                StringDecoder.decrypt("") + dayIdx
            } else {
                StringDecoder.decrypt("") + dayIdx
            },
            StringDecoder.decrypt(""),
            context.packageName
        )
        // A layout without ivViewBg makes this null, and the safe call skips setting the image.
        val imageView = view.findViewById<ImageView>(R.id.ivViewBg)
        imageView?.setImageResource(bgResId)
    }

    fun bindTexts(view: View, widgetInfo: WidgetInfo) {
        val calendar = Calendar.getInstance()
        val day = calendar[Calendar.DAY_OF_WEEK]
        // Zero-based, one lower than dayIdx in setBackgroundImage: Monday gives 0, and Saturday or
        // Sunday gives 5, the last row of each text list.
        val weekIdx = when (day) {
            Calendar.MONDAY -> 0
            Calendar.TUESDAY -> 1
            Calendar.WEDNESDAY -> 2
            Calendar.THURSDAY -> 3
            Calendar.FRIDAY -> 4
            Calendar.SATURDAY -> 5
            Calendar.SUNDAY -> 5
            else -> 5
        }
        if (widgetInfo.code == WidgetType.Calender_Student_22.code) {
            // This ID comes from the utils module's R rather than this package's R.
            val tvTitle = view.findViewById<TextView>(com.dalritro.pipi.wallpaper.utils.R.id.tvTitle)
            tvTitle?.text = titles[weekIdx]
        } else if (widgetInfo.code == WidgetType.Calender_Student_42.code) {
            // Widget codes other than 22 and 42 leave every text untouched.
            view.findViewById<TextView>(R.id.tvText1)?.text = chineseTexts[weekIdx][0]
            view.findViewById<TextView>(R.id.tvText2)?.text = chineseTexts[weekIdx][1]
            view.findViewById<TextView>(R.id.tvText3)?.text = chineseTexts[weekIdx][2]
            view.findViewById<TextView>(R.id.tvText4)?.text = chineseTexts[weekIdx][3]
            view.findViewById<TextView>(R.id.tvPinyin1)?.text = pinyinTexts[weekIdx][0]
            view.findViewById<TextView>(R.id.tvPinyin2)?.text = pinyinTexts[weekIdx][1]
            view.findViewById<TextView>(R.id.tvPinyin3)?.text = pinyinTexts[weekIdx][2]
            view.findViewById<TextView>(R.id.tvPinyin4)?.text = pinyinTexts[weekIdx][3]
        }
    }
}
