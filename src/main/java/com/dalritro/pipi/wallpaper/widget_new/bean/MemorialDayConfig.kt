/*
 * Holds the editing state of a memorial-day widget: its text, memorial setting, background, text
 * colour and alpha. The companion object builds the default state for a widget type code, and each
 * of its three entry points gives the same result for the same code. The background, text colour
 * and alpha can be reassigned after construction, while the text and memorial setting references
 * are fixed once the object is built.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig
import java.util.Calendar
import unnamed.StringDecoder

// 记录当前纪念日小组件编辑配置
@Keep
class MemorialDayConfig(
    // 文字信息配置
    val text: EditConfig.CustomText = EditConfig.CustomText(StringDecoder.decode(""), StringDecoder.decode(""), 10),
    // 纪念日信息配置
    val memorialSetting: EditConfig.MemorialDaySetting = EditConfig.MemorialDaySetting(0, 1684565598000),
    // 背景颜色
    var backgroundColor: BackgroundColorChoose = BackgroundColorChoose.fromGradientColor(StringDecoder.decode("")),
    // 文案颜色
    var textColor: ColorBean = ColorBean.fromColor(0xFF000000.toInt()),
    // 背景透明度
    var alpha: Int = 100
) {
    /**
     * createDefault and fromCode only forward to ofWidgetCode, so any change to the defaults
     * belongs there.
     */
    companion object {
        // the other names the widget code calls this factory by
        fun createDefault(code: String) = ofWidgetCode(code)
        fun fromCode(code: String) = ofWidgetCode(code)

        /**
         * Only the five listed type codes get their own background image. Any other code,
         * including an unknown or empty one, falls back to the constructor defaults: black text,
         * alpha 100 and the default memorial setting.
         */
        fun ofWidgetCode(code: String) = when (code) {
            // 萌宠兔 2*2
            WidgetType.Memorial_Cute_Rabbit_22.code -> {
                // The timestamp keeps the current time of day and changes only the date.
                val defaultWeekend = Calendar.getInstance().apply {
                    // 设置距离今天最近的周末
                    val weekOfDay = this.get(Calendar.DAY_OF_WEEK)
                    // Sunday steps back one day to Saturday. Any other day jumps to Monday of the
                    // current week as Calendar defines it, then adds five days. For example,
                    // Wednesday goes back two days to Monday and then forward five to Saturday,
                    // while Saturday itself stays on the same Saturday.
                    if (weekOfDay == Calendar.SUNDAY) {
                        set(Calendar.DATE, this.get(Calendar.DATE) - 1)
                    } else {
                        set(Calendar.DAY_OF_WEEK, Calendar.MONDAY)
                        set(Calendar.DATE, this.get(Calendar.DATE) + 5)
                    }
                }.timeInMillis
                // The 2*2 and 4*2 rabbit variants share setting type 3 and the computed Saturday
                // timestamp. Only the background image differs.
                MemorialDayConfig(
                    text = EditConfig.CustomText(StringDecoder.decode(""), StringDecoder.decode(""), 10),
                    memorialSetting = EditConfig.MemorialDaySetting(3, defaultWeekend),
                    backgroundColor = BackgroundColorChoose.fromRes(R.mipmap.img_widget_memorial_day_cuterabbit_22_1)
                )
            }

            // 萌宠兔 4*2
            WidgetType.Memorial_Cute_Rabbit_42.code -> {
                // Repeats the Saturday calculation from the 2*2 rabbit case, so a change to either
                // block must be copied to the other.
                val defaultWeekend = Calendar.getInstance().apply {
                    // 设置距离今天最近的周末
                    val weekOfDay = this.get(Calendar.DAY_OF_WEEK)
                    if (weekOfDay == Calendar.SUNDAY) {
                        set(Calendar.DATE, this.get(Calendar.DATE) - 1)
                    } else {
                        set(Calendar.DAY_OF_WEEK, Calendar.MONDAY)
                        set(Calendar.DATE, this.get(Calendar.DATE) + 5)
                    }
                }.timeInMillis
                MemorialDayConfig(
                    text = EditConfig.CustomText(StringDecoder.decode(""), StringDecoder.decode(""), 10),
                    memorialSetting = EditConfig.MemorialDaySetting(3, defaultWeekend),
                    backgroundColor = BackgroundColorChoose.fromRes(R.mipmap.img_widget_memorial_day_cuterabbit_42_1)
                )
            }

            // 情侣 2*2
            WidgetType.Memorial_Love_22.code -> {
                // The love variants keep the default text and memorial setting and change only the
                // background image.
                MemorialDayConfig(backgroundColor = BackgroundColorChoose.fromRes(R.mipmap.img_widget_memorial_love_22_1))
            }

            // 情侣 4*2
            WidgetType.Memorial_Love_42.code -> {
                MemorialDayConfig(backgroundColor = BackgroundColorChoose.fromRes(R.mipmap.img_widget_memorial_love_42_1))
            }

            // 生日 4*2
            WidgetType.Memorial_Birthday_42.code -> {
                // The birthday variant sets its own text and background but keeps the default
                // memorial setting.
                MemorialDayConfig(
                    text = EditConfig.CustomText(StringDecoder.decode(""), StringDecoder.decode(""), 10),
                    backgroundColor = BackgroundColorChoose.fromRes(R.mipmap.img_widget_memorial_birthday_42_1)
                )
            }

            else -> MemorialDayConfig()
        }
    }
}
