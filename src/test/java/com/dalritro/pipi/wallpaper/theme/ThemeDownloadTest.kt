package com.dalritro.pipi.wallpaper.theme

import android.app.Application
import android.os.Looper
import android.provider.MediaStore
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.Utils
import com.dalritro.pipi.wallpaper.R
import com.sun.net.httpserver.HttpServer
import localserver.ApiServer
import localserver.LocalApi.Companion.awaitMain
import localserver.attachCurrentApp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import unnamed.Callback3
import unnamed.DownloadInfo
import unnamed.DownloadManager2
import unnamed.UrlHolder
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URL

/**
 * The pictures of a theme (here two of the API server's images) are downloaded into the theme's
 * cache folder and saved to the gallery, then the caller hears 200; when one of them can't be downloaded the others
 * are still saved and the caller still hears the end. The download page's widget list shows each row's own picture.
 * (Opening a theme by its id asks the server on a hidden route, ThemeApi.kt:36 EventTracker.requestTheme, that the
 * server can't tell from a wallpaper search, so the theme itself is not the server's.)
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ThemeDownloadTest {

    private var server: ApiServer? = null

    @After
    fun tearDown() {
        server?.stop()
    }

    /** Downloads the pictures [images] (the API server's) of theme [id]; gives the downloads and the caller's answers. */
    private fun downloadTheme(id: Long, vararg images: String): Pair<List<DownloadInfo>, List<Int>> {
        val app = RuntimeEnvironment.getApplication()
        Utils.init(app)
        attachCurrentApp(app)
        DownloadManager2.initialize(app)
        server = ApiServer.start(0)
        val theme = ThemeBean().apply {
            this.id = id
            wps = images.mapIndexedTo(ArrayList()) { i, image -> ThemeWallpaperBean(wpId = i + 1, wpUrl = server!!.baseUrl() + "img/$image.png") }
        }
        val downloads = ThemeDownloadHelper.buildDownloadsFromTheme(app, theme)
        val answers = mutableListOf<Int>()

        ThemeDownloadHelper(downloads, object : Callback3<Int> {
            override fun call(t: Int) { answers += t }
        }).startDownload()
        awaitMain(15_000) { answers.isNotEmpty() }
        return downloads to answers
    }

    private fun picturesSaved() = shadowOf(RuntimeEnvironment.getApplication().contentResolver).insertStatements
        .count { it.uri == MediaStore.Images.Media.EXTERNAL_CONTENT_URI }

    @Test
    fun aThemesPicturesAreDownloadedAndSaved() {
        val (downloads, answers) = downloadTheme(41, "red", "blue")

        assertEquals(listOf(200), answers)
        assertEquals(2, downloads.size)
        assertTrue(downloads.all { File(it.targetFilePath).length() > 0 })
        assertEquals(listOf("41_1", "41_2"), downloads.map { it.fileName })
        assertEquals(2, picturesSaved())
    }

    @Test
    fun aPictureThatCannotBeDownloadedStillEndsTheBatchAndTheOthersAreSaved() {
        val (_, answers) = downloadTheme(42, "red", "nosuch")

        assertEquals(1, answers.size)
        assertEquals(1, picturesSaved())
    }

    @Test
    fun aReusedWidgetRowKeepsItsOwnPictureWhenTheEarlierRowsPictureComesLate() {
        val app = RuntimeEnvironment.getApplication()
        Utils.init(app)
        server = ApiServer.start(0)
        val tall = URL(server!!.baseUrl() + "img/red.png?w=100&h=300").readBytes()
        val slow = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        slow.createContext("/") { ex ->
            Thread.sleep(1_500)
            ex.sendResponseHeaders(200, tall.size.toLong())
            ex.responseBody.use { it.write(tall) }
        }
        slow.start()
        try {
            val adapter = ThemeDownloadWidgetAdapter()
            val list = RecyclerView(app).apply {
                layoutManager = LinearLayoutManager(app)
                this.adapter = adapter
            }
            adapter.setList(listOf(
                UrlHolder("http://127.0.0.1:${slow.address.port}/tall.png"),
                UrlHolder(server!!.baseUrl() + "img/blue.png?w=100&h=50")
            ))
            val row = adapter.createViewHolder(list, adapter.getItemViewType(0))
            val image = row.itemView.findViewById<ImageView>(R.id.widgetImageView)

            adapter.bindViewHolder(row, 0)
            adapter.bindViewHolder(row, 1) // scrolled on: the row now shows the second widget
            awaitMain(10_000) { image.layoutParams.height == adapter.imgWidget / 2 }
            Thread.sleep(2_500) // the first widget's picture comes now
            shadowOf(Looper.getMainLooper()).idle()

            assertEquals(adapter.imgWidget / 2, image.layoutParams.height)
        } finally {
            slow.stop(0)
        }
    }
}
