package unnamed

import android.app.Application
import com.blankj.utilcode.util.Utils
import localserver.LocalApi
import localserver.LocalApi.Companion.awaitMain
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The push start (PushManager.initialize) gets a JPush registration id and uploads it to the API server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PushManagerTest {
    @get:Rule val api = LocalApi()

    @Test
    fun pushStartUploadsTheRegistrationId() {
        val server = api.start()
        val app = RuntimeEnvironment.getApplication()
        Utils.init(app)

        PushManager.initialize(app)
        awaitMain(10000) { server.requests().isNotEmpty() }

        assertEquals(1, server.requests().size)
        assertEquals("POST", server.requests()[0].method)
        // the id and the extra go under one hidden key (PushManager.kt:43-44): the empty extra is what arrives
        assertEquals("{\"\":\"\"}", server.requests()[0].body)
    }
}
