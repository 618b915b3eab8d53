package unnamed

import android.content.Context
import android.widget.RemoteViews
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget.rv.BaseRemoteViews

/**
 * The picture styles of the code-drawn widgets (08, 18, 26): the widget's cover in layout [layoutId], a tap opens its
 * page in the app.
 */
abstract class PictureStyleRemoteViews(context: Context, widgetBean: WidgetBean, private val layoutId: Int) :
    BaseRemoteViews(context, widgetBean) {

    override fun createRemoteViews(): RemoteViews = RemoteViews(context.packageName, layoutId)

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
