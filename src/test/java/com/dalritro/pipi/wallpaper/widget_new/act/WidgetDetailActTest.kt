package com.dalritro.pipi.wallpaper.widget_new.act

import android.app.Application
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.graphics.Color
import android.os.Looper
import com.blankj.utilcode.util.Utils
import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.receiver.AppWidget22Provider
import com.dalritro.pipi.wallpaper.widget_new.receiver.PinAppWidgetReceiver
import com.dalritro.pipi.wallpaper.widget_new.widget_view.MemorialEditProvider
import localserver.attachCurrentApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import unnamed.WidgetDataManager

/**
 * Configure, pin: a widget of a family (memorial day) is configured in the detail page and pinned through
 * NewAppWidgetManager. The unlock's "add to desktop" reaches the page's onWidgetAction, whose
 * NewAppWidgetManager.addWidget first saves the widget in Room and stops there (database name hidden,
 * AppWidgetDatabaseInitializer.kt:13); the pin request itself places the widget in the 2x2 provider.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WidgetDetailActTest {

    @Test
    fun configuredWidgetGoesToTheDesktop() {
        val app = RuntimeEnvironment.getApplication()
        Utils.init(app)
        attachCurrentApp(app)
        val manager = AppWidgetManager.getInstance(app)
        shadowOf(manager).setRequestPinAppWidgetSupported(true)

        val page = Robolectric.buildActivity(WidgetDetailAct::class.java).setup().get()
        page.onWidgetListLoaded(listOf(WidgetInfoBean(widgetCode = WidgetType.Memorial_Love_22.code, vipStatus = 2)))
        shadowOf(Looper.getMainLooper()).idle()
        val edit = page.widgetList.single() as MemorialEditProvider
        edit.setTextColor2(ColorBean.fromColor(Color.RED))
        val configured = edit.bindWidgetInfo()
        assertTrue(configured.configJson.contains(Color.RED.toString()))

        // the unlock flow's answer for "add to desktop" (WidgetDetailAct.onUnlockChoice(1))
        val presenter = WidgetDataManager().apply { bindWidgetCallback(page) }
        presenter.prepareWidget(configured, 1)
        assertThrows(IllegalArgumentException::class.java) {
            repeat(50) {
                Thread.sleep(20)
                shadowOf(Looper.getMainLooper()).idle()
            }
        }

        assertTrue(NewAppWidgetManager.requestPinWidget(page, configured))
        val placed = manager.getAppWidgetIds(ComponentName(app, AppWidget22Provider::class.java))
        assertEquals(1, placed.size)
        val callback = shadowOf(app).broadcastIntents.last()
        assertEquals(PinAppWidgetReceiver::class.java.name, callback.component?.className)
    }
}
