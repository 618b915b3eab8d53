package com.dalritro.pipi.wallpaper.theme

import android.app.Application
import android.provider.MediaStore
import com.blankj.utilcode.util.Utils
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
import unnamed.DownloadManager2
import java.io.File

/**
 * The pictures of a theme (here two of the API server's images) are downloaded into the theme's
 * cache folder and saved to the gallery, then the caller hears 200.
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

    @Test
    fun aThemesPicturesAreDownloadedAndSaved() {
        val app = RuntimeEnvironment.getApplication()
        Utils.init(app)
        attachCurrentApp(app)
        DownloadManager2.initialize(app)
        server = ApiServer.start(0)
        val theme = ThemeBean().apply {
            id = 41
            wps = arrayListOf(
                ThemeWallpaperBean(wpId = 1, wpUrl = server!!.baseUrl() + "img/red.png"),
                ThemeWallpaperBean(wpId = 2, wpUrl = server!!.baseUrl() + "img/blue.png")
            )
        }
        val downloads = ThemeDownloadHelper.buildDownloadsFromTheme(app, theme)
        val answers = mutableListOf<Int>()

        ThemeDownloadHelper(downloads, object : Callback3<Int> {
            override fun call(t: Int) { answers += t }
        }).startDownload()
        awaitMain(15_000) { answers.isNotEmpty() }

        assertEquals(listOf(200), answers)
        assertEquals(2, downloads.size)
        assertTrue(downloads.all { File(it.targetFilePath).length() > 0 })
        assertEquals(listOf("41_1", "41_2"), downloads.map { it.fileName })
        assertEquals(2, shadowOf(app.contentResolver).insertStatements.count { it.uri == MediaStore.Images.Media.EXTERNAL_CONTENT_URI })
    }
}
