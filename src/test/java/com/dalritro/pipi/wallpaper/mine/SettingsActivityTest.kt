/*
 * Clicks the about row in SettingsActivity and checks that AboutAct was started. It then builds
 * AboutAct from that same intent and compares the text of its name view with the app_name string.
 */
package com.dalritro.pipi.wallpaper.mine

import android.app.Application
import android.view.View
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The settings open the about page, which names the app. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SettingsActivityTest {

    @Test
    fun settingsOpenTheAboutPageWhichNamesTheApp() {
        val settings = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        settings.findViewById<View>(R.id.rlSettingAbout).performClick()
        val opened = shadowOf(settings).nextStartedActivity
        assertEquals(AboutAct::class.java.name, opened.component?.className)

        // Building from the started intent hands AboutAct whatever extras the settings screen put
        // in it.
        val about = Robolectric.buildActivity(AboutAct::class.java, opened).setup().get()
        assertEquals(about.getString(R.string.app_name), about.findViewById<TextView>(R.id.tvAboutName).text.toString())
    }
}
