/*
 * Declares a widget backed by a mood layout, with refresh interval 2, preview width 4 and the base
 * class's dayUnit as height.
 */
package unnamed

import android.content.Context
import android.widget.RemoteViews
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget.rv.BaseRemoteViews

class MoodWidgetRemoteViews(
    context: Context, widgetBean: WidgetBean
) : BaseRemoteViews(context, widgetBean) {
    override fun createRemoteViews(): RemoteViews {
        return RemoteViews(getContext().packageName, R.layout.layout_rv_mood_widget)
    }

    override fun getRefreshInterval(): Int {
        return 2
    }

    override fun getPreviewWidth(): Int {
        return 4
    }

    override fun getPreviewHeight(): Int {
        return BaseRemoteViews.dayUnit
    }

    /**
     * buildContent and release are both empty, so the layout is shown without any bound text,
     * image or click action.
     */
    override fun buildContent() {}

    override fun release() {

    }
}
