/*
 * This test checks the price a Baidu feed loader reports. Before each test, a config carrying a
 * bid app id is set and AdSourceConfigManager is reloaded. Two BaiduFeedAd4 loaders at ecpm 3.0
 * and 1.5 are then compared through getPriceInCents, with the cheaper loader as runner-up and with
 * null.
 */
package unnamed

import android.app.Activity
import android.content.Context
import com.talratra.guang.adcore.ad.data.PositionConfigBean
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Baidu bidding rule: the loaders report to Baidu at most the runner-up's price plus one yuan. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class BaiduLoaderTest {

    /**
     * A minimal wrapper: initAd does nothing and the ad id is "baidu".
     */
    private val wrapper = object : AdWrapper() {
        override fun initAd(ctx: Context, cfg: AdConfig2?) {}
        override fun getAdId(): String = "baidu"
    }

    /**
     * Ad type and ecpm are the only values the test varies.
     */
    private fun item(type: Int, ecpm: Double) = PositionConfigBean.PositionConfigItem().apply {
        setAdId("baidu-unit")
        setAdType(type)
        setEcpmPrice(ecpm)
    }

    @Before
    fun config() {
        // The global config carries the bid app id that the reload reads.
        AppCore.setAppConfig(AdConfig2.CacheOptions().setBidAppId("appsid").build())
        AdSourceConfigManager.reload() // as AdConfigManager2.init does at the app's start
    }

    @Test
    fun bidPriceReportedIsCappedAtRunnerUpPlusOne() {
        val context = Robolectric.buildActivity(Activity::class.java).setup().get()
        val own = BaiduFeedAd4(context, wrapper, item(5, 3.0), AdEventListener2(null), AdContainer(), "feed_pos")
        val cheaper = BaiduFeedAd4(context, wrapper, item(5, 1.5), AdEventListener2(null), AdContainer(), "feed_pos")

        // The runner-up's 1.5 plus 1 gives 2.5 yuan, which is 250 cents, below the own 3.0. With
        // null there is no runner-up, so the full 3.0 is reported as 300.
        assertEquals(250, own.getPriceInCents(cheaper))
        assertEquals(300, own.getPriceInCents(null))
    }
}
