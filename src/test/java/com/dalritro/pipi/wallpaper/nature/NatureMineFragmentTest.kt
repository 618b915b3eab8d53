/*
 * Adds NatureMineFragment to a bare FragmentActivity and clicks its settings and app-switch rows,
 * reading the intent Robolectric recorded for each. It then posts a sign-in and a sign-out
 * ToggleState on the default EventBus and reads the name view after each. The events are posted
 * only after the fragment is committed and the looper idled, so its views exist when they arrive.
 */
package com.dalritro.pipi.wallpaper.nature

import android.app.Application
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.blankj.utilcode.util.Utils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.decorate.AppSwitchActivity
import com.dalritro.pipi.wallpaper.mine.SettingsActivity
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import unnamed.Settings2
import unnamed.ToggleState

/**
 * Nature mode: the nature mine tab opens the settings and the app switch, shows the name of a user who
 * signs in and forgets it when the user signs out.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NatureMineFragmentTest {

    @Test
    fun theTabOpensItsScreensAndFollowsSignInAndOut() {
        Utils.init(RuntimeEnvironment.getApplication())
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, NatureMineFragment()).commitNow()
        shadowOf(Looper.getMainLooper()).idle()

        host.findViewById<View>(R.id.clSet).performClick()
        // nextStartedActivity removes the intent it returns, so the next check sees only the
        // intent from the second click.
        assertEquals(SettingsActivity::class.java.name, shadowOf(host).nextStartedActivity?.component?.className)
        host.findViewById<View>(R.id.clSwitch).performClick()
        assertEquals(AppSwitchActivity::class.java.name, shadowOf(host).nextStartedActivity?.component?.className)

        val user = Settings2().apply { profile = Settings2.Profile().apply { setCode("Mia") } }
        EventBus.getDefault().post(ToggleState(user, true))
        // No looper idling comes between the post and this read, so the name must already be set
        // when post returns.
        assertEquals("Mia", host.findViewById<TextView>(R.id.tvMineName).text.toString())

        EventBus.getDefault().post(ToggleState(null, false))
        // A null user with false clears the name to an empty string rather than leaving "Mia".
        assertEquals("", host.findViewById<TextView>(R.id.tvMineName).text.toString())
    }
}
