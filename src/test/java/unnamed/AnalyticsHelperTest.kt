package unnamed

import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The event properties the app builds before handing them to Sensors Analytics (SensorsAnalyticsTest). */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AnalyticsHelperTest {

    @Test
    fun emptyAndMinusOneValuesAreLeftOut() {
        // OperateNotificationBroadcast's form of call: nulls, empty strings, -1 and a result
        val params = AnalyticsHelper.buildParams(
            "", "", null, "", null, null, -1, null, "switch", null, null, -1, null
        )
        // every key is hidden (""), so the last value kept is the one the event carries
        assertEquals(1, params.length())
        assertEquals("switch", params.get(""))

        val none = AnalyticsHelper.buildParams("", "", code = -1, duration = -1L)
        assertFalse(none.keys().hasNext())
    }

    @Test
    fun namedPropertiesOfAnyCallerAreKept() {
        // a caller naming its own properties (WallpaperListFragment style)
        assertEquals("home", AnalyticsHelper.buildParams(pageName = "home").get(""))
        assertEquals(7, AnalyticsHelper.buildParams("", "", id = 7).get(""))
    }
}
