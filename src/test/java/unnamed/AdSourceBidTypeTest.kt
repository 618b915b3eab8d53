package unnamed

import android.app.Activity
import com.talratra.guang.adcore.ad.data.pb.AdConfigProto
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The server's position answer says per source how it takes part (waterfall, client bidding, S2S bidding); the
 * loaders AdLoaderFactory2 builds from it (a CSJ reward video here) must bid as told, whatever their ad form.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AdSourceBidTypeTest {

    @Test
    fun loadersBidAsTheServersAnswerSaysNotByAdForm() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        fun source(id: String, bidType: Int) =
            AdConfigProto.AdSourceItem.newBuilder().setAdId(id).setAdPlatform("CSJ").setAdType(6).setBidType(bidType)
        val bean = AdConfigConverter.convert(AdConfigProto.AdConfigResp.newBuilder()
            .addAdConfig(source("waterfall", 0))
            .addBidConfigs(source("c2s", 1))
            .addBidConfigs(source("s2s", 2))
            .build())

        val modes = (bean.adConfig + bean.bidConfigs).map {
            val loader = RewardVideoAdController(activity, null, it, null, AdContainer(), "pos")
            listOf(loader.isBidding, loader.isClientBidding, loader.isServerBidding)
        }

        assertEquals(listOf(
            listOf(false, false, false),
            listOf(true, true, false),
            listOf(true, false, true)), modes)
    }
}
