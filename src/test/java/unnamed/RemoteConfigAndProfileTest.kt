package unnamed

import android.app.Application
import com.blankj.utilcode.util.Utils
import com.dalritro.pipi.wallpaper.base.ABType
import localserver.ApiServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** Job 65: the A/B codes and the user's profile come from the local API server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RemoteConfigAndProfileTest {
    private lateinit var server: ApiServer

    @Before
    fun setUp() {
        server = ApiServer.start(0)
        System.setProperty(BaseNetApi.BASE_URL_PROPERTY, server.baseUrl())
        Utils.init(RuntimeEnvironment.getApplication())
    }

    @After
    fun tearDown() {
        System.clearProperty(BaseNetApi.BASE_URL_PROPERTY)
        server.stop()
    }

    @Test
    fun abCodesAreFetchedAndMarkTheUsersGroup() {
        var status = 0
        AbTestManager.fetchCodes(object : Callback3<Int> {
            override fun call(t: Int) {
                status = t
            }
        })
        ApiTestSupport.awaitMain({ status != 0 }, 10000)

        assertEquals(200, status)
        assertTrue(server.requests()[0].body.contains("[1]"))
        assertTrue(AbTestManager.isMarked(ABType.CHECK_IS_AGREE_PROXY, 2))
        assertFalse(AbTestManager.isMarked(ABType.CHECK_IS_AGREE_PROXY, 1))
    }

    @Test
    fun userInfoFromTheServerIsKeptForThePages() {
        var result = -1
        AppConfigManager.fetchUserInfo(object : AppConfigManager.ProgressCallback {
            override fun onResult(code: Int) {
                result = code
            }
        })
        ApiTestSupport.awaitMain({ result != -1 }, 10000)

        assertEquals(1, result)
        assertEquals(10001, AppConfigManager.loadUserInfo()!!.id)
    }
}
