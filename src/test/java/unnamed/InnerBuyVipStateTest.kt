package unnamed

import android.app.Application
import androidx.appcompat.app.AppCompatActivity
import com.blankj.utilcode.util.Utils
import com.talratra.guang.base.services.function.FunctionInnerBuy
import localserver.LocalApi
import localserver.LocalApi.Companion.awaitMain
import localserver.registerAppModules
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The VIP state after a failed purchase: an Alipay order of the inner-buy module ends unpaid, and the
 * device's status (asked again, as at the next start) has no paid-until time. (No request of the module reaches
 * the API server: every JsonApiRequest2 adds a header under a hidden name, JsonApiRequest2.java:208, which OkHttp
 * refuses, so the order fails before Alipay is asked and the status falls back to unpaid.)
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class InnerBuyVipStateTest {

    @get:Rule val api = LocalApi()
    private var savedConfig: AdConfig2? = null
    private var addedConfigService = false

    @Suppress("UNCHECKED_CAST")
    private fun modules(): MutableMap<String, AdModule> =
        ModuleRegistry::class.java.getDeclaredField("instanceMap").apply { isAccessible = true }.get(null)
            as MutableMap<String, AdModule>

    @After
    fun tearDown() {
        AppCore.setAppConfig(savedConfig)
        if (addedConfigService) modules().remove(ConfigService::class.java.canonicalName)
    }

    @Test
    fun aFailedPurchaseLeavesTheDeviceUnpaid() {
        val app = RuntimeEnvironment.getApplication()
        Utils.init(app)
        registerAppModules(app)
        // (init does nothing once some module is there; an earlier test may have taken the ConfigService out)
        if (ModuleRegistry.getModule(ConfigService::class.java) == null) {
            modules()[ConfigService::class.java.canonicalName!!] = ConfigServiceImpl().also { it.init(app) }
            addedConfigService = true
        }
        savedConfig = AppCore.getConfig()
        AppCore.setAppConfig(AdConfig2.CacheOptions().build())
        val server = api.start()
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val request = FunctionInnerBuy.PayRequest().apply {
            setProductId("vip_month")
            setProductName("Month")
        }

        val results = mutableListOf<String>()
        InnerBuyManager(app).startPay(activity, 2, request,
            { results += "paid" }, { results += "failed" })
        awaitMain(10000) { results.isNotEmpty() }
        assertEquals(listOf("failed"), results)

        val statuses = mutableListOf<Long>()
        InnerBuyManager(app).checkStatus { statuses += it.expireTime }
        awaitMain(10000) { statuses.isNotEmpty() }
        assertEquals(listOf(0L), statuses)
        assertTrue(server.requests().isEmpty())
    }
}
