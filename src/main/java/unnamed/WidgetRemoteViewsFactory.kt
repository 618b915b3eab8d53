/*
 * Picks which BaseRemoteViews subclass renders a widget, keyed by the code carried in its
 * WidgetBean. createRemoteViewsByCode logs the code and widget id, then checks a chain of decoded
 * keys and builds the matching class with the same context and bean. Codes that match no key fall
 * back to DefaultRemoteViews, which picks its layout from the bean's grid size. The object holds
 * no state, so each call builds a new instance.
 */
package unnamed

import android.content.Context

import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget.rv.BaseRemoteViews
import com.dalritro.pipi.wallpaper.widget.rv.DynamicWallpaperRemoteViews
import com.dalritro.pipi.wallpaper.widget.rv.IconRemoteViews
import com.dalritro.pipi.wallpaper.widget.rv.QuickEntryRemoteViews
import com.dalritro.pipi.wallpaper.widget.rv.WeekRemoteViews

/**
 * 创建BaseRemoteViews工厂类
 */
object WidgetRemoteViewsFactory {

    /**
     * Ignores widgetBean.code. Each call returns a new DynamicWallpaperRemoteViews bound to the
     * given bean, so callers reach this class directly rather than through the code table.
     */
    fun createDynamicRemoteViews(mContext: Context, widgetBean: WidgetBean): BaseRemoteViews {
        return DynamicWallpaperRemoteViews(mContext, widgetBean)
    }

    // 通过 code 返回 BaseRemoteViews 对象
    fun createRemoteViewsByCode(mContext: Context, widgetBean: WidgetBean): BaseRemoteViews {
        // Written before dispatch, so the code and appWidgetId are logged even if a constructor
        // below throws.
        Tag.log(StringDecoder.decode("") + widgetBean.code + StringDecoder.decode("") + widgetBean.appWidgetId + " ")
        // Conditions are checked top to bottom and the first decoded key equal to widgetBean.code
        // wins, so decode runs only until a match is found. If two keys were equal, the earlier
        // branch would shadow the later one.
        return when (widgetBean.code) {
            StringDecoder.decode("") -> {
                CoverRemoteViews(mContext, widgetBean)
            }
            StringDecoder.decode("") -> {
                IconRemoteViews(mContext, widgetBean)
            }
            StringDecoder.decode("") -> {
                SingleImageRemoteViews(mContext, widgetBean)
            }
            StringDecoder.decode("") -> {
                // Sets name on the caller's own bean before QuickEntryRemoteViews is built, so the
                // constructor sees the new name and the caller's object keeps it after this
                // returns.
                widgetBean.name = StringDecoder.decode("")
                QuickEntryRemoteViews(mContext, widgetBean)
            }
            StringDecoder.decode("") -> {
                MoodWidgetRemoteViews(mContext, widgetBean)
            }
            StringDecoder.decode("") -> {
                // Same in-place rename as the quick-entry branch, done before WeekRemoteViews is
                // built. These two are the only branches that change the bean.
                widgetBean.name = StringDecoder.decode("")
                WeekRemoteViews(mContext, widgetBean)
            }
            StringDecoder.decode("") -> {
                HotListRemoteViews(mContext, widgetBean)
            }
            StringDecoder.decode("") -> {
                ImageWidgetRemoteViews(mContext, widgetBean)
            }
            StringDecoder.decode("") -> {
                DayRemoteViews5(mContext, widgetBean)
            }
            StringDecoder.decode("") -> {
                DayRemoteViews3(mContext, widgetBean)
            }
            StringDecoder.decode("") -> {
                StyleRemoteViews08(mContext, widgetBean)
            }
            StringDecoder.decode("") -> {
                BatteryMemoryRemoteViews(mContext, widgetBean)
            }
            StringDecoder.decode("") -> {
                CalendarRemoteViews(mContext, widgetBean)
            }
            StringDecoder.decode("") -> {
                DayWidgetRemoteViews(mContext, widgetBean)
            }
            StringDecoder.decode("") -> {
                DayWidgetRemoteViews2(mContext, widgetBean)
            }
            StringDecoder.decode("") -> {
                DayRemoteViews(mContext, widgetBean)
            }
            StringDecoder.decode("") -> {
                DayRemoteViews2(mContext, widgetBean)
            }
            StringDecoder.decode("") -> {
                DateWidgetRemoteViews(mContext, widgetBean)
            }
            StringDecoder.decode("") -> {
                DateTimeRemoteViews3(mContext, widgetBean)
            }
            StringDecoder.decode("") -> {
                WeekWidgetViews(mContext, widgetBean)
            }
            StringDecoder.decode("") -> {
                StyleRemoteViews18(mContext, widgetBean)
            }
            StringDecoder.decode("") -> {
                JianyueWidgetViews(mContext, widgetBean)
            }
            StringDecoder.decode("") -> {
                DateTimeRemoteViews2(mContext, widgetBean)
            }
            StringDecoder.decode("") -> {
                CodeRemoteViews2(mContext, widgetBean)
            }
            StringDecoder.decode("") -> {
                WeekRemoteViews2(mContext, widgetBean)
            }
            StringDecoder.decode("") -> {
                ClockRemoteViews2(mContext, widgetBean)
            }
            StringDecoder.decode("") -> {
                DayRemoteViews4(mContext, widgetBean)
            }
            StringDecoder.decode("") -> {
                DayWidgetViews(mContext, widgetBean)
            }
            StringDecoder.decode("") -> {
                StyleRemoteViews26(mContext, widgetBean)
            }
            StringDecoder.decode("") -> {
                CodeRemoteViews(mContext, widgetBean)
            }
            StringDecoder.decode("") -> {
                DateTimeRemoteViews(mContext, widgetBean)
            }
            StringDecoder.decode("") -> {
                ClockWidgetRemoteViews(mContext, widgetBean)
            }
            StringDecoder.decode("") -> {
                ClockRemoteViews(mContext, widgetBean)
            }
            StringDecoder.decode("") -> {
                DateTimeWidgetViews(mContext, widgetBean)
            }
            else -> {
                // Reached for any code that no key above matches. DefaultRemoteViews then chooses
                // its layout from rowNum and colNum rather than from the code.
                DefaultRemoteViews(mContext, widgetBean)
            }
        }
    }
}
