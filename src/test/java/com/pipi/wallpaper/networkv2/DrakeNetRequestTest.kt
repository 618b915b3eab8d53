/*
 * Each test posts the QR-code wallpaper list request through drake Net and awaits it inside
 * runBlocking. Before that, the LocalApi rule points the base-URL property at a local server. That
 * server is either the default ApiServer or one that returns a fixed status and body. The three
 * cases are a decoded list, an HTTP 503 and a 200 whose body is not JSON.
 */
package com.pipi.wallpaper.networkv2

import android.app.Application
import com.dalritro.pipi.wallpaper.qrcode.list.bean.QRCodeWpBean
import com.drake.net.Post
import com.drake.net.exception.ServerResponseException
import com.google.gson.JsonSyntaxException
import kotlinx.coroutines.runBlocking
import localserver.LocalApi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import unnamed.RequestParams
import unnamed.StringDecoder

/**
 * drake Net as MainApplication sets it up (NetConfigHelper: the host of the setting, the app's GsonResponseConverter),
 * with the request of the QR-code wallpaper list (QRCodeWpListActivity's refresh), and its error paths.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DrakeNetRequestTest {
    /**
     * After each test the rule clears the base-URL property and stops every server it started.
     */
    @get:Rule val api = LocalApi()

    private fun requestQrList(): List<QRCodeWpBean> {
        // Runs inside every request, after the test has already set up its server.
        NetConfigHelper.init(RuntimeEnvironment.getApplication())
        return runBlocking {
            Post<List<QRCodeWpBean>>(StringDecoder.decrypt("")) {
                json(
                    RequestParams(
                        StringDecoder.decrypt("") to StringDecoder.decrypt(""),
                        StringDecoder.decrypt("") to 0,
                        StringDecoder.decrypt("") to 20,
                        StringDecoder.decrypt("") to 11
                    )
                )
            }.await()
        }
    }

    @Test
    fun qrListRequestReachesTheServerAndItsDataComesBackAsBeans() {
        // The default ApiServer serves the list data checked below, and start() also points the
        // app at it.
        val server = api.start()

        val list = requestQrList()

        // every key is hidden, so the body keeps only its last value: 11, the QR-code wallpapers' category
        assertEquals("{\"\":11}", server.requests().single().body)
        // The app's Gson converter turns the server's data into QRCodeWpBean objects, in the
        // server's order.
        assertEquals(listOf("Blue code", "Red code"), list.map { it.wallpaperName })
        // Image paths come back absolute, prefixed by the local server's base URL.
        assertTrue(list[0].previewImage.startsWith(server.baseUrl() + "img/"))
    }

    @Test
    fun serverErrorIsThrownAsServerResponseException() {
        // Every request to this server gets a 503 with a JSON body, and the base URL now points
        // here.
        api.answerWith(503, "{\"success\":false,\"msg\":\"down\"}")

        val error = runCatching { requestQrList() }.exceptionOrNull()

        assertTrue(error.toString(), error is ServerResponseException)
        // The exception message is the HTTP status code, not the msg field of the body.
        assertEquals("503", error!!.message)
    }

    @Test
    fun answerThatIsNotJsonFailsTheConversion() {
        // The transport succeeds on a 200, so the failure shows up only when the HTML body is
        // converted.
        api.answerWith(200, "<html>maintenance</html>")

        val error = runCatching { requestQrList() }.exceptionOrNull()

        // The failure reaches the caller as Gson's own JsonSyntaxException.
        assertTrue(error.toString(), error is JsonSyntaxException)
    }
}
