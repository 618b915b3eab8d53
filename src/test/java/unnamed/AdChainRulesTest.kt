package unnamed

import android.app.Activity
import android.os.Looper
import com.talratra.guang.adcore.ad.data.PositionConfigBean
import com.talratra.guang.adcore.ad.loader.AdLoader
import org.junit.Assert.assertEquals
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
 * and a reward video's reward reaching the position's listener.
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
    private inner class TestLoader(val tag: String, ecpm: Double, val answer: String?, val reward: Boolean = false) :
        AdLoader(activity, null, PositionConfigBean.PositionConfigItem().apply { setAdId(tag); setEcpmPrice(ecpm) },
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

    private fun chain(vararg loaders: AdLoader): AdShowHelper {
        val record = CacheRecord().apply {
            // the controller's slot record, as AdController2.AdLoadCallback.requestAd sets it up for a position
            setInfo(AdController2(activity, AdRequest("pos")).apply { getEntry("slot").setProfile(AdBidInfo()); positionId = "pos" })
            setTitle("slot"); setName("plat"); setLabel("tag"); setUrl("stg")
            setContext(activity); setConfig(AdContainer()); setSession(CacheRecord.Slot()); setRank(1)
            setListener(AdEventListener2(object : AdListener6 {
                override fun onAdFailed(msg: String?) { events += "failed" }
                override fun onAdFinished() { events += "reward" }
            }))
        }
        return AdShowHelper(record).apply {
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
}
