package unnamed

import android.widget.FrameLayout
import com.baidu.mobads.sdk.api.NativeResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * Feed/banner ads: a self-rendered Baidu feed ad (ImageAd over the SDK's NativeResponse) bound into a
 * banner ad view is put into the host with its title; the SDK reports it shown, a tap on it clicked, and the
 * view's close button closes it and takes it out of the host.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AdViewBindTest {

    @Test
    fun feedAdInBannerViewIsShownClickedAndClosed() {
        val events = mutableListOf<String>()
        val listener = object : AdListener6 {
            override fun onAdShown() { events += "shown" }
            override fun onAdClicked() { events += "clicked" }
            override fun onAdClosed() { events += "closed" }
        }
        val context = RuntimeEnvironment.getApplication()
        val host = FrameLayout(context)
        val view = BannerAdView(context, host)

        view.setNativeDate(ImageAd(NativeResponse(), listener))

        assertSame(view.rootView, host.getChildAt(0))
        assertEquals("Ad", view.titleView.text.toString())

        view.rootView.performClick()
        view.closeView.performClick()

        assertEquals(listOf("shown", "clicked", "closed"), events)
        assertNull(view.rootView.parent)
        assertEquals(0, host.childCount)
    }
}
