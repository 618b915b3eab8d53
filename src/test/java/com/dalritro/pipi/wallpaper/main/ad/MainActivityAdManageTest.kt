package com.dalritro.pipi.wallpaper.main.ad

import android.app.Application
import android.content.pm.ApplicationInfo
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.Utils
import com.dalritro.pipi.wallpaper.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog
import unnamed.AppConfig
import unnamed.AppConfig2

/**
 * The main page's ad waits until the page has been used for the configured time (30 s without a configuration).
 * The ad position is seen by the app's debug log: AdPresenter logs each answer for its position (22016 here).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MainActivityAdManageTest {

    @Test
    fun aMainPageUsedForAMomentAsksForNoAd() {
        val app = RuntimeEnvironment.getApplication()
        Utils.init(app)
        SPUtils.getInstance().clear()
        AppConfig.initConfig(app, AppConfig2.Builder().build())
        app.applicationInfo.flags = app.applicationInfo.flags or ApplicationInfo.FLAG_DEBUGGABLE
        val main = Robolectric.buildActivity(MainActivity::class.java).get()
        val manage = MainActivityAdManage(main)

        MainActivityAdManage.setSkipAd(false) // as the app's start leaves it: the first main page shows no ad
        manage.onStart(main)
        ShadowLog.clear()
        manage.onStart(main) // back on the main page a moment later
        shadowOf(android.os.Looper.getMainLooper()).idle()

        assertEquals(emptyList<String>(), ShadowLog.getLogs().map { it.msg }.filter { it.contains("22016") })
    }
}
