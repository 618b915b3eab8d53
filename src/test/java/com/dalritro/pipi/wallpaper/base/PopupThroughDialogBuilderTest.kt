/*
 * Checks PermissionHintDialog's single shared hint. show puts the message into the dialog's
 * tvMessage, dismissInstance closes it, and a second show closes the first dialog before its own
 * appears. Each dialog is read with ShadowDialog.getLatestDialog, so the read must come straight
 * after the show it belongs to. The main looper is idled after show and dismiss so any work they
 * post has run before isShowing is checked.
 */
package com.dalritro.pipi.wallpaper.base

import android.app.Application
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.dialog.PermissionHintDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

/** The app's permission hint popup shows through DialogBuilder (XPopup stand-in) with its layout, and closes. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PopupThroughDialogBuilderTest {

    /**
     * show and dismissInstance are called on the class, not on an object, so a hint left open
     * would outlive this test's activity; it is closed after every test.
     */
    @After
    fun closeHint() {
        PermissionHintDialog.dismissInstance()
    }

    @Test
    fun permissionHintShowsItsMessageAndIsDismissed() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.setTheme(R.style.AppTheme)

        PermissionHintDialog.show(activity, "storage")
        // Runs whatever show posted to the main looper, so the dialog exists before
        // getLatestDialog reads it.
        ShadowLooper.idleMainLooper()

        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        assertEquals("storage", dialog.findViewById<TextView>(R.id.tvMessage).text.toString())

        PermissionHintDialog.dismissInstance()
        // Dismissal may also be posted, so the looper is idled before the dialog is checked as
        // closed.
        ShadowLooper.idleMainLooper()
        assertFalse(dialog.isShowing)
    }

    @Test
    fun showingAgainReplacesTheShownHint() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.setTheme(R.style.AppTheme)

        PermissionHintDialog.show(activity, "camera")
        // Read before the second show; afterwards getLatestDialog returns the storage hint
        // instead.
        val first = ShadowDialog.getLatestDialog()
        PermissionHintDialog.show(activity, "storage")
        val second = ShadowDialog.getLatestDialog()

        // Nothing but the second show closed the first dialog; dismissInstance is not called in
        // between.
        assertFalse(first.isShowing)
        assertTrue(second.isShowing)
        assertEquals("storage", second.findViewById<TextView>(R.id.tvMessage).text.toString())
    }
}
