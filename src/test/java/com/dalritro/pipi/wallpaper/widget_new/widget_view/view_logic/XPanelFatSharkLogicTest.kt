/*
 * Inflates the fat-shark X-panel layout and calls updateBrightness with an ExecEntity for that
 * widget type and a StorageState whose count is 60. Through Robolectric's drawable shadow, it
 * checks which resource the brightness icon was created from.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic

import android.app.Application
import android.view.LayoutInflater
import android.widget.ImageView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import unnamed.ExecEntity
import unnamed.StorageState

/** Fat shark X-panel: the toggle icons follow the phone's state. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class XPanelFatSharkLogicTest {

    @Test
    fun brightnessOnShowsTheOpenIcon() {
        val context = RuntimeEnvironment.getApplication()
        val view = LayoutInflater.from(context).inflate(R.layout.view_widget_xpanel_fat_shark_42_1, null)
        XPanelFatSharkLogic().updateBrightness(view, ExecEntity(code = WidgetType.XPanel_Fat_Shark_42.code), StorageState(count = 60))
        val icon = view.findViewById<ImageView>(R.id.ivBrightness).drawable
        // createdFromResId names the mipmap the drawable was built from, which is how the icon
        // choice is compared.
        assertEquals(R.mipmap.img_widget_xpanel_fat_shark_light_open, shadowOf(icon).createdFromResId)
    }
}
