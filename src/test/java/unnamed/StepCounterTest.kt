package unnamed

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Today's steps of the step widgets: the sensor's running total less a base taken first today, kept across a reboot. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class StepCounterTest {

    @Test
    fun countsFromTheFirstTotalOfTheDayAndSurvivesAReboot() {
        StepCounter.onSensorTotal(1000)
        assertEquals(0, StepCounter.getTodaySteps())
        StepCounter.onSensorTotal(1250)
        assertEquals(250, StepCounter.getStepCount())
        // the sensor total restarts at 0 after a reboot: today's steps so far are kept and counting goes on
        StepCounter.onSensorTotal(40)
        assertEquals(250, StepCounter.todaySteps)
        StepCounter.onSensorTotal(100)
        assertEquals(310, StepCounter.getTodayStep())
    }
}
