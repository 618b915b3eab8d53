/*
 * Builds an AirpodsPopView on the application context with a listener that counts dismiss calls.
 * It clicks the inner AirpodsView and then the pop view itself, advancing the main looper one
 * second after each click so the slide-out animation and any posted work can finish.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view.airpods

import android.app.Application
import android.os.Looper
import com.dalritro.pipi.wallpaper.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/** The AirPods pop-up: a tap beside the AirPods card closes it once its slide-out ends; a tap on the card does not. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AirpodsPopViewTest {

    @Test
    fun tapOutsideTheCardDismissesAfterTheSlideOut() {
        val pop = AirpodsPopView(RuntimeEnvironment.getApplication())
        var dismissed = 0
        pop.onDismissListener = object : AirpodsPopView.OnDismissListener {
            override fun onDismiss() {
                dismissed++
            }
        }

        pop.findViewById<AirpodsView>(R.id.airpodsView).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // A click on the card leaves the count at zero, even after the animation time has passed.
        assertEquals(0, dismissed)

        pop.performClick()
        // The count is still zero right after the outside click, so the listener is not called
        // synchronously and waits for the slide-out.
        assertEquals(0, dismissed)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(1, dismissed)
    }
}
