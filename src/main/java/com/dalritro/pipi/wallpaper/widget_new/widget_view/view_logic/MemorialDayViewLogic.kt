/*
 * Renders a memorial-day countdown widget from a MemorialDayConfig. updateInfo asks
 * computeCountdown for the next occurrence of the configured date under its repeat cycle, then
 * shows the title, the day count without its sign and the formatted target date. It also keeps the
 * signed count in days. The other update methods apply text colour, background and alpha to the
 * same root view, and days stays 0 until updateInfo has run.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.TimeUtils
import com.dalritro.pipi.wallpaper.utils.R
import com.dalritro.pipi.wallpaper.widget_new.bean.MemorialDayConfig
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig
import java.util.Calendar
import unnamed.BackgroundApplier
import unnamed.ImageAlphaHelper
import unnamed.StringDecoder
import unnamed.TextColorApplier
import unnamed.WidgetHelper

class MemorialDayViewLogic {
    /**
     * Signed day count from the last updateInfo call: negative once a non-repeating date has
     * passed.
     */
    var days: Int = 0
    /**
     * Returns the formatted target date and the whole days from today to it. cycleTime 3 repeats
     * weekly, 1 yearly and 2 monthly, and any other value uses the stored date unchanged.
     */
    private fun computeCountdown(setting: EditConfig.MemorialDaySetting): Pair<String, Int> {
        val today = Calendar.getInstance()
        val target = when (setting.cycleTime) {
            3 -> { // Every Week
                val memorial = Calendar.getInstance().apply { timeInMillis = setting.time }
                val targetDay = memorial.get(Calendar.DAY_OF_WEEK)
                val todayDay = today.get(Calendar.DAY_OF_WEEK)
                val targetCal = Calendar.getInstance()
                // Moves to next week only when today's weekday number is past the target's. In a
                // week starting on Sunday, a Monday target on a Wednesday (4 > 2) lands on next
                // Monday, and a Saturday target on a Sunday lands six days ahead.
                if (todayDay > targetDay) targetCal.add(Calendar.WEEK_OF_YEAR, 1)
                targetCal.set(Calendar.DAY_OF_WEEK, targetDay)
                targetCal
            }

            else -> {
                val targetCal = Calendar.getInstance().apply { timeInMillis = setting.time }
                when (setting.cycleTime) {
                    1 -> { // Yearly
                        targetCal.set(Calendar.YEAR, today.get(Calendar.YEAR))
                        // A date earlier in the year than today rolls to next year, so a March 1
                        // memorial seen on June 10 targets next March 1. The same day gives 0.
                        if (targetCal.get(Calendar.DAY_OF_YEAR) < today.get(Calendar.DAY_OF_YEAR)) {
                            targetCal.add(Calendar.YEAR, 1)
                        }
                    }

                    2 -> { // Monthly
                        val targetDay = targetCal.get(Calendar.DAY_OF_MONTH)
                        val todayDay = today.get(Calendar.DAY_OF_MONTH)
                        targetCal.set(Calendar.YEAR, today.get(Calendar.YEAR))
                        // A target day still ahead or equal this month stays in this month: day 15
                        // seen on the 10th targets the 15th.
                        if (todayDay <= targetDay) {
                            targetCal.set(Calendar.MONTH, today.get(Calendar.MONTH))
                        } else if (today.getActualMaximum(Calendar.DAY_OF_MONTH) > targetDay) {
                            // Otherwise it moves to the next month. Calendar is lenient by
                            // default, so December plus one becomes January of the following year.
                            targetCal.set(Calendar.MONTH, today.get(Calendar.MONTH) + 1)
                        } else {
                            var ti = 1
                            while (targetCal.getActualMaximum(Calendar.DAY_OF_MONTH) > targetDay) {
                                targetCal.set(Calendar.MONTH, today.get(Calendar.MONTH) + ti)
                                ti++
                            }
                        }
                    }
                }
                targetCal
            }
        }

        // Clear time to 0 to get accurate day difference regardless of current hour
        today.set(Calendar.HOUR_OF_DAY, 0)
        today.set(Calendar.MINUTE, 0)
        today.set(Calendar.SECOND, 0)
        today.set(Calendar.MILLISECOND, 0)
        target.set(Calendar.HOUR_OF_DAY, 0)
        target.set(Calendar.MINUTE, 0)
        target.set(Calendar.SECOND, 0)
        target.set(Calendar.MILLISECOND, 0)

        // With both times at midnight the integer division gives whole days: a target three days
        // ahead yields 259,200,000 / 86,400,000 = 3.
        val diff = (target.timeInMillis - today.timeInMillis) / (1000 * 60 * 60 * 24)

        return Pair(
            TimeUtils.millis2String(
                target.timeInMillis,
                StringDecoder.decrypt("")
            ), diff.toInt()
        )
    }
    /**
     * Every TextView under the root is collected and given config.textColor through
     * TextColorApplier.
     */
    fun updateTextColor(
        remoteViews: View,
        mContext: Context,
        config: MemorialDayConfig
    ) {
        val list = ArrayList<TextView>()
        WidgetHelper.collectTextViews(remoteViews, list)
        list.forEach {
            TextColorApplier.applyColor(it, config.textColor, {
                // no custom colour: fall back to the default one
                it.setTextColor(Color.WHITE)
            })
        }
    }

    fun updateAlpha(
        remoteViews: View,
        mContext: Context,
        config: MemorialDayConfig
    ) {
        // ivBg is looked up through the app's fully qualified R, as are the other ids in this
        // class except tvTitle.
        val imageView = remoteViews.findViewById<ImageView>(com.dalritro.pipi.wallpaper.R.id.ivBg)
        ImageAlphaHelper.applyAlpha(imageView, config.alpha)
    }

    fun updateInfo(
        remoteViews: View,
        mContext: Context,
        config: MemorialDayConfig
    ) {
        // tvTitle is resolved through the imported utils R.
        val tvTitle = remoteViews.findViewById<TextView>(R.id.tvTitle)
        val tvDayNumber = remoteViews.findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvDayNumber)
        val tvMemorialDay = remoteViews.findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvMemorialDay)
        val countdownPair = computeCountdown(config.memorialSetting)
        // The suffix branch is chosen by the sign of the countdown, so past and future dates can
        // read differently.
        val suffix = StringDecoder.decrypt(
            if (countdownPair.second < 0) "" else ""
        )
        tvTitle.text = config.text.text + suffix
        // The number is shown without its sign. For example, -5 and 5 both display "5", and only
        // the title suffix and days tell them apart.
        tvDayNumber.text = Math.abs(countdownPair.second).toString()
        tvMemorialDay.text = countdownPair.first
        days = countdownPair.second
    }

    fun updateBackground(
        remoteViews: View,
        mContext: Context,
        config: MemorialDayConfig,
        mWidgetInfo: MemorialDayConfig,
    ) {
        // Same background handling as the dial widgets: the configured colour goes to ivBg, and
        // the fallback clears the image.
        val imageView = remoteViews.findViewById<ImageView>(com.dalritro.pipi.wallpaper.R.id.ivBg)
        BackgroundApplier.applyBackground(
            mContext,
            imageView,
            config.backgroundColor,
            {
                // no custom background: clear the image
                imageView.setImageDrawable(null)
            }
        )
    }

}
