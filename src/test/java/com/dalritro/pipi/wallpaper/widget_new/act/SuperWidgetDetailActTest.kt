package com.dalritro.pipi.wallpaper.widget_new.act

import android.app.Application
import android.os.Looper
import android.widget.FrameLayout
import com.blankj.utilcode.util.Utils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import localserver.attachCurrentApp
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Super 4x6: the super widget's page shows the widget's own detail view once its info arrives.
 * "Apply" then stops on a hidden string: the page title it is compared with is hidden (SuperWidgetDetailAct.kt:214),
 * so it always takes the "fill a placed widget" branch, and the pin (NewAppWidgetManager.pinWidget, which would then
 * stop at the hidden database name, AppWidgetDatabaseInitializer.kt:13) is not reached.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SuperWidgetDetailActTest {

    @Test
    fun superWidgetPageShowsItsDetailView() {
        val app = RuntimeEnvironment.getApplication()
        Utils.init(app)
        attachCurrentApp(app)
        val page = Robolectric.buildActivity(SuperWidgetDetailAct::class.java).setup().get()

        val info = WidgetInfoBean(widgetCode = WidgetType.Super_Kulomi_46.code, wide = 4, height = 6, vipStatus = 2)
        page.onWidgetInfoLoaded(info)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, page.findViewById<FrameLayout>(R.id.widgetContainer).childCount)
    }
}
