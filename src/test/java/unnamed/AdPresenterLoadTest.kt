package unnamed

import android.app.Activity
import android.os.Looper
import android.widget.FrameLayout
import com.dalritro.pipi.wallpaper.base.ad.AdStateEnum
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * At the app's level: a page's ad position (AdPresenter with an AdTag) hands its request to AdController2
 * (AdPresenter.show starts the load with the position id) and hears the engine's answer. Without a finished ad core
 * start (AppCore.initializeFull stops on a hidden preference key, CoreService.java:942) the engine refuses the load
 * and the page is told the position failed.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AdPresenterLoadTest {

    @Test
    fun feedPositionRequestReachesTheEngineAndItsAnswerReachesThePage() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val host = FrameLayout(activity)
        activity.setContentView(host)
        val events = mutableListOf<String>()
        val presenter = AdPresenter.Builder(AdTag.AD_33001)
            .withContainer(AdContainer(host))
            .withListener(object : AdListener3() {
                override fun onAdLoaded(presenter: AdPresenter) { events += "loaded" }
                override fun onAdFailed(presenter: AdPresenter) { events += "failed" }
                override fun onAdShown(presenter: AdPresenter) { events += "shown" }
            })
            .build()

        presenter.show(activity)
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf("failed"), events)
        assertEquals(AdStateEnum.LOAD_FAILED, presenter.state)
    }
}
