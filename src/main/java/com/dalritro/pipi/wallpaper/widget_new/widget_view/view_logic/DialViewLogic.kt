/*
 * Fills in the views of dial-style widgets from the widget's code. updateDialInfo chooses a branch
 * by WidgetInfo.code and writes date, lunar date, storage, step and memory figures into views it
 * looks up by id. updateBackground, updateAlpha, updateTextColor and updateWeather each apply one
 * kind of styling or data from a ClockCustomConfig or WeatherInfo, and each leaves the view
 * untouched for codes it does not list. The class keeps no fields, so every call reads Calendar,
 * NewAppWidgetManager and StepCounter again.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.SpanUtils
import com.mikhaellopez.circularprogressbar.CircularProgressBar
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.ClockCustomConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.progress.SimpleSectorProgressBar
import com.dalritro.pipi.wallpaper.widget_new.utils.weather.WeatherFetcher
import java.util.Calendar
import java.util.TimeZone
import unnamed.BackgroundApplier
import unnamed.ImageAlphaHelper
import unnamed.LunarCalendar
import unnamed.StepCounter
import unnamed.StringDecoder
import unnamed.TextColorApplier
import unnamed.WeatherIconMapper
import unnamed.WidgetHelper
import unnamed.WidgetInfo

/**
 * Stateless helper: every method takes the root view and the widget's identity on each call, so
 * one instance can serve any number of widgets.
 */
