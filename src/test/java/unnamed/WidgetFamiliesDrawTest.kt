package unnamed

import android.app.Application
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.widget.ImageView
import com.blankj.utilcode.util.Utils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartGridConfig
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelSimpleWeatherConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.receiver.AppWidget22Provider
import com.dalritro.pipi.wallpaper.widget_new.utils.AirConditionerWidgetManager
import localserver.attachCurrentApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The widget families (clock, calendar, countdown, photo album, creativity, X-panel, quick start, super 4x6): a placed widget's update draws the family's RemoteViews (NewAppWidgetManager.updateWidget hands the
 * saved widget to the adapter BaseWidgetAdapter.WidgetAdapterFactory picks; the saved record itself can't be read:
 * the database name is hidden, AppWidgetDatabaseInitializer.kt:13). A tap on the drawn widget opens its detail page.
 * Not here because a hidden string stops them: the text clocks (a hidden RemoteViews method, ClockSimpleAdapter.kt:73),
 * the X-panels that read the device state (DeviceStatusMonitor.kt:85), the quick-start bar (its default text colour
 * is hidden, QuickStartBarConfig.kt:41/55/77/103).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WidgetFamiliesDrawTest {

    private val app = RuntimeEnvironment.getApplication()
    private val manager = AppWidgetManager.getInstance(app)

    @Before
    fun start() {
        Utils.init(app)
        attachCurrentApp(app)
    }

    private fun bitmaps(view: android.view.View): Int = when (view) {
        is ImageView -> if (view.drawable is BitmapDrawable) 1 else 0
        is android.view.ViewGroup -> (0 until view.childCount).sumOf { bitmaps(view.getChildAt(it)) }
        else -> 0
    }

    /** Places a widget of [code] (saved with [config], as its detail page saves it), runs its update and taps [clickId] (null: no tap to the detail page). */
    private fun draw(code: String, category: String, clickId: Int?, config: Any? = null) {
        val appWidgetId = 7
        shadowOf(manager).bindAppWidgetId(appWidgetId, ComponentName(app, AppWidget22Provider::class.java))
        val exec = ExecEntity(id = 3, code = code, category = category, vipStatus = 2)
        if (config != null) exec.setExecJsonConfig(config)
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

    /** The grid's saved apps fill its list; its picture is drawn into the widget's collection-free layout. */
    @Test
    fun quickStartGrid() = draw(WidgetType.Quick_Start_Grid_42.code, "42", R.id.tvRefresh,
        QuickStartGridConfig.forWidgetType(WidgetType.Quick_Start_Grid_42.code))

    /** Creativity: desktop audio (both sizes), fan, Ferris wheel, flying spaceman, record. */
    @Test
    fun creativity() = listOf(
        WidgetType.Creativity_DesktopAudio_22, WidgetType.Creativity_DesktopAudio_42, WidgetType.Creativity_Fan1_22,
        WidgetType.Creativity_FerrisWheel_22, WidgetType.Creativity_FlyingSpaceman_22, WidgetType.Creativity_Record1_22
    ).forEach { draw(it.code, it.code.takeLast(2), null) }

    /**
     * The simple-weather X-panel draws before any weather has come, with a background its detail page offers (the
     * default look's colour is hidden, XPanelSimpleWeatherLogic.kt:155; the other X-panels read the device state,
     * DeviceStatusMonitor.kt:85).
     */
    @Test
    fun xPanelSimpleWeather() = draw(WidgetType.XPanel_Simple_Weather_22.code, "22", R.id.parent_group,
        XPanelSimpleWeatherConfig(backgroundColor = BackgroundColorChoose(3, 1).apply { resId = R.mipmap.bg_widget_backgroud_1 }))

    @Test
    fun superColorful46() = draw(WidgetType.Super_Colorful_46.code, "46", null)

    /** The super 4x6 robot draws into the image view the code names by number (2131362758). */
    @Test
    fun superRobot46() = draw(WidgetType.Super_Robot_46.code, "46", null)

    /** A tap on the 4x2 air conditioner's switch saves the new state, which the other air-conditioner widgets read. */
    @Test
    fun airConditionerToggleIsSaved() {
        val exec = ExecEntity(id = 3, code = WidgetType.Creativity_AirConditioner_42.code, category = "42", vipStatus = 2)
        AirConditionerWidget(7, exec).handleIntent(app, Intent(AirConditionerWidget.toggleAction).putExtra(StringDecryptor.decrypt(""), 7))
        assertFalse(AirConditionerWidgetManager.getLazyInstance().loadState().state)
    }
}
