package unnamed

import android.os.Looper
import com.dalritro.pipi.wallpaper.widget.WidgetCourseAct
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/**
 * Hot-start splash: with ForegroundAdController registered as MainApplication registers it, an app that
 * stays in the background for delayMillis owes a splash; coming back to an ad-allowed screen of the app spends it
 * (showFullScreenAd builds the splash AdPresenter). A return before delayMillis owes none.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ForegroundAdControllerTest {

    @Test
    fun splashIsOwedAfterBackgroundDelayAndSpentOnReturn() {
        val app = RuntimeEnvironment.getApplication()
        ForegroundAdController.startedCount = 0
        ForegroundAdController.adPending = false
        ForegroundAdController.pendingCheck = false
        app.registerActivityLifecycleCallbacks(ForegroundAdController)
        try {
            val screen = Robolectric.buildActivity(WidgetCourseAct::class.java).setup()
            val looper = shadowOf(Looper.getMainLooper())

            screen.pause().stop()
            looper.idleFor(Duration.ofMillis(ForegroundAdController.delayMillis - 1000))
            assertFalse(ForegroundAdController.adPending)
            screen.restart().resume()
            looper.idleFor(Duration.ofMillis(ForegroundAdController.delayMillis))
            assertFalse(ForegroundAdController.adPending)

            screen.pause().stop()
            looper.idleFor(Duration.ofMillis(ForegroundAdController.delayMillis))
            assertTrue(ForegroundAdController.adPending)
            screen.restart().resume()
            assertFalse(ForegroundAdController.adPending)
            assertFalse(ForegroundAdController.pendingCheck)
        } finally {
            app.unregisterActivityLifecycleCallbacks(ForegroundAdController)
        }
    }
}
