/*
 * Shows the dialog with a made-up offer in a Robolectric activity, then checks its texts, the
 * shown-guide flag and the close callback.
 */
package com.dalritro.pipi.wallpaper.act

import android.app.Application
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.Utils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.act.dialog.NewPeopleVipDialog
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
import unnamed.NewPeopleVipHelper

/** The new-user free VIP offer shows the server's texts once and tells its caller when it closes. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NewPeopleVipDialogTest {

    @Test
    fun offerShowsItsTextsMarksTheGuideShownAndReportsClosing() {
        // SPUtils needs the application before it is used, and clearing it makes the guide flag
        // start unset, which the check below relies on.
        Utils.init(RuntimeEnvironment.getApplication())
        SPUtils.getInstance().clear()
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // The dialog's views are inflated under the app's theme rather than the plain activity's
        // theme.
        activity.setTheme(R.style.AppTheme)
        val offer = NewPeopleVipBean(
            freeVipStatus = 0,
            freeVipContent = NewPeopleVipBean.FreeVipContent("7 days of VIP", "A gift for new users", arrayListOf("One per device", "No renewal"))
        )
        // Counts close calls so the test can check that dismissing reports exactly one.
        var closed = 0
        assertFalse(NewPeopleVipHelper.hasShownNewPeopleGuide())

        val dialog = NewPeopleVipDialog(activity, offer, object : NewPeopleVipDialog.CloseListener {
            override fun close() {
                closed++
            }
        })
        dialog.show()
        // Runs the main-thread work queued by show() before the views are read.
        ShadowLooper.idleMainLooper()

        val shown = ShadowDialog.getLatestDialog()
        assertTrue(shown.isShowing)
        assertEquals("A gift for new users", shown.findViewById<TextView>(R.id.tvDoc).text.toString())
        assertEquals("7 days of VIP", shown.findViewById<TextView>(R.id.tvDes).text.toString())
        // Each hint line is followed by a newline, so two lines leave a trailing newline.
        assertEquals("One per device\nNo renewal\n", shown.findViewById<TextView>(R.id.tvHint).text.toString())
        // Showing the dialog is what sets the flag.
        assertTrue(NewPeopleVipHelper.hasShownNewPeopleGuide())

        dialog.dismiss()
        ShadowLooper.idleMainLooper()
        assertFalse(shown.isShowing)
        // One dismiss gives exactly one close.
        assertEquals(1, closed)
    }
}
