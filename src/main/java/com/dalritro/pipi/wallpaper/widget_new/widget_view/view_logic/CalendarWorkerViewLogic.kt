/*
 * Drives a weekday-calendar widget from the current day of week read through Calendar.
 * updateDateViews switches between a workday and a weekend layout. On Monday to Friday it also
 * fills five numbered date labels, sets a per-day picture and shows a countdown to Friday.
 * updateHeaderImage uses the same index (Monday 1 to Friday 5, any other day 6) to pick a
 * background image, title margins and title text. collectTextViews must run before
 * updateTextColor, because the colour pass only walks the TextViews it cached. Resource names are
 * built at runtime from StringDecoder output plus an index and resolved with getIdentifier.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.expand.getDimenPixelSize
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import java.util.Calendar
import unnamed.StringDecoder
import unnamed.TextColorApplier
import unnamed.WidgetHelper
import unnamed.WidgetInfo

class CalendarWorkerViewLogic {
    /**
     * Cache filled by collectTextViews and read by updateTextColor; until collectTextViews has run
     * it is empty, so the colour loops over it do nothing.
     */
    private val textViews: MutableList<TextView> = mutableListOf()

    fun collectTextViews(rootView: View) {
        // Cleared first so a repeated collection neither keeps views from an earlier call nor adds
        // them twice.
        textViews.clear()
        WidgetHelper.collectTextViews(rootView, textViews)
    }
    
    /**
     * 更新日期和图片
     */
    fun updateDateViews(context: Context, rootView: View) {
        // Read on every call, so the result follows the device clock and default time zone at the
        // moment of the update.
        val calendar = Calendar.getInstance()
        // 1 = SUNDAY, 2 = MONDAY, …, 7 = SATURDAY
        val day = calendar.get(Calendar.DAY_OF_WEEK)

        val clWorkDay = rootView.findViewById<ConstraintLayout>(R.id.clWorkDay)
        val clWeekends = rootView.findViewById<ConstraintLayout>(R.id.clWeekends)

        // On Saturday and Sunday only the weekend layout is shown; the date labels, picture and
        // countdown are not touched then.
        if (day == Calendar.SUNDAY || day == Calendar.SATURDAY) {
            clWorkDay.visibility = View.GONE
            clWeekends.visibility = View.VISIBLE
        } else {
            clWorkDay.visibility = View.VISIBLE
            clWeekends.visibility = View.GONE

            // The list holds seven entries starting at Monday; only the first five, Monday to
            // Friday, are written into labels.
            val dates = buildWeekDates()
            for (i in 1..5) {
                // getIdentifier returns 0 when no resource has the built name, hence the check
                // below; label i receives dates[i - 1], so label 1 gets Monday's date.
                val resId = context.resources.getIdentifier(
                    StringDecoder.decrypt("")+ i,
                    StringDecoder.decrypt(""),
                    context.packageName
                )
                if (resId != 0) {
                    rootView.findViewById<TextView>(resId)?.apply {
                        text = dates[i - 1]
                    }
                }
            }

            // 根据星期设置图片
            val imageResId = when (day) {
                // Monday maps to 1 through Friday to 5; this index picks both the picture name and
                // the countdown below.
                Calendar.MONDAY -> 1
                Calendar.TUESDAY -> 2
                Calendar.WEDNESDAY -> 3
                Calendar.THURSDAY -> 4
                Calendar.FRIDAY -> 5
                else -> 6
            }
            // The name is the StringDecoder output with the day index appended; on a Wednesday the
            // index appended is 3.
            val imageResName = StringDecoder.decrypt("")+imageResId
            val imageResIdInt = context.resources.getIdentifier(imageResName,
                StringDecoder.decrypt(""),
                context.packageName)
            rootView.findViewById<ImageView>(R.id.ivImage)?.apply {
                setImageResource(imageResIdInt)
            }

            // 距离周五的剩余天数
            val needSetUntilDay = rootView.findViewById<TextView>(R.id.tvUntilFriday)
            // Days left until Friday: Monday (1) gives 4, Thursday (4) gives 1, and Friday (5)
            // gives 0, which selects the separate text that carries no number.
            val remain = 5 - imageResId
            if (needSetUntilDay != null) {
                if (remain == 0) {
                    needSetUntilDay.text = StringDecoder.decrypt("")
                } else {
                    needSetUntilDay.text = StringDecoder.decrypt("")+remain+""
                }
            }
        }
    }

    fun updateTextColor(rootView: View, widgetBean: WidgetInfo, colorBean: ColorBean, shadowColorBean: ColorBean) {
        // Only these two widget codes are handled; for any other code the method changes nothing.
        if (widgetBean.code == WidgetType.Calendar_Worker_22.code) {
            // 所有文字统一设置颜色
            textViews.forEach { textView ->
                TextColorApplier.applyColor(
                    textView, colorBean
                ) { textView.setTextColor(shadowColorBean.color) }
            }
        } else if (widgetBean.code == WidgetType.Calendar_Worker_42.code) {
            // The ids of the five numbered date labels are resolved the same way as in
            // updateDateViews; a name that is not found yields 0.
            val context = rootView.context

            // textView id集合
            val ids: List<Int> = (1..5).map { index ->
                context.resources.getIdentifier(
                    StringDecoder.decrypt("")+index,
                    StringDecoder.decrypt(""),
                    context.packageName
                )
            }
            
            // 使用之前收集到的textViews，排除按编号查找的textView，它们会单独设置颜色
            textViews.filter { it.id !in ids }.forEach { textView ->
                TextColorApplier.applyColor(
                    textView, colorBean
                ) { textView.setTextColor(shadowColorBean.color) }
            }
            
            // 按编号查找的textView使用调亮后的颜色
            val weekendColor = tintColor(colorBean.color)
            // The lightened colour keeps the disable flag of the original colour bean.
            val weekendColorBean = ColorBean(weekendColor, colorBean.disable)
            // Labels missing from this layout are skipped. Each label that is found gets the
            // lightened colour, with a fixed colour parsed from a StringDecoder string in the
            // block.
            ids.forEach { id ->
                val textView = rootView.findViewById<TextView>(id) ?: return@forEach
                TextColorApplier.applyColor(textView, weekendColorBean) {
                    textView.setTextColor(Color.parseColor(StringDecoder.decrypt("")))
                }
            }
        }
    }

    /**
     * The background image is set before the early returns below, so it changes even when the root
     * layout or the title view is missing.
     */
    fun updateHeaderImage(context: Context, rootView: View) {
        val c = Calendar.getInstance()
        val dy = c.get(Calendar.DAY_OF_WEEK)
        val drawable = when (dy) {
            Calendar.MONDAY -> 1
            Calendar.TUESDAY -> 2
            Calendar.WEDNESDAY -> 3
            Calendar.THURSDAY -> 4
            Calendar.FRIDAY -> 5
            else -> 6
        }
        val n = StringDecoder.decrypt("")+drawable
        val idd = context.resources.getIdentifier(n, StringDecoder.decrypt(""), context.packageName)
        val ivViewBg = rootView.findViewById<ImageView>(R.id.ivViewBg)
        ivViewBg?.setImageResource(idd)

        // 设置标题 tvTitle 约束
        val cl = rootView.findViewById<ConstraintLayout>(R.id.clRootView) ?: return
        val tv = rootView.findViewById<TextView>(com.dalritro.pipi.wallpaper.utils.R.id.tvTitle) ?: return
        // Cloning copies the layout's current constraints, so applying the set back changes only
        // the four title margins.
        val cs = ConstraintSet()
        cs.clone(cl)

        val sm = context.getDimenPixelSize(R.dimen.pipi_dp_14)
        val sd = context.getDimenPixelSize(R.dimen.pipi_dp_76)
        val tm = context.getDimenPixelSize(R.dimen.pipi_dp_75)
        val tb = context.getDimenPixelSize(R.dimen.pipi_dp_45)

        // Each list is ordered start, top, end, bottom, matching the setMargin calls below;
        // Wednesday, Thursday and Friday resolve to the same four dimension resources.
        val margins = when (drawable) {
            1 -> listOf(
                context.getDimenPixelSize(R.dimen.pipi_dp_70),
                context.getDimenPixelSize(R.dimen.pipi_dp_59),
                context.getDimenPixelSize(R.dimen.pipi_dp_26),
                context.getDimenPixelSize(R.dimen.pipi_dp_70)
            )
            2 -> listOf(
                context.getDimenPixelSize(R.dimen.pipi_dp_81),
                sd,
                context.getDimenPixelSize(R.dimen.pipi_dp_9),
                context.getDimenPixelSize(R.dimen.pipi_dp_44)
            )
            3 -> listOf(
                context.getDimenPixelSize(R.dimen.pipi_dp_14),
                tm,
                sd,
                tb
            )
            4 -> listOf(sm, tm, sd, tb)
            5 -> listOf(sm, tm, sd, tb)
            else -> listOf(
                context.getDimenPixelSize(R.dimen.pipi_dp_39),
                context.getDimenPixelSize(R.dimen.pipi_dp_63),
                context.getDimenPixelSize(R.dimen.pipi_dp_57),
                context.getDimenPixelSize(R.dimen.pipi_dp_66)
            )
        }

        cs.setMargin(com.dalritro.pipi.wallpaper.utils.R.id.tvTitle, ConstraintSet.START, margins[0])
        cs.setMargin(com.dalritro.pipi.wallpaper.utils.R.id.tvTitle, ConstraintSet.TOP, margins[1])
        cs.setMargin(com.dalritro.pipi.wallpaper.utils.R.id.tvTitle, ConstraintSet.END, margins[2])
        cs.setMargin(com.dalritro.pipi.wallpaper.utils.R.id.tvTitle, ConstraintSet.BOTTOM, margins[3])
        cs.applyTo(cl)

        // 设置文字
        val todayStrs = dateLabels
        // dateLabels has six entries, so the indices 0 to 5 that come from drawable values 1 to 6
        // always fall inside the list.
        tv.text = todayStrs.getOrNull(drawable - 1)
        tv.requestLayout()
    }

    /**
     * 按星期（周一至周五及其余日子）显示的标题文案
     */
    private val dateLabels: List<String> = listOf(
        StringDecoder.decrypt(""), StringDecoder.decrypt(""), StringDecoder.decrypt(""), StringDecoder.decrypt(""), StringDecoder.decrypt(""), StringDecoder.decrypt("")
    )

    /**
     * Lightens a colour in HSV space with the hue kept, lowering saturation by 0.2 and raising
     * value by 0.2; a colour at saturation 0.8 and value 0.6 comes out at 0.6 and 0.8.
     */
    private fun tintColor(dayColor: Int): Int {
        // 用 HSV 调整颜色
        val h1 = FloatArray(3)
        android.graphics.Color.colorToHSV(dayColor, h1)
        h1[1] = h1[1] - 0.2f   // 降低饱和度
        h1[2] = h1[2] + 0.2f   // 提高亮度
        return android.graphics.Color.HSVToColor(h1)
    }

    /**
     * 构建本周的日期文案
     */
    private fun buildWeekDates(): List<String> {
        val calendar = Calendar.getInstance()
        // With Sunday as the first day of the week, setting DAY_OF_WEEK to Monday moves to the
        // Monday of the Sunday-started week that contains today; on a Wednesday that is two days
        // back.
        calendar.firstDayOfWeek = Calendar.SUNDAY
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY)

        val dates = mutableListOf<String>()
        // Seven consecutive days from that Monday; add rolls over month and year ends, and MONTH
        // is zero-based, which is why 1 is added.
        repeat(7) {
            val month = calendar.get(Calendar.MONTH) + 1
            val day = calendar.get(Calendar.DAY_OF_MONTH)
            // Each entry holds the month number followed by the day of the month.
            dates.add(month.toString() + "" + day + "")
            calendar.add(Calendar.DAY_OF_MONTH, 1)
        }
        return dates
    }
}
