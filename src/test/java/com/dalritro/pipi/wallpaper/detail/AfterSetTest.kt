/*
 * Checks WallPaperModuleHelper.showSetSuccess for a static wallpaper. The AllWallpaper count must
 * rise by one, and the dialog's content must be a SettingSuccessfulDialog. Clicking its tvSure
 * must post exactly one SetSuccessMessage on the default EventBus. The test object subscribes
 * itself before each test and unsubscribes afterwards, collecting the messages in heard.
 */
package com.dalritro.pipi.wallpaper.detail

import android.app.Application
import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.detail.elment.SettingSuccessfulDialog
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.blankj.utilcode.util.SPUtils
import localserver.LocalApi
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import unnamed.SetSuccessMessage
import com.dalritro.pipi.wallpaper.base.WallpaperEnumType

/** After a wallpaper is set, the success dialog shows and the set is counted; closing the dialog tells the app. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AfterSetTest {

    @get:Rule val api = LocalApi(started = true)
    /**
     * onMessage appends here; with EventBus's default posting mode it runs on the thread that
     * posts the message.
     */
    private val heard = ArrayList<SetSuccessMessage>()

    @Subscribe
    fun onMessage(message: SetSuccessMessage) {
        heard += message
    }

    @Before
    fun start() {
        SPUtils.getInstance().clear() // blankj keeps its preferences object across tests; hidden keys all read ""
        // Registering per test and unregistering in stop keeps one test's messages out of the next
        // test's list.
        EventBus.getDefault().register(this)
    }

    @After
    fun stop() {
        EventBus.getDefault().unregister(this)
    }

    @Test
    fun staticSetShowsTheSuccessDialogAndIsCounted() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val bean = WallPaperBean().apply { id = 102 }
        // Reads the count before the call, so the assertion holds whatever value the count starts
        // from.
        val counted = WallPaperModuleHelper.getTypeCount(WallpaperEnumType.AllWallpaper)

        WallPaperModuleHelper.showSetSuccess(activity, SetSuccessScene.STATIC_WALLPAPER, bean)
        // Runs the work showSetSuccess posts to the main looper, including the count and the
        // dialog, before they are checked.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(counted + 1, WallPaperModuleHelper.getTypeCount(WallpaperEnumType.AllWallpaper))
        val dialog = ShadowDialog.getLatestDialog()
        // The popup view is the first child of the dialog's content frame; its class shows which
        // dialog was opened.
        val popup = dialog.window!!.decorView.findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0)
        assertTrue(popup is SettingSuccessfulDialog)

        popup.findViewById<TextView>(R.id.tvSure).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Exactly one message: the click sent it, and showing the dialog sent none.
        assertEquals(1, heard.size)
    }
}
