/*
 * Shows LoginDialog through DialogBuilder in a bare themed activity, ticks the agreement box and
 * taps login. Under Robolectric no other apps are installed, so the login attempt has to end in
 * onFailed exactly once, with onSuccess never called. registerAppModules runs before the activity
 * is built.
 */
package com.dalritro.pipi.wallpaper.mine.elment

import android.app.Application
import android.widget.CheckBox
import androidx.appcompat.app.AppCompatActivity
import com.blankj.utilcode.util.Utils
import com.dalritro.pipi.wallpaper.R
import localserver.registerAppModules
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import unnamed.Callback2
import unnamed.DialogBuilder

/** The login button, with the agreement ticked, asks the WeChat service; without WeChat the caller hears a failure. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LoginDialogTest {

    @Test
    fun loginWithoutWeChatInstalledReportsFailure() {
        val app = RuntimeEnvironment.getApplication()
        Utils.init(app)
        registerAppModules(app)
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.setTheme(R.style.AppTheme)
        var failed = 0
        var succeeded = 0
        // The two counters record how many times each callback ran, so a duplicate report would
        // also fail the asserts.
        val dialog = LoginDialog(activity, object : Callback2 {
            override fun onSuccess(any: Any?) {
                succeeded++
            }

            override fun onFailed() {
                failed++
            }
        })
        DialogBuilder.Builder(activity).asCustom(dialog).show()
        ShadowLooper.idleMainLooper()

        val shown = ShadowDialog.getLatestDialog()
        // The tick comes before the tap; without it the tap would not reach the login attempt and
        // failed would stay 0.
        shown.findViewById<CheckBox>(R.id.cbAgree).isChecked = true
        shown.findViewById<android.view.View>(R.id.vLogin).performClick()
        // Runs callbacks posted to the main looper before the counts are checked.
        ShadowLooper.idleMainLooper()

        assertEquals(1, failed)
        assertEquals(0, succeeded)
    }
}
