/*
 * Draws a clock widget in one pass each time render is called, with no event subscription of its
 * own. The config comes from execEntity, falling back to defaults for its code. The code picks the
 * 42 or the 22 layout, colours the text views present in that layout, and chooses a 12- or 24-hour
 * format. It renders the background through an off-screen ImageView snapshot, sets the click
 * intent, and hands the RemoteViews to the AppWidgetManager passed in.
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

/**
 * 库洛米时钟(42/22组件)
 */
class ClockKulomiAdapter(widgetId: Int, execEntity: ExecEntity) : BaseWidgetAdapter(widgetId, execEntity, false) {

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
        // When execEntity has no stored config, the defaults for its code are used.
        val config = execEntity.getCustomConfig(ClockCustomConfig::class.java)
            ?: ClockCustomConfig.createDefault(execEntity.code)
        // Kept apart from config so that a disabled text colour and the background listener can
        // fall back to baseline values.
        val defaultConfig = ClockCustomConfig.createDefault(execEntity.code)
        /*
           1. 获取模板,并根据不同组件使用不通模板
         */
        val remoteViews = createRemoteViews(
            context, if (execEntity.code == WidgetType.Clock_Kulomi_42.code)
                R.layout.layout_widget_clock_kulomi_42_1
            else
                R.layout.layout_widget_clock_kulomi_22_1
        )
        /*
          2. 处理UI逻辑
          2.1 设置时间格式和显示
        */
        // 2.2 设置文字颜色
        val color = if (config.textColor.disable) defaultConfig.textColor else config.textColor
        // The disable flag swaps in the default colour; these three views exist in both layouts.
        remoteViews.setTextColor(R.id.textClock1, color.color)
        remoteViews.setTextColor(R.id.text1, color.color)
        remoteViews.setTextColor(R.id.text2, color.color)

        // Only the 42 layout has textClock2, textClock3 and text3, so any other code colours just
        // the three shared views.
        if (execEntity.code == WidgetType.Clock_Kulomi_42.code) {
            remoteViews.setTextColor(R.id.textClock2, color.color)
            remoteViews.setTextColor(R.id.textClock3, color.color)
            remoteViews.setTextColor(R.id.text3, color.color)
        }

        // 12/24 小时显示

        val dateTimeZoneSetting =
            if (config.is24HourFormat) StringDecoder.decrypt("hSHo7zhj/H755/EU") else StringDecoder.decrypt("ltcq6amPzRY7P1R+")
        // setCharSequence invokes the decoded method name on textClock1 with one of two decoded
        // strings, chosen by is24HourFormat.
        remoteViews.setCharSequence(R.id.textClock1, StringDecoder.decrypt("Ns9IAHv1QUCKenN+"), dateTimeZoneSetting)
        remoteViews.setCharSequence(R.id.textClock1, StringDecoder.decrypt("Ns9IAHv1QUCKenN+"), dateTimeZoneSetting)

        /**
         * 3. 给用户设置固定大小和背景
         */
        // 3.1 设置本widget大小
        val createLayoutParams = WidgetHelper.createLayoutParams(context, execEntity)
        //3.2 创建imageview
        val imageView = AppCompatImageView(context)
        // FIT_XY stretches the background to the exact widget size before it is snapshotted.
        imageView.scaleType = ImageView.ScaleType.FIT_XY
        imageView.layoutParams = createLayoutParams
        //3.3 设置背景
        BackgroundApplier.applyBackground(context, imageView, config.backgroundColor, ClockKulomiUpdateListener(imageView, defaultConfig))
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
