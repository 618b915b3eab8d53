/*
 * Sends AbTestManager and AppConfigManager requests to the LocalApi server, then uses awaitMain to
 * wait at most ten seconds on the main looper until each callback sets its result. One test
 * overrides the answer with an empty JSON object, and one parses A/B beans directly with Gson.
 */
package unnamed

import android.app.Application
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.Utils
import com.dalritro.pipi.wallpaper.base.ABType
import com.dalritro.pipi.wallpaper.base.ab.pipi.PiPiABBean
import localserver.LocalApi
import localserver.LocalApi.Companion.awaitMain
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The A/B codes and the user's profile come from the local API server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RemoteConfigAndProfileTest {
    @get:Rule val api = LocalApi(started = true)

    @Before
    fun setUp() {
        Utils.init(RuntimeEnvironment.getApplication())
    }

    @Test
    fun abCodesAreFetchedAndMarkTheUsersGroup() {
        // Zero means no answer yet, and awaitMain polls until the callback replaces it.
        var status = 0
        AbTestManager.fetchCodes(object : Callback3<Int> {
            override fun call(t: Int) {
                status = t
            }
        })
        awaitMain(10000) { status != 0 }

        assertEquals(200, status)
        // The first recorded request must carry the list [1] in its body.
        assertTrue(api.server.requests()[0].body.contains("[1]"))
        // After the answer, group 2 of this experiment type is marked and group 1 is not.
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
        awaitMain(10000) { result != -1 }

        assertEquals(1, result)
        // loadUserInfo reads back the profile kept from the answer, and its id must be 10001.
        assertEquals(10001, AppConfigManager.loadUserInfo()!!.id)
    }

    @Test
    fun tagConfigAnswerWithoutTheTagIsReported() {
        // Replaces the server's answer for this test with an empty object, so the reply carries no
        // tag.
        api.answerWith(200, "{}")
        var result = -1
        AppConfigManager.fetchTagConfig(object : AppConfigManager.ProgressCallback {
            override fun onResult(code: Int) {
                result = code
            }
        })
        awaitMain(10000) { result != -1 }

        // The fetch still reports 1, and only the kept tag bean is null.
        assertEquals(1, result)
        assertNull(AppConfigManager.getInsertTagBean())
    }

    /** An experiment that the server sends with empty or no config data has no value (it matches no group). */
    @Test
    fun anExperimentWithoutConfigDataHasNoValue() {
        // getListType builds the List<PiPiABBean> type, so Gson makes beans rather than maps.
        val beans = GsonUtils.fromJson<ArrayList<PiPiABBean>>(
            """[{"id":1,"code":"all","configData":""},{"id":2,"code":"all"}]""",
            GsonUtils.getListType(PiPiABBean::class.java)
        )
        assertEquals(listOf("", ""), beans.map { it.getAbValue() })
    }
}
