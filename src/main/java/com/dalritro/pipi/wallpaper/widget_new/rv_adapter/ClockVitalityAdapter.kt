/*
 * Draws a clock widget in 22 or 42 size in a single render pass. The config comes from execEntity,
 * falling back to defaults. The code picks a layout, colours the clock texts, and loads a weekday
 * image whose resource name is built from today's day of week. It chooses one of four hour-format
 * strings, renders a centre-cropped background snapshot, sets the click intent and updates through
 * the AppWidgetManager that was passed in.
 */
package com.dalritro.pipi.wallpaper.widget_new.rv_adapter

import android.appwidget.AppWidgetManager
import android.content.Context
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.ClockCustomConfig
import unnamed.AppWidgetEntity
import unnamed.BackgroundApplier
import unnamed.BaseWidgetAdapter
import unnamed.ExecEntity
import unnamed.StringDecoder
import unnamed.WidgetHelper
import java.util.Calendar

/**
 * 活力时钟 (22/42组件)
 */
class ClockVitalityAdapter(widgetId: Int, execEntity: ExecEntity) : BaseWidgetAdapter(widgetId, execEntity, false) {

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
        // If no custom config is stored, the defaults for this code are used.
        val config = execEntity.getCustomConfig(ClockCustomConfig::class.java)
            ?: ClockCustomConfig.createDefault(execEntity.code)
        // Supplies the fallback text colour and the background listener's baseline values.
        val defaultConfig = ClockCustomConfig.createDefault(execEntity.code)
        /*
           1. 获取模板,并根据不同组件使用不通模板
         */
        val remoteViews = createRemoteViews(
            context, if (execEntity.code == WidgetType.Clock_Vitality_42.code)
                R.layout.layout_widget_clock_vitality_42_1
            else
                R.layout.layout_widget_clock_vitality_22_1)
        /*
          2. 处理UI逻辑
          2.1 设置时间格式和显示
        */
        // 2.2 设置文字颜色
        val color = if (config.textColor.disable) defaultConfig.textColor else config.textColor
        // The default colour is used instead when textColor.disable is true.
        remoteViews.setTextColor(R.id.textClock1, color.color)
        remoteViews.setTextColor(R.id.textClock2, color.color)
        remoteViews.setTextColor(R.id.textClock3, color.color)
        // The check compares execEntity's code, while the hour format below tests
        // this.widgetInfo's code.
        if(execEntity.code== WidgetType.Clock_Vitality_22.code)
            remoteViews.setTextColor(R.id.textClock3, color.color)
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday; on a Wednesday, 4 is appended to
        // the decoded name prefix.
        val calendarDay2 = Calendar.getInstance().get(Calendar.DAY_OF_WEEK)
        //动态获取图片
        val resId = context.resources.getIdentifier(StringDecoder.decrypt("tdd3K1RBxSL48nMsqtuYNw==")+ calendarDay2, StringDecoder.decrypt("kAx5p2bN5Zo+"), context.packageName)
        // getIdentifier returns 0 when no drawable matches the built name, and then the layout's
        // own image is kept.
        if (resId != 0){
            remoteViews.setImageViewResource(R.id.ivWeekDay, resId)
        }
        // 12/24 小时显示
        val dateTimeZoneSetting = if (this.widgetInfo.code == WidgetType.Clock_Vitality_22.code) {
            // For the 22 code, is24HourFormat picks between two decoded strings; every other code
            // uses the pair in the else branch.
            if (config.is24HourFormat) StringDecoder.decrypt("jpcojZtw38Iv0Vm7Ge4d5oqPAr7SKEl=") else StringDecoder.decrypt("baYYQOU3Ha9YeLwQmx4G0+5EZrXpNhS1Ye6O2HeGekDiS0PNB9MFCqI5R6CAfE0VhyRyA7ODTAws+RWJb1P6IDyWJIZqwJ4d7HvoyII:")
        } else {
            if (config.is24HourFormat) StringDecoder.decrypt("ReiXbX5VHShNF2ig4K0o7U6t") else StringDecoder.decrypt("pfglySCUovgY96dw2FC2EXosAyWdVdbtrWPCWB3yNe0dP/RspiKeZ2EDlDu8vO+T")
        }
        // The chosen string is passed to textClock2 by calling the decoded method name through
        // RemoteViews.
        remoteViews.setCharSequence(R.id.textClock2, StringDecoder.decrypt("Ns9IAHv1QUCKenN+"), dateTimeZoneSetting)
        remoteViews.setCharSequence(R.id.textClock2, StringDecoder.decrypt("Ns9IAHv1QUCKenN+"), dateTimeZoneSetting)

        /**
         * 3. 给用户设置固定大小和背景
         */
        // 3.1 设置本widget大小
        val createLayoutParams = WidgetHelper.createLayoutParams(context, execEntity)
        //3.2 创建imageview
        val imageView = AppCompatImageView(context)
        // CENTER_CROP fills the target size while keeping the image's aspect ratio, trimming edges
        // that overflow, so the snapshot keeps the background's proportions.
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        imageView.layoutParams = createLayoutParams
        //3.3 设置背景
        BackgroundApplier.applyBackground(context, imageView, config.backgroundColor, ClockVitalityUpdateListener(imageView, defaultConfig))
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
        appWidgetManager.updateAppWidget(widgetId, remoteViews)
    }

}
