/*
 * Stores the latest TimeWidgetsInfo and refreshes widgets each time it is set. The refresh builds
 * a fresh WidgetBean for every placed AppIconWidget id and hands it to WidgetManager2.
 * shouldRefresh reads a boolean intent extra under EXTRA_REFRESH and returns false when the extra
 * is absent.
 */
package unnamed

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Intent
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.timing.operation.bean.TimeWidgetsInfo
import com.dalritro.pipi.wallpaper.widget.AppIconWidget
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean

object WidgetUpdater2 {
    @JvmField
    val EXTRA_REFRESH = StringDecoder.cipher("")
    /**
     * Any code can read this, but it changes only through setWidgetsInfo, which always triggers a
     * refresh.
     */
    var widgetsInfo: TimeWidgetsInfo? = null
        private set

    fun setWidgetsInfo(newInfo: TimeWidgetsInfo) {
        widgetsInfo = newInfo
        refreshAllWidgets()
    }

    fun shouldRefresh(intent: Intent): Boolean {
        return intent.getBooleanExtra(EXTRA_REFRESH, false)
    }

    private fun refreshAllWidgets() {
        val app = MainApplication.currentApp
        val manager = AppWidgetManager.getInstance(app)
        val ids = manager.getAppWidgetIds(ComponentName(app, AppIconWidget::class.java))
        // The safe call skips the loop when no ids array comes back, and an empty array adds
        // nothing.
        ids?.forEach { widgetId ->
            val bean = WidgetBean(widgetId)
            // Every bean gets the same code before it is added under its widget id.
            bean.setCode(StringDecoder.cipher(""))
            WidgetManager2.addWidgetWithId(app, widgetId, bean)
        }
    }
}
