package unnamed

import android.app.Activity
import android.os.Looper
import android.widget.FrameLayout
import com.talratra.guang.adcore.ad.data.PositionConfigBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The CSJ / Pangle ad source: the loaders AdLoaderCreator makes for CSJ positions load through the SDK
 * (stand-in: a placeholder "Ad"), end the load with onLoadSucceeded (the loader is then ready), and show into the
 * position's container or over the activity, reporting to the position's listener in the SDK's order.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class CsjAdSourceTest {

    private val events = mutableListOf<String>()
    private val listener = object : AdListener6 {
        override fun onAdLoaded() { events += "loaded" }
        override fun onAdFailed(msg: String?) { events += "failed" }
        override fun onAdShown() { events += "shown" }
        override fun onAdClicked() { events += "clicked" }
        override fun onAdFinished() { events += "reward" }
        override fun onVideoFinish() { events += "video" }
        override fun onAdClosed() { events += "closed" }
    }

    private fun item(adType: Int) = PositionConfigBean.PositionConfigItem().apply {
        adId = "887000$adType"
        adPlatform = "CSJ"
        this.adType = adType
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Cold and hot splash: the splash is loaded, put into the splash container, shown and closed. */
    @Test
    fun splashLoadsShowsInContainerAndCloses() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val host = FrameLayout(activity)
        activity.setContentView(host)
        val loader = SplashAdAdapter(activity, null, item(8), listener, AdContainer(host), "11001")

        loader.load()
        idle()
        assertTrue(loader.isLoadSucceeded)

        loader.show(activity, 0)
        idle()

        assertEquals(1, host.childCount)
        assertEquals(listOf("loaded", "shown", "closed"), events)
        assertFalse(loader.canShow())
    }

    /** Reward video: the reward is given once (onRewardVerify and onRewardArrived both arrive), then the close. */
    @Test
    fun rewardVideoRewardsOnceThenCloses() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val loader = RewardVideoAdController(activity, null, item(6), listener, AdContainer(), "2001")

        loader.load()
        idle()
        loader.show(activity, 0)
        idle()

        assertEquals(listOf("loaded", "shown", "video", "reward"), events.take(4))
        assertEquals(1, events.count { it == "reward" })
        assertTrue(events.last() == "closed")
    }

    /** Draw feed: the SDK's video view is rendered into the container; the SDK reports the exposure and a tap. */
    @Test
    fun drawAdRendersSdkViewAndReportsShowAndClick() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val host = FrameLayout(activity)
        val loader = DrawAdImpl(activity, null, item(5), listener, AdContainer(host), "3001")

        loader.load()
        idle()
        loader.show(activity, 0)
        host.getChildAt(0).performClick()

        assertEquals(1, host.childCount)
        assertEquals(listOf("loaded", "shown", "clicked"), events)
    }

    /** Banner: the express banner is loaded once rendered; shown into the attached container it reports the show. */
    @Test
    fun expressBannerRendersThenShowsInAttachedContainer() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val host = FrameLayout(activity)
        activity.setContentView(host)
        val loader = ExpressBannerAd(activity, null, item(10), listener, AdContainer(host), "4001")

        loader.load()
        idle()
        assertTrue(loader.isLoadSucceeded)
        loader.show(activity, 0)
        idle()

        assertEquals(1, host.childCount)
        assertEquals(listOf("loaded", "shown"), events)
    }
}
