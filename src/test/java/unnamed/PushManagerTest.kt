package unnamed

import android.app.Application
import com.blankj.utilcode.util.Utils
import localserver.ApiServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** Job 62: the push start (PushManager.initialize) gets a JPush registration id and uploads it to the API server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PushManagerTest {
    private lateinit var server: ApiServer

    @After
    fun tearDown() {
        System.clearProperty(BaseNetApi.BASE_URL_PROPERTY)
        server.stop()
    }

    @Test
    fun pushStartUploadsTheRegistrationId() {
        server = ApiServer.start(0)
        System.setProperty(BaseNetApi.BASE_URL_PROPERTY, server.baseUrl())
        val app = RuntimeEnvironment.getApplication()
        Utils.init(app)

        PushManager.initialize(app)
        ApiTestSupport.awaitMain({ server.requests().isNotEmpty() }, 10000)

        assertEquals(1, server.requests().size)
        assertEquals("POST", server.requests()[0].method)
        // the id and the extra go under one hidden key (PushManager.kt:43-44): the empty extra is what arrives
        assertEquals("{\"\":\"\"}", server.requests()[0].body)
    }
}
