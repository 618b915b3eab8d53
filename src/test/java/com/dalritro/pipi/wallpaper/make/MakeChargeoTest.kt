package com.dalritro.pipi.wallpaper.make

import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Looper
import android.widget.ImageView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.make.chargeo.MakeChargeoActivity
import com.blankj.utilcode.util.SPUtils
import localserver.LocalApi
import localserver.LocalApi.Companion.awaitMain
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File

/** DIY make: the make screen shows the picked picture and gets upload credentials from the API server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MakeChargeoTest {

    @get:Rule val api = LocalApi(started = true)
    private val app: Application get() = RuntimeEnvironment.getApplication()

    @Before
    fun start() {
        SPUtils.getInstance().clear() // blankj keeps its preferences object across tests; hidden keys all read ""
        unnamed.OssUploader.setTokenExpireTime(0) // the uploader is a JVM-wide object: start with no credentials
    }

    @Test
    fun pickedPictureIsShownAndTheUploadIsPrepared() {
        val picture = File(app.cacheDir, "diy.png")
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.CYAN) }
            .compress(Bitmap.CompressFormat.PNG, 100, picture.outputStream())
        val parameters = MakeWallpaperParameters().apply {
            id = "77"; path = picture.path; name = "77_diy.png"; size = picture.length(); mimeType = "image/png"
        }
        // as MakeWallpaperDialog starts it for a picked picture (the extra's key is a hidden string, the same both sides)
        val intent = Intent(app, MakeChargeoActivity::class.java).putExtra(unnamed.StringDecoder.decrypt(""), parameters)

        val screen = Robolectric.buildActivity(MakeChargeoActivity::class.java, intent).setup().get()
        awaitMain(10_000) { api.server.requests().isNotEmpty() }
        Thread.sleep(300)
        shadowOf(Looper.getMainLooper()).idle()

        assertNotNull(screen.findViewById<ImageView>(R.id.ivChargeoPreview).drawable)
        // the upload credentials (STS) were asked for; the upload itself signs its URL for a bucket whose name is a
        // hidden string (OssUploader.kt:84), so no upload follows
        assertTrue(api.server.requests().single().body == "{}")
    }
}
