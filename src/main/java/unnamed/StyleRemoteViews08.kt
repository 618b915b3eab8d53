package unnamed

import android.content.Context
import android.widget.RemoteViews
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget.rv.BaseRemoteViews

/** Picture style 08 of the code-drawn widgets: the widget's cover, a tap opens its page in the app. */
class StyleRemoteViews08(context: Context, widgetBean: WidgetBean) : BaseRemoteViews(context, widgetBean) {

    override fun createRemoteViews(): RemoteViews = RemoteViews(context.packageName, R.layout.layout_rv_style_08)

    override fun getRefreshInterval(): Int = 2

    override fun getPreviewWidth(): Int = 2

    override fun getPreviewHeight(): Int = 2

    override fun buildContent() {
    }

    override fun release() {
        loadImage(widgetBean.coverUrl, R.id.ivStyle)
        remoteViews.setOnClickPendingIntent(R.id.ivStyle, createPendingIntent(getRefreshInterval(), getPreviewWidth()))
    }
}
