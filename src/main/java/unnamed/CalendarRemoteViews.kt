/*
 * Fills a calendar home-screen widget's RemoteViews with date text and a tappable cover image.
 * buildContent refreshes SystemInfo once and copies its date fields into six text views, and
 * release loads the widget's cover into the background and attaches a click PendingIntent to it.
 * createRemoteViews supplies the layout that these view ids live in.
 */
package unnamed

import android.app.PendingIntent
import android.content.Context
import android.widget.RemoteViews
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget.rv.BaseRemoteViews

class CalendarRemoteViews(context: Context, widgetBean: WidgetBean) : BaseRemoteViews(context, widgetBean) {

    override fun buildContent() {

        val units = SystemInfo
        // Refresh runs before any field is read, so all six texts come from the same refreshed
        // snapshot.
        units.refresh()

        // Year and month are joined with no separator between them.
        remoteViews.setTextViewText(R.id.ym, "${units.year}${units.month}")
        remoteViews.setTextViewText(R.id.day, units.dayOfMonth)
        remoteViews.setTextViewText(R.id.lunarCalendarMD, units.widgetLabelText)
        remoteViews.setTextViewText(R.id.week, units.weekdayName)
        // Numeric values are wrapped in string templates because setTextViewText takes text.
        remoteViews.setTextViewText(R.id.someDay, "${units.dayOfYear}")
        remoteViews.setTextViewText(R.id.someWeek, "${units.weekOfYear}")
    }

    override fun createRemoteViews(): RemoteViews {
        return RemoteViews(context.packageName, R.layout.layout_widget_photo_22_1)
    }

    override fun getPreviewHeight(): Int = BaseRemoteViews.dayUnit

    override fun getRefreshInterval(): Int = 2

    override fun getPreviewWidth(): Int = 2



    override fun release() {
        loadImage(widgetBean.coverUrl, R.id.ivBg)
        // Both arguments come from this class's own overrides, so the intent is built from 2 and
        // 2.
        val intent: PendingIntent = createPendingIntent(getPreviewWidth(), getRefreshInterval())
        remoteViews.setOnClickPendingIntent(R.id.ivBg, intent)
    }

}
