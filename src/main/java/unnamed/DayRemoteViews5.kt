/*
 * Widget view that inflates layout_rv_code_221 and puts the battery level text from SystemInfo
 * into R.id.day. In release it applies the bean's text color to three text views, loads the cover
 * image and attaches a click PendingIntent to that image.
 */
package unnamed

import android.app.PendingIntent
import android.content.Context
import android.widget.RemoteViews

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget.rv.BaseRemoteViews

class DayRemoteViews5(
    context: Context, widgetBean: WidgetBean
) : BaseRemoteViews(context, widgetBean) {

    override fun getRefreshInterval(): Int = 2

    override fun getPreviewHeight(): Int = BaseRemoteViews.minuteUnit

    override fun getPreviewWidth(): Int = 2

    override fun buildContent() {
        val refresh = SystemInfo
        // refresh() runs before getBatteryLevelText(), so the text reflects that refresh.
        refresh.refresh()
        remoteViews.setTextViewText(R.id.day, refresh.getBatteryLevelText())
    }

    override fun release() {
        applyTextColor(com.dalritro.pipi.wallpaper.utils.R.id.tv1, widgetBean.textColor)
        applyTextColor(com.dalritro.pipi.wallpaper.utils.R.id.tv2, widgetBean.textColor)
        applyTextColor(R.id.day, widgetBean.textColor)
        loadImage(widgetBean.coverUrl, R.id.im_cover)
        // Both arguments evaluate to 2 here.
        val createPendingIntent: PendingIntent = createPendingIntent(getRefreshInterval(), getPreviewWidth())
        remoteViews.setOnClickPendingIntent(R.id.im_cover, createPendingIntent)
    }

    override fun createRemoteViews(): RemoteViews =
        RemoteViews(context.packageName, R.layout.layout_rv_code_221)
}
