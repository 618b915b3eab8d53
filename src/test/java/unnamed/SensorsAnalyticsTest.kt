package unnamed

import android.app.Application
import com.blankj.utilcode.util.Utils
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import com.sensorsdata.analytics.android.sdk.listener.SAEventListener
import localserver.LocalApi.Companion.awaitMain
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.util.concurrent.CopyOnWriteArrayList

/** After consent the app starts Sensors Analytics, and an event tracked through AnalyticsHelper reaches it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SensorsAnalyticsTest {

    @Test
    fun trackedEventReachesSensors() {
        val app = RuntimeEnvironment.getApplication()
        Utils.init(app)
        AppConfig.initConfig(app, AppConfig2.Builder().build())
        // the consent StartupManager.isPrivacyAccepted reads (store and key hidden)
        PrefsStore(app, StringDecoder.decrypt("")).putBoolean(StringDecoder.decrypt(""), true)
        SensorsAnalytics.init(app)
        val heard = CopyOnWriteArrayList<JSONObject>()
        SensorsDataAPI.sharedInstance().addEventListener(object : SAEventListener {
            override fun trackEvent(eventObj: JSONObject?) {
                eventObj?.let { heard.add(it) }
            }
            override fun login() {}
            override fun logout() {}
            override fun identify() {}
            override fun resetAnonymousId() {}
        })

        // the app's event names and property keys are hidden (Sensors refuses ""): a named event with no properties
        AnalyticsHelper.track2("push_show", AnalyticsHelper.buildParams())
        awaitMain(10000) { heard.any { it.optString("event") == "push_show" } }

        assertEquals(1, heard.count { it.optString("event") == "push_show" })
    }
}
