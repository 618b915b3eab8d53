/*
 * Draws a calendar home-screen widget and keeps it updated when a matching device-status event
 * arrives. render stores the host Context and calls refresh. refresh reads the stored custom
 * config from widgetInfo and picks a layout by widget code. It fills in the weekday and lunar
 * date, applies the text colour, and renders the background in an off-screen ImageView that it
 * snapshots to a bitmap. It then sets the click intent and pushes the RemoteViews to
 * AppWidgetManager. onDeviceStatusChangeMsg reruns refresh, so render must run first or refresh
 * does nothing.
 */
package com.dalritro.pipi.wallpaper.widget_new.rv_adapter

import android.appwidget.AppWidgetManager
import android.content.Context
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget.MyAppWidgetHelper
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.CalendarCustomConfig
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AppWidgetEntity
import unnamed.BackgroundApplier
import unnamed.BaseWidgetAdapter
import unnamed.ExecEntity
import unnamed.StatusChangeEvent
import unnamed.StringDecoder
import unnamed.WidgetHelper

/**
 * 规整日历
 */
class CalendarRegularAdapter(widgetId: Int, execEntity: ExecEntity) : BaseWidgetAdapter(widgetId, execEntity, false) {

    /**
     * Written by render and read by refresh; it stays null until the first render, so a status
     * event arriving earlier causes no redraw.
     */
    private var hostContext: Context? = null

    /**
     * 加载数据
     */
    private fun refresh() {
        // Reads the adapter's own widgetInfo instead of render's parameters, so refreshes
        // triggered by events, which carry no entity, draw the same widget.
        val mAppWidgetEntity = widgetInfo
        // Returns quietly when render has not yet supplied a Context.
        val context = hostContext ?: return
        // When no custom config is stored, the defaults for this widget code are used instead.
        val config = mAppWidgetEntity.getCustomConfig(CalendarCustomConfig::class.java)
            ?: CalendarCustomConfig.createDefault(mAppWidgetEntity.code)
        // A separate default copy is kept because the text colour and the background listener fall
        // back to these baseline values when the user's choice is disabled.
        val defaultConfig = CalendarCustomConfig.createDefault(mAppWidgetEntity.code)
        /*
           1. 获取模板,并根据不同组件使用不通模板
         */
        val remoteViews = createRemoteViews(
            context, if (mAppWidgetEntity.code == WidgetType.Calendar_Regular_1.code)
                R.layout.layout_widget_non_mainstream_red_22
            else
                R.layout.layout_widget_cute_clouds_22
        )
        /*
          2. 处理UI逻辑
          2.1 设置数据
        */
        // 处理星期等界面
        remoteViews.setTextViewText(R.id.textClock2, WidgetHelper.weekdayName)
        // The lunar date is computed at refresh time, so the displayed value only advances when
        // refresh runs again.
        val lunarDateText = MyAppWidgetHelper.getLunarDateText()
        remoteViews.setTextViewText(R.id.textClock4, lunarDateText)
        // 2.2 设置文字颜色
        val color = if (config.textColor.disable) defaultConfig.textColor else config.textColor
        // If textColor.disable is set, the default colour replaces the user's colour; the same
        // colour is applied to all four text views.
        remoteViews.setTextColor(R.id.textClock1, color.color)
        remoteViews.setTextColor(R.id.textClock2, color.color)
        remoteViews.setTextColor(R.id.textClock3, color.color)
        remoteViews.setTextColor(R.id.textClock4, color.color)

        /**
         * 3. 给用户设置固定大小和背景
         */
        // 3.1 设置本widget大小
        val createLayoutParams = WidgetHelper.createLayoutParams(context, mAppWidgetEntity)
        //3.2 创建imageview
        val imageView = AppCompatImageView(context)
        // FIT_XY stretches the background to exactly the layout-param size, so the snapshot covers
        // the whole widget area without cropping.
        imageView.scaleType = ImageView.ScaleType.FIT_XY
        imageView.layoutParams = createLayoutParams
        //3.3 设置背景
        BackgroundApplier.applyBackground(context, imageView, config.backgroundColor, CalendarRefreshListener(imageView, defaultConfig))
        //3.4 将imageview进行截图赋予 最后赋予Widget
        val bitmap = WidgetHelper.loadBitmap(
            imageView,
            createLayoutParams.width, createLayoutParams.height, alpha = config.alpha
        )
        //3.5 设置此bitmap到imageview
        remoteViews.setImageViewBitmap(R.id.imgBgWidgetView, bitmap)

        //4.3 设置快速点击操作
        remoteViews.setOnClickPendingIntent(R.id.ll_root_click, createClickIntent(self = context, widgetId = widgetId))
        /*
         5. 进行各种组装等操作
         */
        val appWidgetManager = AppWidgetManager.getInstance(context)
        // updateAppWidget replaces the widget's whole RemoteViews, so every view property has to
        // be set again in each refresh.
        appWidgetManager.updateAppWidget(widgetId, remoteViews)

    }

    /**
     * 渲染组件
     * @param context Context
     * @param appWidgetManager AppWidgetManager
     * @param appWidgetEntity AppWidgetEntity
     * @param execEntity ExecEntity
     */
    override fun render(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetEntity: AppWidgetEntity,
        execEntity: ExecEntity
    ) {
        //准备好context
        this.hostContext = context
        // The Context must be stored before calling refresh, because refresh returns at once while
        // hostContext is null.
        refresh()
    }

    /**
     * 收到设备状态变化通知时，判断是否需要更新界面
     * @param event StatusChangeEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(event: StatusChangeEvent) {
        // Only events whose changes collection contains this decoded key lead to a redraw; every
        // other status change is ignored.
        val contains = event.changes.contains(StringDecoder.decrypt("F7264CC7a93e60e95e13C6Eba7ae3544"))
        //更新界面显示,
        if (contains) {
            // ThreadMode.MAIN delivers this on the main thread, where refresh can build the
            // ImageView it snapshots.
            refresh()
        }
    }
}
