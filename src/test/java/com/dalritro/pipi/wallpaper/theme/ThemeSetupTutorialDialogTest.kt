/*
 * Shows the tutorial dialog through DialogHelper in a set-up activity, taps its confirm view, and
 * checks that the tutorial closed and another dialog, one holding a player view, is now the latest
 * shown. The main looper is idled after the show and after the tap so that posted show and dismiss
 * work runs before each check.
 */
package com.dalritro.pipi.wallpaper.theme

import android.app.Application
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.theme.tutoria.ThemeSetupTutorialDialog
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import unnamed.DialogHelper

/** The theme set-up tutorial's confirm button closes it and opens the theme course video. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ThemeSetupTutorialDialogTest {

    @Test
    fun confirmClosesTheTutorialAndShowsTheThemeCourse() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // The theme is set before any dialog exists, so the dialogs inflate with the app's styles.
        activity.setTheme(R.style.AppTheme)

        DialogHelper.DialogBuilder(activity).setDialog(ThemeSetupTutorialDialog(activity)).show()
        ShadowLooper.idleMainLooper()
        // getLatestDialog gives the dialog shown most recently, which here is the tutorial.
        val tutorial = ShadowDialog.getLatestDialog()
        assertTrue(tutorial.isShowing)

        tutorial.findViewById<TextView>(R.id.tvConfirm).performClick()
        ShadowLooper.idleMainLooper()

        assertFalse(tutorial.isShowing)
        val course = ShadowDialog.getLatestDialog()
        // This makes sure the latest dialog changed and is not the tutorial again.
        assertNotSame(tutorial, course)
        assertTrue(course.isShowing)
        assertNotNull(course.findViewById(R.id.playerView))
    }
}
