/*
 * Writes an 8×8 magenta PNG to the cache and opens QRCodeSetupWallpaperDialog with its path. It
 * then taps the dialog's desktop choice and polls Robolectric's wallpaper manager until a system
 * wallpaper bitmap is set.
 */
package com.dalritro.pipi.wallpaper.qrcode

import android.app.Application
import android.app.WallpaperManager
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Looper
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.qrcode.detail.QRCodeSetupWallpaperDialog
import com.dalritro.pipi.wallpaper.qrcode.list.bean.QRCodeWpBean
import localserver.LocalApi.Companion.awaitMain
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.io.File

/**
 * QR-code wallpaper: the composed picture is set from the setup dialog through WallpaperManager.
 * The list and detail screens (BaseVBActivity) can't open: the binding's inflate method name is a hidden string
 * (BaseVBActivity.kt:25).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class QRCodeSetupWallpaperTest {

    @Test
    fun composedPictureBecomesTheDesktopWallpaper() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val saved = File(activity.cacheDir, "qr-wallpaper.png")
        val bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.MAGENTA) }
        // PNG is lossless, so the quality value of 100 has no effect; the picture's colour is not
        // checked below.
        saved.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }

        QRCodeSetupWallpaperDialog.show(activity, QRCodeWpBean(id = 5, wallpaperName = "qr"), saved.path)
        shadowOf(Looper.getMainLooper()).idle()
        ShadowDialog.getLatestDialog().findViewById<ImageView>(R.id.desktop).performClick()
        val manager = WallpaperManager.getInstance(activity)
        // The bitmap can arrive after the click returns, so the test waits up to ten seconds for
        // it.
        awaitMain(10_000) { shadowOf(manager).getBitmap(WallpaperManager.FLAG_SYSTEM) != null }

        // awaitMain also returns when its time runs out, as idle built on it with a condition that
        // is never true shows, so this assertion is what fails when no bitmap came.
        assertNotNull(shadowOf(manager).getBitmap(WallpaperManager.FLAG_SYSTEM))
    }
}
