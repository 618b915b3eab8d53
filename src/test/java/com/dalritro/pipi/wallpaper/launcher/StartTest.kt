package com.dalritro.pipi.wallpaper.launcher

import android.content.Intent
import android.view.View
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.R
import localserver.LocalApi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The start as the system does it: Robolectric creates MainApplication from the manifest (its onCreate runs all it
 * calls), then the launcher activity, whose screen is saved under target/screens/. LauncherPresenter's chain can't
 * run on to MainActivity here: hidden strings stop it, and MainActivity's home tab stops on a hidden colour (README,
 * "Running the app"), so this is as far as the start goes.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = MainApplication::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartTest {
    @get:Rule val api = LocalApi(started = true)

    @Test
    fun theApplicationStartsAndTheLauncherShowsItsSplash() {
        assertTrue(RuntimeEnvironment.getApplication() is MainApplication)
        val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        val launcher = Robolectric.buildActivity(MyLauncherActivity::class.java, launch).create().start().resume()
        val splash = launcher.get().findViewById<View>(R.id.llLaunchAd)
        assertEquals(View.GONE, splash.visibility)
        assertTrue(Screens.save(launcher.get(), "01-launcher").length() > 0)
        launcher.pause().stop().destroy()
    }
}
