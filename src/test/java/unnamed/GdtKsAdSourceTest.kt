/*
 * Drives two rewarded-video loaders, one per ad SDK, on an activity built by Robolectric, and
 * records each listener callback as a word in a list. Each test calls load, drains the main looper
 * and checks the loaded state, then calls show, drains again and checks which callbacks came and
 * in what order. Ad source configs are reloaded before each test.
 */
package unnamed

import android.app.Activity
import android.app.Application
import android.os.Looper
import com.talratra.guang.adcore.ad.data.PositionConfigBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The GDT and Kuaishou ad sources load from their SDKs, show, and reward on close. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GdtKsAdSourceTest {

    /**
     * Records callbacks in arrival order, and onAdFinished is logged as "reward".
     */
    private class Events : AdListener6 {
        val seen = mutableListOf<String>()
        override fun onAdLoaded() { seen += "loaded" }
        override fun onAdFailed(msg: String?) { seen += "failed" }
        override fun onAdShown() { seen += "shown" }
        override fun onAdFinished() { seen += "reward" }
        override fun onAdClosed() { seen += "closed" }
    }

    /**
     * Builds the slot config that both loaders receive, with the ad type chosen by the caller.
     */
    private fun item(adType: Int) = PositionConfigBean.PositionConfigItem().apply {
        adId = "1000001"
        this.adType = adType
    }

    /**
     * Runs every task queued on the paused main looper, which is where the loaders' callbacks
     * arrive.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @org.junit.Before
    fun loadAdSourceConfigs() {
        AdSourceConfigManager.reload()
    }

    @Test
    fun gdtRewardVideoLoadsShowsAndRewardsBeforeItCloses() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val events = Events()
        val loader = RewardVideoAdapter(activity, GdtSdkInitializer(), item(22), events, AdContainer(), "pos")

        loader.load()
        idle()
        assertEquals(listOf("loaded"), events.seen)
        assertTrue(loader.isReady())

        loader.show(activity, 0)
        idle()
        // distinct() collapses repeated callbacks, so only the order of first arrivals is checked.
        // The next line adds that the reward came before the last close.
        assertEquals(listOf("loaded", "shown", "reward", "closed"), events.seen.distinct())
        assertTrue(events.seen.indexOf("reward") < events.seen.lastIndexOf("closed"))
    }

    @Test
    fun kuaishouRewardVideoLoadsShowsAndRewardsOnClose() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val events = Events()
        val loader = RewardVideoAdSlot(activity, KuaishouAdapter(), item(22), events, AdContainer(), "pos")

        loader.load()
        idle()
        assertEquals(listOf("loaded"), events.seen)

        loader.show(activity, 0)
        idle()
        // Only the presence of these callbacks is checked, not their order.
        assertTrue(events.seen.containsAll(listOf("shown", "reward", "closed")))
    }
}
