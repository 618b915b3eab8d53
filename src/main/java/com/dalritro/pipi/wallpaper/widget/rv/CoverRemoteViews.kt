package com.dalritro.pipi.wallpaper.widget.rv

import android.content.Context
import android.widget.RemoteViews
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean

/**
 * The 2x2 code-drawn widgets that show the widget's cover (the icon widget, picture styles 08, 18, 26): layout
 * [layoutId], the cover in [imageId], a tap opens its page in the app.
 */
abstract class CoverRemoteViews(
    context: Context,
    widgetBean: WidgetBean,
    private val layoutId: Int,
    private val imageId: Int,
) : BaseRemoteViews(context, widgetBean) {

    override fun createRemoteViews(): RemoteViews = RemoteViews(context.packageName, layoutId)

    override fun getRefreshInterval(): Int = 2

    override fun getPreviewWidth(): Int = 2

    override fun getPreviewHeight(): Int = 2

    override fun buildContent() {
    }

    override fun release() {
        loadImage(widgetBean.coverUrl, imageId)
        remoteViews.setOnClickPendingIntent(imageId, createPendingIntent(getRefreshInterval(), getPreviewWidth()))
    }
}
