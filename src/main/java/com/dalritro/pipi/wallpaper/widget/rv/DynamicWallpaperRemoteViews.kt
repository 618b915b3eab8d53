package com.dalritro.pipi.wallpaper.widget.rv

import android.content.Context
import android.graphics.Color
import android.widget.RemoteViews
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean

/**
 * The dynamic-wallpaper widget: the pushed look ([WidgetBean.customBean]: picture, background colour) or else
 * the widget's cover; a tap opens the widget's page in the app.
 */
class DynamicWallpaperRemoteViews(context: Context, widgetBean: WidgetBean) : BaseRemoteViews(context, widgetBean) {

    override fun createRemoteViews(): RemoteViews =
        RemoteViews(context.packageName, R.layout.layout_rv_dynamic_wallpaper_widget)

    override fun getRefreshInterval(): Int = 2

    override fun getPreviewWidth(): Int = 2

    override fun getPreviewHeight(): Int = 2

    override fun buildContent() {
    }

    override fun release() {
        val custom = widgetBean.customBean
        try {
            if (!custom?.backgroundColor.isNullOrEmpty()) {
                remoteViews.setInt(R.id.ivDynamicWallpaper, "setBackgroundColor", Color.parseColor(custom?.backgroundColor))
            }
        } catch (e: IllegalArgumentException) {
            // not a colour: keep the default background
        }
        val image = custom?.backgroundImage?.takeIf { it.isNotEmpty() } ?: widgetBean.coverUrl
        loadImage(image, R.id.ivDynamicWallpaper)
        remoteViews.setOnClickPendingIntent(
            R.id.ivDynamicWallpaper,
            createPendingIntent(getRefreshInterval(), getPreviewWidth())
        )
    }
}
