/*
 * Draws a simple clock widget in three sizes and redraws it on a matching status event. render
 * stores the Context and calls refresh. refresh takes its config from widgetInfo and picks the 42,
 * 44 or, for any other code, the 22 layout. It colours the clock texts, and outside the 42 size it
 * also writes today's lunar month and day. It sets the hour format, snapshots an off-screen
 * background ImageView into the widget, adds the click intent and updates the widget.
 * onDeviceStatusChangeMsg calls refresh only for events carrying a specific decoded key.
 */
package com.dalritro.pipi.wallpaper.widget_new.rv_adapter

import android.appwidget.AppWidgetManager
import android.content.Context
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.ClockCustomConfig
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AppWidgetEntity
import unnamed.BackgroundApplier
import unnamed.BaseWidgetAdapter
import unnamed.ExecEntity
import unnamed.LunarCalendar
import unnamed.StatusChangeEvent
import unnamed.StringDecoder
import unnamed.WidgetHelper
import java.util.Calendar

/**
 * 简单时钟(44/42/22组件)
 */
class ClockSimpleAdapter(widgetId: Int, execEntity: ExecEntity) : BaseWidgetAdapter(widgetId, execEntity, false) {
    /**
     * Null until render runs; refresh does nothing while it is null.
     */
    private var hostContext: Context? = null

    /**
     * 加载数据
     */
    private fun refresh() {
        // widgetInfo is used so that argument-less refreshes triggered by events work the same way
        // as refreshes from render.
        val mAppWidgetEntity = widgetInfo
        val context = hostContext ?: return
        // Missing config falls back to the defaults for this widget code.
        val config = mAppWidgetEntity.getCustomConfig(ClockCustomConfig::class.java)
            ?: ClockCustomConfig.createDefault(mAppWidgetEntity.code)
        // Baseline values used when the user's text colour is disabled, and passed to the
        // background listener.
        val defaultConfig = ClockCustomConfig.createDefault(mAppWidgetEntity.code)
        /*
           1. 获取模板,并根据不同组件使用不通模板
         */
        val remoteViews = createRemoteViews(
            context, if (mAppWidgetEntity.code == WidgetType.Clock_Simple_42.code)
                R.layout.layout_widget_clock_simple_42_1
            else if (mAppWidgetEntity.code == WidgetType.Clock_Simple_44.code)
                R.layout.layout_widget_clock_simple_44_1
            else
                R.layout.layout_widget_clock_simple_22_1
        )
        /*
          2. 处理UI逻辑
          2.1 设置时间格式和显示
        */
        // 2.2 设置文字颜色
        val color = if (config.textColor.disable) defaultConfig.textColor else config.textColor
        // All four clock text views get the same colour, which is the default one if
        // textColor.disable is set.
        remoteViews.setTextColor(R.id.textClock1, color.color)
        remoteViews.setTextColor(R.id.textClock2, color.color)
        remoteViews.setTextColor(R.id.textClock3, color.color)
        remoteViews.setTextColor(R.id.textClock4, color.color)
        // 44/22的控件需要额外设置一下text2
        if (mAppWidgetEntity.code != WidgetType.Clock_Simple_42.code) {
            // Every code other than 42 (the 44, 22 and any unmatched code) also colours text2 and
            // fills it with the lunar date.
            remoteViews.setTextColor(R.id.text2, color.color)
            // Uses the device's current date and time zone at the moment refresh runs.
            val c = Calendar.getInstance()
            // Calendar.MONTH is zero-based, so 1 is added; in March get returns 2 and solarToLunar
            // receives 3.
            val lunar = LunarCalendar.solarToLunar(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH))
            // The code treats index 1 of the returned array as the lunar month and index 2 as the
            // lunar day.
            val month = LunarCalendar.toLunarText(lunar[1])
            val day = LunarCalendar.toLunarText(lunar[2])
            // Month and day are joined with a decoded separator; the trailing empty string adds
            // nothing.
            val lunarDateText = month + StringDecoder.decrypt("RcajF5P1PAJ6") + day + ""
            remoteViews.setTextViewText(R.id.text2, lunarDateText)
        }
        // 12/24 小时显示
        val dateTimeZoneSetting = if (config.is24HourFormat)
            // Picks one of two decoded strings by is24HourFormat; both go to textClock3 through
            // the decoded method name below.
            StringDecoder.decrypt("9ouW8xiV/w+xk63Z")
        else
            StringDecoder.decrypt("EFVkKzrRqeeT80p9")
        remoteViews.setCharSequence(R.id.textClock3, StringDecoder.decrypt("Ns9IAHv1QUCKenN+"), dateTimeZoneSetting)
        remoteViews.setCharSequence(R.id.textClock3, StringDecoder.decrypt("Ns9IAHv1QUCKenN+"), dateTimeZoneSetting)

        /**
         * 3. 给用户设置固定大小和背景
         */
        // 3.1 设置本widget大小
        val createLayoutParams = WidgetHelper.createLayoutParams(context, mAppWidgetEntity)
        //3.2 创建imageview
        val imageView = AppCompatImageView(context)
        // FIT_XY scales the background to exactly the layout-param size before the snapshot.
        imageView.scaleType = ImageView.ScaleType.FIT_XY
        imageView.layoutParams = createLayoutParams
        //3.3 设置背景
        BackgroundApplier.applyBackground(context, imageView, config.backgroundColor, ClockSimpleRefreshListener(imageView, defaultConfig))
        //3.4 将imageview进行截图赋予
        val bitmap = WidgetHelper.loadBitmap(
            imageView,
            createLayoutParams.width, createLayoutParams.height, alpha = config.alpha
        )
        //3.5 设置此bitmap到imageview
        remoteViews.setImageViewBitmap(R.id.imgBgWidgetView, bitmap)
        //4. 给组件设置点击事件
        remoteViews.setOnClickPendingIntent(R.id.ll_root_click, createClickIntent(self = context, widgetId = widgetId))
        /*
         5. 进行各种组装等操作
         */
        val appWidgetManager = AppWidgetManager.getInstance(context)
        // This replaces the widget's entire RemoteViews, so each refresh rebuilds every view
        // setting.
        appWidgetManager.updateAppWidget(widgetId, remoteViews)
    }

    /**
     * 渲染组件
     * @param context Context
     * @param appWidgetManager AppWidgetManager
     * @param appWidgetEntity AppWidgetEntity
     * @param execEntity ExecEntity
     */
    override fun render(context: Context, appWidgetManager: AppWidgetManager, appWidgetEntity: AppWidgetEntity, execEntity: ExecEntity) {
        // Must be set before refresh, which returns early without a Context.
        hostContext = context
        refresh()
    }

    /**
     * 收到设备状态变化通知时，判断是否需要更新界面
     * @param event StatusChangeEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(event: StatusChangeEvent) {
        // Events without this decoded key in changes leave the widget untouched.
        val contains = event.changes.contains(StringDecoder.decrypt("xlwc2bd1pYKQo7TM"))
        //更新界面显示,
        if (contains) {
            // Delivered on the main thread, as ThreadMode.MAIN requests, which refresh needs to
            // build its ImageView.
            refresh()
        }
    }
}
