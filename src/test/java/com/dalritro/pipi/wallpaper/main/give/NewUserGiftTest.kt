/*
 * Shows the new-user gift dialog from the home trigger in a bare themed activity, taps its close
 * view, and checks three results: the dialog is dismissed, the callback ran once, and
 * NewUserGiftManage reports the gift as shown. Preferences are cleared first so the flag starts
 * unset.
 */
package com.dalritro.pipi.wallpaper.main.give

import android.app.Application
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.Utils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.main.give.dialog.TriggerSource
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

/**
 * The new-user gift pop-up shows on the home page; closing it marks the gift as shown (so it is not
 * offered again) and tells the caller.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NewUserGiftTest {

    @Test
    fun theGiftPopUpShowsAndClosingItMarksTheGiftShown() {
        Utils.init(RuntimeEnvironment.getApplication())
        // The flag lives in preferences that stay across tests in one JVM; clearing them makes the
        // "not shown" check below hold.
        SPUtils.getInstance().clear()
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.setTheme(R.style.AppTheme)
        // Counts calls of the close callback; exactly one is expected.
        var closed = 0

        NewUserGiftManage.showNewUserGiftDialog(activity, TriggerSource.NewUserHome) { closed++ }
        ShadowLooper.idleMainLooper()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        // Showing alone does not mark the gift; only closing it does.
        assertFalse(NewUserGiftManage.isGiftShown())

        dialog.findViewById<ImageView>(R.id.close).performClick()
        ShadowLooper.idleMainLooper()

        assertFalse(dialog.isShowing)
        assertEquals(1, closed)
        assertTrue(NewUserGiftManage.isGiftShown())
    }
}
