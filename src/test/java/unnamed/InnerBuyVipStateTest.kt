package unnamed

import android.app.Application
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import com.sun.net.httpserver.HttpServer
import com.talratra.guang.base.services.function.FunctionInnerBuy
import com.tencent.mmkv.MMKV
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.atomic.AtomicInteger

/**
 * Job 53, the VIP state after a purchase that is not paid: the order's answer names the paid-until time the
 * order would give, but the payment does not go through (here the pay info's cipher name is hidden,
 * AesCipher.kt:8, so it stops before Alipay), so the device stays unpaid, also for the next start
 * (a new inner-buy module that reads its store first). The server says "not paid" to any later status query.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class InnerBuyVipStateTest {

    private val paidUntil = 4102444800000L // 2100
    private val requests = AtomicInteger()
    private lateinit var server: HttpServer
    private var savedConfig: AdConfig2? = null

    @Before
    fun setUp() {
        server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        server.createContext("/") { ex ->
            ex.requestBody.readBytes()
            // the first request is the order; what follows asks for the status, which the server has unpaid
            val answer = if (requests.getAndIncrement() == 0) "{\"\":$paidUntil}" else "{\"\":0}"
            val bytes = answer.toByteArray()
            ex.responseHeaders.add("Content-Type", "application/json")
            ex.sendResponseHeaders(200, bytes.size.toLong())
            ex.responseBody.use { it.write(bytes) }
        }
        server.start()
        System.setProperty(BaseNetApi.BASE_URL_PROPERTY, "http://127.0.0.1:${server.address.port}/")
        savedConfig = AppCore.getConfig()
        AppCore.setAppConfig(AdConfig2.CacheOptions().build())
    }

    @After
    fun tearDown() {
        System.clearProperty(BaseNetApi.BASE_URL_PROPERTY)
        AppCore.setAppConfig(savedConfig)
        server.stop(0)
    }

    private fun <T> await(results: List<T>) {
        val end = System.currentTimeMillis() + 10000
        while (results.isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    @Test
    fun anOrderThatIsNotPaidLeavesTheDeviceUnpaid() {
        val app = RuntimeEnvironment.getApplication()
        MMKV.initialize(app)
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val request = FunctionInnerBuy.PayRequest().apply {
            setProductId("vip_month")
            setProductName("Month")
        }
        val results = mutableListOf<String>()
        InnerBuyManager(app).startPay(activity, 2, request,
            { results += "paid" }, { results += "failed ${it.code}" })
        await(results)
        assertEquals(listOf("failed -1"), results)
        assertEquals(1, requests.get())

        val statuses = mutableListOf<Long>()
        InnerBuyManager(app).checkStatus { statuses += it.expireTime }
        await(statuses)
        assertEquals(listOf(0L), statuses)
        assertTrue(requests.get() >= 2)
    }
}
