/*
 * Builds a home-screen widget view from a fixed layout: buildContent refreshes SystemInfo and
 * writes its battery-level text into the day view, while release applies the bean's text color,
 * loads its cover image and makes the image clickable.
 */
package unnamed

import android.app.PendingIntent
import android.content.Context
import android.widget.RemoteViews
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget.rv.BaseRemoteViews

class DayWidgetRemoteViews2(
    context: Context, widgetBean: WidgetBean
) : BaseRemoteViews(context, widgetBean) {
    override fun createRemoteViews(): RemoteViews {
        return RemoteViews(getContext().packageName, R.layout.layout_rv_code_227)
    }

    override fun buildContent() {
        SystemInfo.refresh()
        remoteViews.setTextViewText(R.id.day, SystemInfo.getBatteryLevelText())
    }

    override fun getRefreshInterval(): Int {
        return 2
    }

    override fun getPreviewWidth(): Int {
        return 2
    }

    override fun getPreviewHeight(): Int {
        return BaseRemoteViews.dayUnit
    }

    override fun release() {
        applyTextColor(R.id.day, widgetBean.textColor)
        loadImage(widgetBean.coverUrl, R.id.img)

        // 设置点击跳转事件
        val pendingIntent: PendingIntent = createPendingIntent(
            getRefreshInterval(), getPreviewWidth()
        )
        // The intent is built from the values 2 and 2 returned by getRefreshInterval and
        // getPreviewWidth, and it is attached only to the image view, not to the day text.
        remoteViews.setOnClickPendingIntent(R.id.img, pendingIntent)
    }
}
