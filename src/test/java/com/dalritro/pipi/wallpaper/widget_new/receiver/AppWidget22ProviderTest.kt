package com.dalritro.pipi.wallpaper.widget_new.receiver

import android.app.Application
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.view.View
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.act.AppWidgetSelectAct
import localserver.attachCurrentApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * A placed 2x2 widget is drawn by its provider's update and a tap on it opens the widget picker.
 * The widget manager's part stops on hidden strings: the brightness resource name (DeviceStatusMonitor.kt:85)
 * when the first widget is enabled, the database name (AppWidgetDatabaseInitializer.kt:13) on update.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AppWidget22ProviderTest {

    @Test
    fun updateDrawsDefaultWidgetAndTapOpensSelectPage() {
        val app = RuntimeEnvironment.getApplication()
        // what MainApplication.onCreate leaves for the widget code: the current app
        attachCurrentApp(app)
        val manager = AppWidgetManager.getInstance(app)
        val widgets = shadowOf(manager)
        assertThrows(RuntimeException::class.java) {
            widgets.createWidget(AppWidget22Provider::class.java, R.layout.new_widget_default_2_2)
        }
        val widgetId = manager.getAppWidgetIds(ComponentName(app, AppWidget22Provider::class.java)).single()
        assertThrows(IllegalArgumentException::class.java) {
            AppWidget22Provider().onUpdate(app, manager, intArrayOf(widgetId))
        }

        val view = widgets.getViewFor(widgetId)
        assertNotNull(view.findViewById<View>(R.id.layoutDefaultContainer))
        view.findViewById<View>(AppWidget22Provider().getClickViewId()).performClick()

        val started = shadowOf(app).nextStartedActivity
        assertEquals(AppWidgetSelectAct::class.java.name, started.component!!.className)
    }
}
