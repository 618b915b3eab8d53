package unnamed

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * Job 63 (feed/banner ads): a self-rendered ad view binds the ad (title, the SDK's ad view in the banner
 * area, the click area handed to the SDK) into the host; its close button closes the ad.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AdViewBindTest {

    private val events = mutableListOf<String>()

    private val listener = object : AdListener6 {
        override fun onAdClicked() { events += "clicked" }
        override fun onAdClosed() { events += "closed" }
    }

    private inner class TestAd(adView: View) : AdRenderer<String>("ad", listener) {
        init {
            title = "Ad title"
            setAdView(adView)
        }

        override fun onBindView(container: ViewGroup, clickView: View) {
            clickView.setOnClickListener { adListener.onAdClicked() }
        }
    }

    @Test
    fun bannerViewShowsTheAdAndCloses() {
        val context = RuntimeEnvironment.getApplication()
        val host = FrameLayout(context)
        val sdkView = TextView(context).apply { text = "Ad" }
        val view = BannerAdView(context, host)

        view.setNativeDate(TestAd(sdkView))

        assertSame(view.rootView, host.getChildAt(0))
        assertEquals("Ad title", view.titleView.text.toString())
        assertSame(view.bannerContainer, sdkView.parent)

        view.rootView.performClick()
        view.closeView.performClick()

        assertEquals(listOf("clicked", "closed"), events)
        assertNull(view.rootView.parent)
        assertEquals(0, host.childCount)
    }
}
