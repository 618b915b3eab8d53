package unnamed

import android.app.Activity
import android.os.Looper
import com.talratra.guang.adcore.ad.data.PositionConfigBean
import com.talratra.guang.adcore.ad.loader.AdLoader
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/**
 * The rules that pick the ad source, through one waterfall level of the engine (AdShowHelper, the chain
 * AdLoaderFactory2 builds for a plain position) and its AdController2: price order, time-out, fallback on error,
 * and a reward video's reward reaching the position's listener; also the pending ad of an auto-strategy node, the
 * config items' price sort, the scheduler's retry of a load asked for mid-round, and a loader attached from another chain.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AdChainRulesTest {

    private val activity: Activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val events = mutableListOf<String>()

    init {
        com.blankj.utilcode.util.Utils.init(activity.application)
    }

    /** A test-only ad source: answers the engine's load request as told ("ok", "fail", or not at all). */
    private inner class TestLoader(val tag: String, ecpm: Double, val answer: String?, val reward: Boolean = false,
                                   source: AdWrapper? = null) :
        AdLoader(activity, source, PositionConfigBean.PositionConfigItem().apply { setAdId(tag); setEcpmPrice(ecpm) },
            null, AdContainer(), "pos") {
        override fun requestAd() {
            when (answer) {
                "ok" -> onLoadSucceeded()
                "fail" -> onLoadFailed("no fill")
            }
        }

        override fun showOnActivity(activity: Activity) {
            events += "shown:$tag"
            if (reward) adListener?.onAdFinished() // the SDK's reward-verified callback
        }
    }

    private fun record() = CacheRecord().apply {
        // the controller's slot record, as AdController2.AdLoadCallback.requestAd sets it up for a position
        setInfo(AdController2(activity, AdRequest("pos")).apply { getEntry("slot").setProfile(AdBidInfo()); positionId = "pos" })
        setTitle("slot"); setName("plat"); setLabel("tag"); setUrl("stg")
        setContext(activity); setConfig(AdContainer()); setSession(CacheRecord.Slot()); setRank(1)
        setListener(AdEventListener2(object : AdListener6 {
            override fun onAdFailed(msg: String?) { events += "failed" }
            override fun onAdFinished() { events += "reward" }
        }))
    }

    private fun chain(vararg loaders: AdLoader): AdShowHelper {
        return AdShowHelper(record()).apply {
            setTimeout(3000)
            loaders.forEach(::addLoader)
            onRelease() // the load round
        }
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun highestEcpmLoaderIsShown() {
        val chain = chain(TestLoader("low", 1.0, "ok"), TestLoader("high", 5.0, "ok"), TestLoader("mid", 3.0, "ok"))
        idle()
        chain.showAd(activity, 0)
        assertEquals(listOf("shown:high"), events)
    }

    @Test
    fun chainWhoseLoadersDoNotAnswerFailsAfterTimeout() {
        chain(TestLoader("silent", 5.0, null), TestLoader("mute", 3.0, null))
        idle()
        assertEquals(emptyList<String>(), events)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000))
        assertEquals(listOf("failed"), events)
    }

    @Test
    fun nextLoaderIsShownWhenTheFirstFails() {
        val chain = chain(TestLoader("first", 5.0, "fail"), TestLoader("second", 1.0, "ok"))
        idle()
        chain.showAd(activity, 0)
        assertEquals(listOf("shown:second"), events)
    }

    @Test
    fun rewardReachesThePositionListener() {
        val chain = chain(TestLoader("video", 2.0, "ok", reward = true))
        idle()
        chain.showAd(activity, 0)
        assertEquals(listOf("shown:video", "reward"), events)
    }

    @Test
    fun betterPendingAdIsKeptWhileAHigherSourceIsStillLoading() {
        // an auto-strategy node (priority decides): "top" never answers, so neither loaded ad may preempt
        val node = FallbackAdLoader(record(), PositionConfigBean())
        val (mid, low, top) = listOf("mid" to 2, "low" to 1, "top" to 3).map { (tag, priority) ->
            TestLoader(tag, priority.toDouble(), if (tag == "top") null else "ok", source = FallbackLoader(tag)).also { it.priority = priority }
        }
        listOf(mid, low, top).forEach(node::addLoader)
        mid.load(); idle()
        low.load(); idle()
        assertEquals("mid", node.pendingLoader?.positionConfig?.adId)
    }

    @Test
    fun configItemsWithEqualPricesAreSorted() {
        val items = MutableList(32) { i ->
            AdCandidate().apply { item = PositionConfigBean.PositionConfigItem().apply { setEcpmPrice(if (i % 2 == 0) 1.0 else 2.0) } }
        }
        val sorted = AdListManager(null, null, null, false).sortAds(items, AdListManager.PriceComparator())
        assertEquals(List(16) { 2.0 } + List(16) { 1.0 }, sorted.map { it.item.ecpmPrice })
    }

    @Test
    fun loadRequestDuringARunningLoadIsRetriedWithLoggingOff() {
        LogUtils.setEnabled(false)
        val scheduler = AdLoadScheduler(null)
        (AdLoadScheduler::class.java.getDeclaredField("isLoading").apply { isAccessible = true }
            .get(scheduler) as java.util.concurrent.atomic.AtomicBoolean).set(true) // a load round under way
        scheduler.loadAll()
        assertTrue(scheduler.needsRetry.get())
    }

    @Test
    fun loaderTakenFromAnotherChainLeavesIt() {
        val other = chain()
        val taken = TestLoader("taken", 5.0, null)
        other.addLoader(taken)
        other.addLoader(TestLoader("rest", 1.0, null))
        val chain = chain()
        chain.attachLoader(taken)
        assertEquals(1, chain.countLoaders())
        assertEquals(listOf("rest"), generateSequence(other.headLoader) { it.next }.map { it.positionConfig.adId }.toList())
    }
}
