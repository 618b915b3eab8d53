package com.dalritro.pipi.wallpaper.widget

import android.app.Application
import android.appwidget.AppWidgetManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.Utils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.push.WidgetCustomBean
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget.rv.IconRemoteViews
import localserver.attachCurrentApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import com.google.gson.JsonSyntaxException
import android.content.ComponentName
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowAppWidgetManager
import android.widget.RemoteViews
import unnamed.LunarCalendar
import java.util.Calendar

/**
 * The old fixed widget (AppWidget1: date, lunar date, battery, storage) and the dynamic-wallpaper
 * widget, drawn with the look the app pushed. The dynamic widget's two saved keys are both hidden strings
 * (Widget4DynamicWallpaperManager.kt:26-27), so saving the placed widget's id (line 97) reads the saved look as
 * the id list and fails.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, shadows = [OldWidgetsTest.ProviderWideUpdate::class])
class OldWidgetsTest {

    /** What the system does and Robolectric doesn't: an update for the provider redraws each of its widgets. */
    @Implements(AppWidgetManager::class)
    class ProviderWideUpdate : ShadowAppWidgetManager() {
        @Implementation
        protected fun updateAppWidget(provider: ComponentName, views: RemoteViews) {
            getAppWidgetIds(provider).forEach { updateAppWidget(it, views) }
        }
    }

    private val app = RuntimeEnvironment.getApplication()
    private val manager = AppWidgetManager.getInstance(app)

    @Before
    fun start() {
        Utils.init(app)
        attachCurrentApp(app)
        MyAppWidgetHelper.init(app)
    }

    @Test
    fun fixedWidgetShowsTodaysLunarDateAndBattery() {
        val id = shadowOf(manager).createWidget(AppWidget1::class.java, R.layout.app_widget1)

        val view = shadowOf(manager).getViewFor(id)
        val now = Calendar.getInstance()
        val lunar = LunarCalendar.solarToLunar(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH))
        val lunarText = LunarCalendar.lunarMonthName(lunar[1], false) + LunarCalendar.lunarDayName(lunar[2])
        val shown = view.findViewById<TextView>(R.id.tvLunar).text.toString()
        assertTrue("$shown / $lunarText", shown.endsWith(lunarText))
        assertTrue(view.findViewById<TextView>(R.id.tvBatteryNum).text.endsWith("%"))
    }

    @Test
    fun dynamicWallpaperWidgetIsDrawnWithThePushedLook() {
        Widget4DynamicWallpaperManager.saveBean(WidgetBean().apply {
            customBean = WidgetCustomBean().apply { backgroundColor = "#FF0000" }
        })

        // drawn first; then saving the widget's id reads the saved look as the id list (the keys collide)
        assertThrows(JsonSyntaxException::class.java) {
            shadowOf(manager).createWidget(AppWidgetDynamicWallpaper::class.java, R.layout.layout_rv_dynamic_wallpaper_widget)
        }
        val id = manager.getAppWidgetIds(ComponentName(app, AppWidgetDynamicWallpaper::class.java)).single()

        val picture = shadowOf(manager).getViewFor(id).findViewById<View>(R.id.ivDynamicWallpaper)
        assertEquals(Color.RED, (picture.background as ColorDrawable).color)
    }

    @Test
    fun eachTapAreaOfAWidgetKeepsItsOwnValues() {
        val views = IconRemoteViews(app, WidgetBean(5))
        val iconTap = views.createPendingIntent(R.id.ivIcon, 0)
        val sent = shadowOf(iconTap).savedIntent.extras.toString()

        views.createPendingIntent(R.id.ivStyle, 1)

        assertEquals(sent, shadowOf(iconTap).savedIntent.extras.toString())
    }
}
