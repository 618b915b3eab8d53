package unnamed

import android.app.Application
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.widget.ImageView
import com.blankj.utilcode.util.Utils
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.receiver.AppWidget22Provider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter

/**
 * Jobs 40-49 (clock, calendar, countdown, photo album, quick start, super 4x6): a placed widget's update draws the family's RemoteViews (NewAppWidgetManager.updateWidget hands the
 * saved widget to the adapter BaseWidgetAdapter.WidgetAdapterFactory picks; the saved record itself can't be read:
 * the database name is hidden, AppWidgetDatabaseInitializer.kt:13). A tap on the drawn widget opens its detail page.
 * Not here because a hidden string stops them: the text clocks (a hidden RemoteViews method, ClockSimpleAdapter.kt:73),
 * the X-panels that read the device state (DeviceStatusMonitor.kt:85).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WidgetFamiliesDrawTest {

    private val app = RuntimeEnvironment.getApplication()
    private val manager = AppWidgetManager.getInstance(app)

    @Before
    fun start() {
        Utils.init(app)
        MainApplication.currentApp = MainApplication().also {
            ReflectionHelpers.callInstanceMethod<Any>(it, "attachBaseContext", ClassParameter.from(Context::class.java, app))
        }
    }

    private fun bitmaps(view: android.view.View): Int = when (view) {
        is ImageView -> if (view.drawable is BitmapDrawable) 1 else 0
        is android.view.ViewGroup -> (0 until view.childCount).sumOf { bitmaps(view.getChildAt(it)) }
        else -> 0
    }

    /** Places a widget of [code], runs its update and taps [clickId] (null: no tap to the detail page). */
    private fun draw(code: String, category: String, clickId: Int?) {
        val appWidgetId = 7
        shadowOf(manager).bindAppWidgetId(appWidgetId, ComponentName(app, AppWidget22Provider::class.java))
        val exec = ExecEntity(id = 3, code = code, category = category, vipStatus = 2)
        val widget = AppWidgetEntity(appWidgetId, exec.rowIdAlt, System.currentTimeMillis())
        val adapter = BaseWidgetAdapter.WidgetAdapterFactory.create(app, widget, exec)
        adapter.start()
        adapter.update(app, manager, widget, exec)
        adapter.stop()

        val view = shadowOf(manager).getViewFor(appWidgetId)
        assertTrue(bitmaps(view) > 0)
        if (clickId != null) {
            view.findViewById<android.view.View>(clickId).performClick()
            assertEquals(WidgetDetailAct::class.java.name, shadowOf(app).nextStartedActivity.component?.className)
        }
    }

    @Test
    fun countdownMemorialDay() = draw(WidgetType.Memorial_Love_22.code, "22", R.id.rl_refresh)

    @Test
    fun calendarWorker() = draw(WidgetType.Calendar_Worker_22.code, "22", R.id.rootView)

    @Test
    fun clockDial() = draw(WidgetType.Clock_Dial_Simple.code, "22", null)

    @Test
    fun photoCarousel() = draw(WidgetType.Picture_Carousel_Normal_22.code, "22", R.id.ivFresh)

    @Test
    fun quickStartWeChat() = draw(WidgetType.Quick_Start_WeChat_22.code, "22", null)

    @Test
    fun superColorful46() = draw(WidgetType.Super_Colorful_46.code, "46", null)
}
