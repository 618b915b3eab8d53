package com.dalritro.pipi.wallpaper.launcher

import android.app.Activity
import android.content.Intent
import android.os.Looper
import androidx.viewpager2.widget.ViewPager2
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.main.MainActivity
import com.google.android.material.tabs.TabLayout
import localserver.ApiServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import unnamed.BaseNetApi

/**
 * The start as the system does it: Robolectric creates MainApplication from the manifest, then the launcher
 * activity; LauncherPresenter's chain runs against the local API server and goes on to MainActivity, whose tabs
 * are then shown one by one. Each screen reached is saved under target/screens/.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = MainApplication::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartTest {
    private lateinit var server: ApiServer

    @Before
    fun startServer() {
        server = ApiServer.start(0)
        System.setProperty(BaseNetApi.BASE_URL_PROPERTY, server.baseUrl())
    }

    @After
    fun stopServer() {
        System.clearProperty(BaseNetApi.BASE_URL_PROPERTY)
        server.stop()
    }

    @Test
    fun launcherChainReachesMainActivityWithItsTabs() {
        val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        val launcher = Robolectric.buildActivity(MyLauncherActivity::class.java, launch).setup().get()
        Screens.save(launcher, "01-launcher")

        val next = awaitStarted(launcher, 30_000)
        assertNotNull("the start chain opened no screen", next)
        assertEquals(MainActivity::class.java.name, next!!.component?.className)

        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        idleFor(3_000)
        Screens.save(main, "02-main")

        val tabs = main.findViewById<TabLayout>(R.id.tabLayout)
        assertTrue(tabs.tabCount > 0)
        for (i in 0 until tabs.tabCount) {
            tabs.getTabAt(i)!!.select()
            idleFor(2_000)
            assertEquals(i, main.findViewById<ViewPager2>(R.id.viewPager).currentItem)
            Screens.save(main, "03-tab-$i")
        }
    }

    /** Runs the main looper (answers of the server arrive there) until [activity] starts another screen. */
    private fun awaitStarted(activity: Activity, timeoutMs: Long): Intent? {
        val deadline = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            shadowOf(activity).nextStartedActivity?.let { return it }
            Thread.sleep(20)
        }
        return null
    }

    private fun idleFor(ms: Long) {
        val deadline = System.currentTimeMillis() + ms
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }
}
