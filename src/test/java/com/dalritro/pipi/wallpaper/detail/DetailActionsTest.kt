package com.dalritro.pipi.wallpaper.detail

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.detail.activity.DetailActivity
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.mine.elment.LoginDialog
import localserver.LocalApi
import localserver.LocalApi.Companion.awaitMain
import localserver.registerAppModules
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import unnamed.AppConfigManager
import unnamed.MediaStoreSaver
import java.io.File
import unnamed.Settings2
import java.net.URL

/**
 * Like and collect a wallpaper from its detail page (the server is told, the page shows it).
 * Download it to the gallery: the page's ad gate, then (after the storage permission, whose names are hidden
 * strings, BaseDetailAdapter.kt:561-566) the picture comes from the server.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DetailActionsTest {

    @get:Rule val api = LocalApi(started = true)
    private val server get() = api.server
    private var detail: ActivityController<DetailActivity>? = null
    private val app: Application get() = RuntimeEnvironment.getApplication()

    @Before
    fun start() {
        // the modules AppCore.initLibraries registers (the requests' signer reads the app key from them)
        com.blankj.utilcode.util.Utils.init(app)
        registerAppModules(app)
    }

    @After
    fun stop() {
        detail?.pause()?.stop()?.destroy()
        AppConfigManager.userAccount = null
        com.blankj.utilcode.util.SPUtils.getInstance().clear()
    }

    /**
     * Opens the server's wallpapers in the detail screen as the charging-animation list does (its pages carry the like
     * and collect buttons whatever the start's style flag); gives the first wallpaper and its page.
     */
    private fun openFirstPage(): Pair<WallPaperBean, RecyclerView.ViewHolder> {
        val body = URL(server.baseUrl() + "wallpapers").readText()
        val list: ArrayList<WallPaperBean> =
            GsonUtils.fromJson(JSONObject(body).getJSONArray("data").toString(), GsonUtils.getListType(WallPaperBean::class.java))
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        DetailPresenter.launch(from, unnamed.WallpaperListState(list, 0), pageTag = PageTag.CHARGE_ANIM)
        detail = Robolectric.buildActivity(DetailActivity::class.java, shadowOf(from).nextStartedActivity).setup()
        val pages = detail!!.get().findViewById<RecyclerView>(R.id.detailRecyclerView)
        shadowOf(Looper.getMainLooper()).idle()
        val holder = pages.findViewHolderForAdapterPosition(0)!!
        @Suppress("UNCHECKED_CAST")
        val shown = (pages.adapter as com.chad.library.adapter.base.BaseQuickAdapter<WallPaperBean, *>).data[0]
        return shown to holder
    }

    @Test
    fun likeAndCollectTellTheServerAndMarkThePage() {
        AppConfigManager.userAccount = Settings2()
        val (bean, page) = openFirstPage()
        val likes = bean.likeNum
        val collects = bean.collectNum
        val sent = server.requests().size

        page.itemView.findViewById<ImageView>(R.id.ivLike).performClick()
        awaitMain(15_000) { bean.likeStatus }
        page.itemView.findViewById<ImageView>(R.id.ivCollect).performClick()
        awaitMain(15_000) { bean.collectStatus }

        assertEquals(likes + 1, bean.likeNum)
        assertEquals(collects + 1, bean.collectNum)
        val bodies = server.requests().drop(sent).map { it.body }.filter { it.contains("wallpaperId") }
        assertEquals(2, bodies.size)
        assertTrue(bodies.toString(), bodies.all { it.contains("${bean.id}") })
    }

    @Test
    fun collectingWithoutAnAccountAsksToLogInAndSendsNothing() {
        val (bean, page) = openFirstPage()
        val sent = server.requests().size

        page.itemView.findViewById<ImageView>(R.id.ivCollect).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        val popup = dialog.window!!.decorView.findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0)
        assertTrue(popup is LoginDialog)
        assertTrue(server.requests().drop(sent).none { it.body.contains("wallpaperId") })
        assertEquals(false, bean.collectStatus)
    }

    @Test
    fun downloadPassesTheAdGateThenThePictureComesFromTheServer() {
        val (bean, page) = openFirstPage()

        page.itemView.findViewById<ImageView>(R.id.ivDownload).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The download first passes the ad gate ("support the author": video or VIP); behind it the storage
        // permission is asked under hidden names (BaseDetailAdapter.kt:561-566), which can't be granted here.
        val gate = ShadowDialog.getLatestDialog()
        val popup = gate.window!!.decorView.findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0)
        assertTrue(popup is com.dalritro.pipi.wallpaper.detail.elment.SupportAuthorDialog)

        // After the grant the static page's download runs (BaseDetailAdapter.downloadStatic -> MediaStoreSaver): the picture
        // comes from the server into the app's wallpaper folder under the wallpaper's id. Its media-store copy is named
        // with a hidden suffix (MediaStoreSaver.kt:153 gives the whole URL) and hidden columns (MediaStoreSaver.kt:363-372).
        val dir = File(WallPaperModuleHelper.getWallPaperDir(app))
        val fetched = server.requests().size
        MediaStoreSaver.downloadWallPaper(detail!!.get(), bean, object : MediaStoreSaver.SaveCallback {
            override fun onComplete() {}
            override fun onError() {}
            override fun onProgress(progress: Int, total: Int) {}
        })
        fun landed() = dir.walkTopDown().filter { it.isFile && it.path.startsWith("${dir.path}/${bean.id}") && it.length() > 0 }.toList()
        awaitMain(15_000) { landed().isNotEmpty() }

        assertTrue(server.requests().drop(fetched).any { bean.wallpaperImg!!.endsWith(it.path) })
        assertTrue(landed().single().readBytes().copyOfRange(1, 4).contentEquals("PNG".toByteArray()))
    }
}
