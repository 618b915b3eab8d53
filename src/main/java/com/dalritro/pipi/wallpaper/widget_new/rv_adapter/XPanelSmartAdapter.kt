/*
 * Renders a widget by inflating an ordinary layout off-screen, filling it from the saved widget
 * config and the current device state, drawing it to one bitmap and pushing that bitmap into
 * RemoteViews. render stores the Context and does the first draw. After that,
 * onDeviceStatusChangeMsg runs on the main thread when EventBus delivers a status event, and
 * redraws for any listed change that matches. The Context kept by render is the shared state:
 * until render has run, refreshWidget draws nothing.
 */
package com.dalritro.pipi.wallpaper.widget_new.rv_adapter

import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelSmartConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.XPanelSmartView

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.BackgroundApplier
import unnamed.BaseWidgetProvider
import unnamed.DeviceStatusEvent
import unnamed.ImageAlphaHelper
import unnamed.StringDecoder
import unnamed.WidgetHelper
import unnamed.WidgetInfo
import unnamed.WidgetOptions

class XPanelSmartAdapter constructor(widgetId: Int, widgetInfo: WidgetInfo) :
    BaseWidgetProvider(widgetId, widgetInfo) {

    /**
     * Set only in render; while it is null, refreshWidget returns without drawing.
     */
    private var context: Context? = null

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(msg: DeviceStatusEvent) {
        // Each matching entry starts a full redraw, so an event that lists several matching
        // changes redraws the widget more than once.
        for (str in msg.changes) {
            when (str) {
                StringDecoder.decrypt("") -> {
                    refreshWidget()
                }

                StringDecoder.decrypt("") -> {
                    refreshWidget()
                }

                StringDecoder.decrypt("") -> {
                    refreshWidget()
                }
            }
        }
    }

    private fun refreshWidget() {
        context?.let {
            val contentView: View =
                LayoutInflater.from(it).inflate(R.layout.view_widget_xpanel_smart_42_1, null)
            // Falls back to the default config when parsing returns null, so a widget with no
            // saved settings still renders.
            val config = widgetInfo.parseConfig(XPanelSmartConfig::class.java)
                ?: XPanelSmartConfig.defaultConfig()
            // Default values used where the saved config opts out, as with a disabled text color
            // below.
            val configData =
                XPanelSmartConfig.defaultConfig()
            val backgroundView: ImageView = contentView.findViewById(R.id.background)
            BackgroundApplier.applyBackground(
                it,
                backgroundView,
                config.backgroundColor
            ) {
                ImageAlphaHelper.applyAlpha(backgroundView, configData.alpha)
            }
            ImageAlphaHelper.applyAlpha(backgroundView, config.alpha)


            val smartView = contentView.findViewById<XPanelSmartView>(R.id.smartView)
            // 电池状态
            val b = NewAppWidgetManager.getDeviceState()
            smartView.setAvatar(config.avatar.customAvatarBean)
            // The battery display comes from the shared device state, not from this widget's
            // config.
            smartView.setBattery(b.page)
            smartView.setText(config.text.text)
            // A disabled text color means the default config's color is used instead of the stored
            // one.
            if (config.textColor.disable) {
                smartView.setTextColor(configData.textColor.color)
            } else {
                smartView.setTextColor(config.textColor.color)
            }


            //设置远程视图
            val views =
                createRemoteViews(it, R.layout.layout_widget_custom_remote_temple_42)
            // The whole inflated view, custom XPanelSmartView included, becomes one bitmap,
            // because RemoteViews can only show a fixed set of framework views.
            views.setImageViewBitmap(
                R.id.background, WidgetHelper.captureViewBitmap(contentView, widgetInfo)
            )
            // A tap on click_view fires the intent that createClickIntent builds for this
            // widgetId.
            views.setOnClickPendingIntent(R.id.click_view, createClickIntent(it, widgetId))

            val appWidgetManager2 = AppWidgetManager.getInstance(it)
            // Replaces this widget's whole remote view tree with the new one.
            appWidgetManager2.updateAppWidget(widgetId, views)
        }

    }

    override fun render(
        context: Context,
        appWidgetManager: AppWidgetManager,
        options: WidgetOptions,
        info: WidgetInfo,
    ) {
        // Must be stored before refreshWidget runs, since refreshWidget reads it and skips drawing
        // while it is null.
        this.context = context
        refreshWidget()
    }

}
