package com.pipi.wallpaper.networkv2

import android.app.Application
import com.dalritro.pipi.wallpaper.qrcode.list.bean.QRCodeWpBean
import com.drake.net.Post
import com.drake.net.exception.ServerResponseException
import com.google.gson.JsonSyntaxException
import com.sun.net.httpserver.HttpServer
import kotlinx.coroutines.runBlocking
import localserver.ApiServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import unnamed.BaseNetApi
import unnamed.RequestParams
import unnamed.StringDecoder
import java.net.InetAddress
import java.net.InetSocketAddress

/**
 * drake Net as MainApplication sets it up (NetConfigHelper: the host of the setting, the app's GsonResponseConverter),
 * with the request of the QR-code wallpaper list (QRCodeWpListActivity's refresh), and its error paths.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DrakeNetRequestTest {
    private var server: ApiServer? = null
    private var fixture: HttpServer? = null

    @After
    fun tearDown() {
        System.clearProperty(BaseNetApi.BASE_URL_PROPERTY)
        server?.stop()
        fixture?.stop(0)
    }

    private fun requestQrList(): List<QRCodeWpBean> {
        NetConfigHelper.init(RuntimeEnvironment.getApplication())
        return runBlocking {
            Post<List<QRCodeWpBean>>(StringDecoder.decrypt("")) {
                玩想玩想玩玩玩(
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

    private fun answerWith(status: Int, body: String) {
        fixture = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
            createContext("/") { ex ->
                val bytes = body.toByteArray()
                ex.sendResponseHeaders(status, bytes.size.toLong())
                ex.responseBody.use { it.write(bytes) }
            }
            start()
        }
        System.setProperty(BaseNetApi.BASE_URL_PROPERTY, "http://127.0.0.1:${fixture!!.address.port}/")
    }

    @Test
    fun qrListRequestReachesTheServerAndItsDataComesBackAsBeans() {
        server = ApiServer.start(0)
        System.setProperty(BaseNetApi.BASE_URL_PROPERTY, server!!.baseUrl())

        val list = requestQrList()

        // every key is hidden, so the body keeps only its last value: 11, the QR-code wallpapers' category
        assertEquals("{\"\":11}", server!!.requests().single().body)
        assertEquals(listOf("Blue code", "Red code"), list.map { it.wallpaperName })
        assertTrue(list[0].previewImage.startsWith(server!!.baseUrl() + "img/"))
    }

    @Test
    fun serverErrorIsThrownAsServerResponseException() {
        answerWith(503, "{\"success\":false,\"msg\":\"down\"}")

        val error = runCatching { requestQrList() }.exceptionOrNull()

        assertTrue(error.toString(), error is ServerResponseException)
        assertEquals("503", error!!.message)
    }

    @Test
    fun answerThatIsNotJsonFailsTheConversion() {
        answerWith(200, "<html>maintenance</html>")

        val error = runCatching { requestQrList() }.exceptionOrNull()

        assertTrue(error.toString(), error is JsonSyntaxException)
    }
}
