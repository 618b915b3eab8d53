package com.dalritro.pipi.wallpaper.widget.rv

import android.content.Context
import android.widget.RemoteViews
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean

/** The 2x2 icon widget: the widget's picture, a tap opens its page in the app. */
class IconRemoteViews(context: Context, widgetBean: WidgetBean) : BaseRemoteViews(context, widgetBean) {

    override fun createRemoteViews(): RemoteViews = RemoteViews(context.packageName, R.layout.layout_rv_icon_widget)

    override fun getRefreshInterval(): Int = 2

    override fun getPreviewWidth(): Int = 2

    override fun getPreviewHeight(): Int = 2

    override fun buildContent() {
    }

    override fun release() {
        loadImage(widgetBean.coverUrl, R.id.ivIcon)
        remoteViews.setOnClickPendingIntent(R.id.ivIcon, createPendingIntent(getRefreshInterval(), getPreviewWidth()))
    }
}
