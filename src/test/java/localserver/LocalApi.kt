package localserver

import android.os.Looper
import com.sun.net.httpserver.HttpServer
import org.junit.rules.ExternalResource
import org.robolectric.Shadows.shadowOf
import unnamed.BaseNetApi
import java.net.InetAddress
import java.net.InetSocketAddress
import java.nio.file.Path

/**
 * The tests' API server: `@get:Rule val api = LocalApi()` (Java: `@Rule public final LocalApi api = new LocalApi();`).
 * [start] starts [ApiServer] and points the app at it (BaseNetApi.BASE_URL_PROPERTY); `LocalApi(started = true)`
 * does so before each test. After the test the property is cleared and the servers are stopped.
 */
class LocalApi(private val started: Boolean = false) : ExternalResource() {
    private val servers = ArrayList<() -> Unit>()
    private var last: ApiServer? = null

    /** The server [start] started last. */
    val server: ApiServer get() = last!!

    @JvmOverloads
    fun start(data: Path? = null): ApiServer {
        val server = if (data == null) ApiServer.start(0) else ApiServer.start(0, data)
        servers += server::stop
        last = server
        pointAt(server.baseUrl())
        return server
    }

    /** Points the app at [baseUrl] until the test ends. */
    fun pointAt(baseUrl: String) {
        System.setProperty(BaseNetApi.BASE_URL_PROPERTY, baseUrl)
    }

    /** Starts a server that gives every request [status] and [body], points the app at it and gives its base URL. */
    fun answerWith(status: Int, body: String): String {
        val fixture = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        fixture.createContext("/") { ex ->
            val bytes = body.toByteArray()
            ex.sendResponseHeaders(status, bytes.size.toLong())
            ex.responseBody.use { it.write(bytes) }
        }
        fixture.start()
        servers += { fixture.stop(0) }
        return "http://127.0.0.1:${fixture.address.port}/".also(::pointAt)
    }

    override fun before() {
        if (started) start()
    }

    override fun after() {
        System.clearProperty(BaseNetApi.BASE_URL_PROPERTY)
        servers.forEach { it() }
    }

    companion object {
        /** Idles Robolectric's paused main looper until [done] holds or [timeoutMs] have passed. */
        @JvmStatic
        fun awaitMain(timeoutMs: Long, done: () -> Boolean) {
            val end = System.currentTimeMillis() + timeoutMs
            while (!done() && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(20)
            }
        }
    }
}
