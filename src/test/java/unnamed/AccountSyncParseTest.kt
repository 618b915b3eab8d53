package unnamed

import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Cold start, consent: CoreService's account sync reads the server's answer with ConfigParser; the privacy
 * step then asks whether the account is switched on. An answer that says nothing of the switch keeps it on (the
 * consent dialog is shown, the session is not closed), as the stored switch defaults to on.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AccountSyncParseTest {

    @Test
    fun syncAnswerIsReadIntoTheResult() {
        val json = JSONObject()
            .put("userId", "u-42")
            .put("enabled", false)
            .put("version", 7)
            .put("cacheEnabled", true)
            .put("allowedTypes", JSONArray().put("5"))
        val result = ConfigParser.parseDetail(json)
        assertEquals("u-42", result.userId)
        assertFalse(result.enabled)
        assertEquals(7, result.version)
        assertTrue(result.cacheEnabled)
        assertEquals(listOf("5"), result.allowedTypes)
    }

    @Test
    fun missingSwitchOrBodyKeepsTheAccountOn() {
        assertTrue(ConfigParser.parseAdConfig(JSONObject().put("userId", "u-1")).enabled)
        val empty = ConfigParser.parseDetail(null)
        assertTrue(empty.enabled)
        assertEquals(0, empty.status)
    }
}
