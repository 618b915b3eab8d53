package unnamed

import android.app.Activity
import com.dalritro.pipi.wallpaper.base.ad.AdStateEnum
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Main-screen interstitial (the launch pop-ups' interstitial ad): when the main screen asks to show the held
 * interstitial but none was loaded, the listener hears FINISH at once (MainPopHelper then resets its pop-up chain).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class InterstitialAdHolderTest {

    @Test
    fun showWithoutLoadedAdFinishesAtOnce() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val states = ArrayList<AdStateEnum>()
        InterstitialAdHolder.showAd(activity, object : AdStateListener {
            override fun onStateChanged(status: AdStateEnum) {
                states.add(status)
            }
        })
        assertEquals(listOf(AdStateEnum.FINISH), states)
    }
}
