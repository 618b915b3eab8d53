/*
 * Each navigation test hosts a new MineFragment in a bare FragmentActivity, clicks one view and
 * reads the intent the host started, so every entry is checked against the screen it opens. The
 * last test detaches the fragment, which destroys its view but keeps the fragment. It then
 * registers a Failures subscriber on the default EventBus, posts a ToggleState and expects no
 * subscriber to have thrown.
 */
package com.dalritro.pipi.wallpaper.mine

import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.dalritro.pipi.wallpaper.R
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.SubscriberExceptionEvent
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import unnamed.Settings2
import unnamed.ToggleState

/** The mine tab opens the collected and downloaded lists, the set history and the settings. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class MineTabTest {

    /**
     * A fresh host per call means nextStartedActivity returns only the intent from this click.
     */
    private fun opened(viewId: Int): Intent {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, MineFragment()).commitNow()
        // Lets work the fragment posted while being created run before the click.
        shadowOf(Looper.getMainLooper()).idle()
        host.findViewById<View>(viewId).performClick()
        return shadowOf(host).nextStartedActivity
    }

    @Test
    fun collectedAndDownloadedOpenTheMineWallpaperList() {
        assertEquals(WallPaperListActivity::class.java.name, opened(R.id.tvMineCollect).component?.className)
        assertEquals(WallPaperListActivity::class.java.name, opened(R.id.tvMineDownload).component?.className)
    }

    @Test
    fun historyAndSettingsOpenTheirScreens() {
        assertEquals(HasSetHistoryActivity::class.java.name, opened(R.id.clMineHistory).component?.className)
        assertEquals(SettingsActivity::class.java.name, opened(R.id.imgMineSet).component?.className)
        assertEquals(MyAttentionSubjectAct::class.java.name, opened(R.id.tvMineAttention).component?.className)
    }

    /** What EventBus reports when a subscriber's handler throws. */
    class Failures {
        val seen = ArrayList<Throwable>()
        /**
         * EventBus posts a SubscriberExceptionEvent when a handler throws; each throwable is kept
         * here.
         */
        @Subscribe fun on(event: SubscriberExceptionEvent) { seen += event.throwable }
    }

    @Test
    fun aLoginWhileTheMineViewIsGoneFailsNoHandler() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val mine = MineFragment()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, mine).commitNow()
        // Leaves the fragment attached to the host but without a view, so the event reaches a
        // fragment whose views are gone.
        host.supportFragmentManager.beginTransaction().detach(mine).commitNow() // its view is gone, the fragment stays
        val failures = Failures()
        EventBus.getDefault().register(failures)
        // Unregistering in finally keeps the shared default bus from holding this subscriber for
        // later tests, even if post throws.
        try {
            EventBus.getDefault().post(ToggleState(Settings2(), true))
            shadowOf(Looper.getMainLooper()).idle()
        } finally {
            EventBus.getDefault().unregister(failures)
        }
        // An empty list means no handler threw while taking the event.
        assertEquals(emptyList<Throwable>(), failures.seen)
    }
}
