package com.dalritro.pipi.wallpaper.mine

import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.dalritro.pipi.wallpaper.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf

/** The mine tab opens the collected and downloaded lists, the set history and the settings. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class MineTabTest {

    private fun opened(viewId: Int): Intent {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, MineFragment()).commitNow()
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
}