class DialViewLogic {
    /**
     * Picks a layout-specific branch by code. Three named dial types have their own views, and any
     * other code falls through to the sector-progress layout.
     */
    fun updateDialInfo(remoteView: View, mContext: Context, mWidgetInfo: WidgetInfo) {
        when (mWidgetInfo.code) {//当前表盘控件的业务处理
            WidgetType.Clock_Dial_Simple.code -> {
                val instance = Calendar.getInstance()
                // DAY_OF_WEEK is always 1 to 7, so the else arm exists only because a when used as
                // an expression over Int needs one.
                val weekDay = when(instance.get(Calendar.DAY_OF_WEEK)) {
                    Calendar.MONDAY -> StringDecoder.decrypt("")
                    Calendar.TUESDAY -> StringDecoder.decrypt("")
                    Calendar.WEDNESDAY -> StringDecoder.decrypt("")
                    Calendar.THURSDAY -> StringDecoder.decrypt("")
                    Calendar.FRIDAY -> StringDecoder.decrypt("")
                    Calendar.SATURDAY -> StringDecoder.decrypt("")
                    Calendar.SUNDAY -> StringDecoder.decrypt("")
                    else -> ""
                }
                remoteView.findViewById<TextView>(R.id.tvWeekDay).text = weekDay
                // Shown as a bare number, e.g. the 7th becomes "7".
                remoteView.findViewById<TextView>(R.id.tvDay).text = instance.get(Calendar.DAY_OF_MONTH).toString()
            }
            WidgetType.XPanel_Dial_Vintage.code -> {
                val tvLunar = remoteView.findViewById<TextView>(R.id.tvLunar)
                val tvPage = remoteView.findViewById<TextView>(R.id.tvPage)
                val tvStorage = remoteView.findViewById<TextView>(R.id.tvStorage)
                val tvStep = remoteView.findViewById<TextView>(R.id.tvStep)
                // The storage state is fetched once per branch, and its page and internal usage
                // values are shown with "%" appended, e.g. 63 becomes "63%".
                val storageState = NewAppWidgetManager.getStorageState()
                tvPage.text = storageState.page.toString()+"%"
                tvStorage.text = storageState.internalStorageRef.getUsage().toString()+"%"

                val c = Calendar.getInstance()
                // Setting the zone before reading fields makes the year, month and day below come
                // from that zone rather than the device default.
                c.timeZone = TimeZone.getTimeZone(StringDecoder.decrypt(""))
                // Calendar.MONTH is zero-based, so 1 is added before the lunar conversion. Index 2
                // of the returned array is what getLunarDayName receives.
                val i = LunarCalendar.toLunar(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH))
                val lunarDayName = LunarCalendar.getLunarDayName(i[2])
                tvLunar.text = StringDecoder.decrypt("")+lunarDayName

                tvStep.text = StepCounter.getStepCount().toString()
            }
            WidgetType.XPanel_Dial_Broken_Screen.code -> {
                val tvPage = remoteView.findViewById<TextView>(R.id.tvPage)
                val tvStorage = remoteView.findViewById<TextView>(R.id.tvStorage)
                val tvStep = remoteView.findViewById<TextView>(R.id.tvStep)
                val tvBrightness = remoteView.findViewById<TextView>(R.id.tvBrightness)
                val pbMemory = remoteView.findViewById<CircularProgressBar>(R.id.pbMemory)
                val tvMemory = remoteView.findViewById<TextView>(R.id.tvMemory)

                val storageState = NewAppWidgetManager.getStorageState()
                tvPage.text = storageState.page.toString()+"%"
                tvStorage.text = storageState.internalStorageRef.getUsage().toString()+"%"
                tvStep.text = StepCounter.getStepCount().toString()
                // This label shows the storage state's count value, not a page or usage figure.
                tvBrightness.text = storageState.count.toString()+"%"
                // The ring is driven by the external getPage() value while the label beside it
                // shows getUsage(), so the two can differ.
                pbMemory.progress = storageState.externalStorageRef.getPage().toFloat()
                tvMemory.text = storageState.externalStorageRef.getUsage().toString()+"%"
            }
            else -> {
                // Every layout that reaches this branch must contain pbPage, tvPage, pbStorage and
                // tvStorage, because each one is used without a null check.
                val pbPage = remoteView.findViewById<SimpleSectorProgressBar>(R.id.pbPage)
                val tvPage = remoteView.findViewById<TextView>(R.id.tvPage)
                val pbStorage = remoteView.findViewById<SimpleSectorProgressBar>(R.id.pbStorage)
                val tvStorage = remoteView.findViewById<TextView>(R.id.tvStorage)
                val storageData = NewAppWidgetManager.getStorageState()
                pbPage.progress = storageData.page.toFloat()
                // SpanUtils builds the label into tvPage on create(): the number is at size 10 and
                // the decoded suffix at size 8.
                SpanUtils.with(tvPage)
                    .append(storageData.page.toString())
                    .setFontSize(10, true)
                    .append(StringDecoder.decrypt(""))
                    .setFontSize(8, true)
                    .create()
                // The same internal-storage value drives both the sector bar and its label. The
                // label passes it through toInt() first, so any fraction is dropped, e.g. 42.7 is
                // shown as "42".
                val progress = storageData.internalStorageRef.getPage()
                pbStorage.progress = progress.toFloat()
                SpanUtils.with(tvStorage)
                    .append(progress.toInt().toString())
                    .setFontSize(10, true)
                    .append(StringDecoder.decrypt(""))
                    .setFontSize(8, true)
                    .create()
            }
        }
    }


    /**
     * Only the three named dial types have an ivBg to style. The fallback lambda clears the image
     * when no custom background applies.
     */
    fun updateBackground(
        remoteView: View,
        mContext: Context,
        widgetInfo: WidgetInfo,
        config: ClockCustomConfig,
    ) {
        if (widgetInfo.code == WidgetType.Clock_Dial_Simple.code ||
            widgetInfo.code == WidgetType.XPanel_Dial_Vintage.code ||
            widgetInfo.code == WidgetType.XPanel_Dial_Broken_Screen.code){
            val imageView = remoteView.findViewById<ImageView>(R.id.ivBg)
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

    /**
     * Only the two XPanel dials show temperature.
     */
    fun updateWeather(
        remoteView: View,
        mContext: Context,
        widgetInfo: WidgetInfo,
        config: ClockCustomConfig,
        weatherInfo: WeatherFetcher.WeatherInfo?,
    ) {
        if (widgetInfo.code == WidgetType.XPanel_Dial_Broken_Screen.code ||
            widgetInfo.code == WidgetType.XPanel_Dial_Vintage.code){
            val tvTemperature = remoteView.findViewById<TextView>(R.id.tvTemperature)
            // A null WeatherInfo shows the decoded placeholder. A present one with no current
            // weather shows "0°", and a temperature of 23 becomes "23°".
            tvTemperature.text = if (weatherInfo == null) {
                StringDecoder.decrypt("")
            } else {
                "${weatherInfo.weatherQuery.curWeather?.temperature ?: 0}\u00b0"
            }
            val ivTemperature = remoteView.findViewById<ImageView>(R.id.ivTemperature)
            // An empty skycon is passed whenever any link in the chain is null, leaving
            // WeatherIconMapper to pick the icon for that case.
            val skycon = weatherInfo?.weatherQuery?.curWeather?.skycon ?: ""
            ivTemperature.setImageResource(WeatherIconMapper.getWeatherTagRes(skycon))
        }
    }

    /**
     * Uses the same three dial codes as updateBackground and sets ivBg's alpha from config.alpha.
     */
    fun updateAlpha(
        remoteView: View,
        mContext: Context,
        widgetInfo: WidgetInfo,
        config: ClockCustomConfig,
    ) {
        if (widgetInfo.code == WidgetType.Clock_Dial_Simple.code ||
            widgetInfo.code == WidgetType.XPanel_Dial_Vintage.code ||
            widgetInfo.code == WidgetType.XPanel_Dial_Broken_Screen.code){
            val imageView = remoteView.findViewById<ImageView>(R.id.ivBg)
            ImageAlphaHelper.applyAlpha(
                imageView,
                config.alpha,
            )
        }
    }

    /**
     * Returns at once for any code other than the simple dial, so only its text views are
     * recoloured.
     */
    fun updateTextColor(
        remoteView: View,
        mContext: Context,
        widgetInfo: WidgetInfo,
        config: ClockCustomConfig,
    ) {
        if (widgetInfo.code != WidgetType.Clock_Dial_Simple.code) return
        val list = ArrayList<TextView>()
        WidgetHelper.collectTextViews(remoteView, list)
        if (widgetInfo.code == WidgetType.Clock_Dial_Simple.code) {
            list.forEach { textView ->
                TextColorApplier.applyColor(
                    textView,
                    config.textColor
                ) {
                    // Fallback used when no custom colour applies: the 12, 3, 6 and 9 markers get
                    // one fixed colour, and the weekday and day labels get another. Other text
                    // views are not changed by this lambda.
                    when (textView.id) {
                        R.id.tv12,R.id.tv3,R.id.tv6,R.id.tv9-> {
                            textView.setTextColor(Color.parseColor(StringDecoder.decrypt("")))
                        }
                        R.id.tvWeekDay, R.id.tvDay->{
                            textView.setTextColor(Color.parseColor(StringDecoder.decrypt("")))
                        }
                    }
                }
            }
        }
    }
}
