package com.dalritro.pipi.wallpaper.detail

import android.app.Activity
import android.app.Application
import android.app.WallpaperManager
import android.content.ComponentName
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Looper
import android.service.wallpaper.WallpaperService
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.GsonUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.core.VideoWallpaperService
import com.dalritro.pipi.wallpaper.detail.activity.DetailActivity
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.detail.view.Detail4DynamicAdapter
import com.dalritro.pipi.wallpaper.detail.view.Detail4StaticAdapter
import com.dalritro.pipi.wallpaper.detail.view.SetByModeAdListener
import com.dalritro.pipi.wallpaper.home.bean.LocalPathBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import localserver.LocalApi
import org.json.JSONObject
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowDialog
import org.robolectric.util.ReflectionHelpers
import unnamed.AdPresenter
import unnamed.DetailVideoController
import java.io.File
import java.net.URL

/** Opening a list's wallpaper, setting a picture or a video wallpaper, and the rule for where wallpapers land. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WallpaperOpenAndSetTest {

    @get:Rule val api = LocalApi(started = true)
    private val app: Application get() = RuntimeEnvironment.getApplication()

    private fun serverWallpapers(): ArrayList<WallPaperBean> {
        val body = URL(api.server.baseUrl() + "wallpapers").readText()
        val data = JSONObject(body).getJSONArray("data").toString()
        return GsonUtils.fromJson(data, GsonUtils.getListType(WallPaperBean::class.java))
    }

    private fun picture(name: String): File {
        val file = File(app.cacheDir, name)
        val bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) }
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }

    /** A list's wallpaper opens in the detail screen, one page per wallpaper of the list. */
    @Test
    fun wallpaperOfTheListOpensInTheDetailScreen() {
        val list = serverWallpapers()
        assertTrue(list.isNotEmpty())
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()

        DetailPresenter.launch(from, unnamed.WallpaperListState(list, 1))

        val intent = shadowOf(from).nextStartedActivity
        assertEquals(DetailActivity::class.java.name, intent.component?.className)
        val detail = Robolectric.buildActivity(DetailActivity::class.java, intent).setup().get()
        val pages = detail.findViewById<RecyclerView>(R.id.detailRecyclerView)
        assertEquals(list.size, pages.adapter?.itemCount)
    }

    /** Reloading the detail screen (a new intent) keeps one swipe handler. */
    @Test
    fun detailScreenReloadKeepsOneSwipeHandler() {
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        DetailPresenter.launch(from, unnamed.WallpaperListState(serverWallpapers(), 0))
        val intent = shadowOf(from).nextStartedActivity
        val screen = Robolectric.buildActivity(DetailActivity::class.java, intent).setup()
        val pages = screen.get().findViewById<RecyclerView>(R.id.detailRecyclerView)
        fun swipeHandlers() = ReflectionHelpers.getField<List<*>>(pages, "mScrollListeners").size
        val handlers = swipeHandlers()

        screen.newIntent(intent)

        assertEquals(handlers, swipeHandlers())
    }

    /** The dynamic pages hear the text lock's refresh from their start until the screen lets them go. */
    @Test
    fun dynamicPagesHearEventsUntilLetGo() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val adapter = Detail4DynamicAdapter(activity, "", DetailVideoController())

        adapter.onAttachedHook()
        assertTrue(EventBus.getDefault().isRegistered(adapter))
        adapter.onDetach()
        assertFalse(EventBus.getDefault().isRegistered(adapter))
    }

    /** When the set button's ad can't be had, the picture is still offered for setting. */
    @Test
    fun failedAdStillOffersThePictureForSetting() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val adapter = Detail4StaticAdapter(activity, "", DetailVideoController())
        val listener = SetByModeAdListener(adapter, BaseViewHolder(View(activity)), WallPaperBean().apply { id = 103 })

        AdPresenter.Builder(AdTag.AD_33001).withListener(listener).build().show(activity)
        shadowOf(Looper.getMainLooper()).idle()

        val dialog = ShadowDialog.getLatestDialog()
        assertNotNull(dialog)
        val popup = dialog.window!!.decorView.findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0)
        assertTrue(popup is SetupStaticWallpaperDialog)
    }

    /** The picture goes to the system's wallpaper (WallpaperManager's shadow holds it). */
    @Test
    fun staticWallpaperIsSetThroughWallpaperManager() {
        val file = picture("static.png")

        val set = WallPaperModuleHelper.setWallpaperStatic(
            app, file.path, SetupStaticWallpaperDialog.StaticWallpaperType.DESKTOP
        )

        assertTrue(set)
        assertNotNull(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM))
    }

    /** A downloaded video wallpaper goes to the live-wallpaper picker naming our service. */
    @Test
    fun videoWallpaperHandsItsServiceToThePicker() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val video = File(app.cacheDir, "101.mp4").apply { writeBytes(ByteArray(16)) }
        val bean = WallPaperBean().apply { id = 101; localPathBean = LocalPathBean(video.path) }

        WallPaperModuleHelper.applyVideoWallpaper(bean, activity, 7)

        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(7, started.requestCode)
        // The action and the extra's key are hidden strings (""), so only the service it names can be checked.
        val service = started.intent.extras!!.keySet().mapNotNull { started.intent.getParcelableExtra<ComponentName>(it) }
        assertEquals(ComponentName(activity, VideoWallpaperService::class.java), service.single())
    }

    /** Rule: a wallpaper is kept in the app's files under its id; a DIY one under the id it was made with. */
    @Test
    fun wallpaperFilesAreNamedByTheirIds() {
        val dir = app.getExternalFilesDir("")!!.absolutePath
        val plain = WallPaperBean().apply { id = 205 }
        val made = WallPaperBean().apply { id = 206; userMakeWallpaper = true; userMakeWallpaperId = "diy-9" }

        assertTrue(WallPaperModuleHelper.wallpaperFilePath(app, plain).startsWith("$dir${File.separator}205"))
        assertEquals("$dir${File.separator}diy-9", WallPaperModuleHelper.wallpaperFilePath(app, made))
        assertEquals("$dir${File.separator}205.jpg", WallPaperModuleHelper.wallpaperFilePathWithExt(app, plain, "jpg"))
    }

    /** Notes that the system's part of a wallpaper service's teardown (detaching its engines) ran. */
    @Implements(WallpaperService::class)
    class Teardown {
        @Implementation
        protected fun onDestroy() { ran = true }
        companion object { var ran = false }
    }

    /** The video wallpaper's service ends after its engine did: its own teardown still runs. */
    @Test
    @Config(shadows = [Teardown::class])
    fun videoWallpaperServiceEndsAfterItsEngine() {
        val service = Robolectric.buildService(VideoWallpaperService::class.java).create()
        service.get().onCreateEngine().onDestroy()

        service.destroy()

        assertTrue(Teardown.ran)
    }
}
