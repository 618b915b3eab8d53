/*
 * Exercises WallpaperQRContainer on the application context in four ways. It checks that the QR
 * code shows only once its file exists, and carries the view state through a Parcel into a second
 * container. It also checks how an ACTION_UP is routed by the QR rectangle and how the replace
 * overlay scales its buttons. setQRPosition takes a centre, a width, a height and a rotation.
 */
package com.dalritro.pipi.wallpaper.qrcode

import android.app.Application
import android.graphics.Bitmap
import android.graphics.RectF
import android.os.Parcel
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import com.blankj.utilcode.util.ImageUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.qrcode.detail.view.ScalableConstraintLayout
import com.dalritro.pipi.wallpaper.qrcode.detail.view.WallpaperQRContainer
import com.dalritro.pipi.wallpaper.qrcode.detail.vm.WallpaperQRContainerState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import java.io.File

/** QR-code wallpaper: the container that lays the user's QR code over the template. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WallpaperQRContainerTest {

    private val context get() = RuntimeEnvironment.getApplication()

    /**
     * Each call overwrites the same cache file with a blank 8×8 PNG and returns the same path.
     */
    private fun qrFile(): File {
        val file = File(context.cacheDir, "qr.png")
        ImageUtils.save(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888), file, Bitmap.CompressFormat.PNG)
        return file
    }

    @Test
    fun placedQrCodeShowsOnlyWhenItsFileExists() {
        val container = WallpaperQRContainer(context)
        container.setQRPosition(100f, 100f, 40f, 40f, 15f)
        container.setQrCodePath(File(context.cacheDir, "none.png").path)
        assertFalse(container.isQrShown())

        val file = qrFile()
        container.setQrCodePath(file.path)
        // The QR shows only after the main looper runs its posted work, so the looper is idled
        // before the check.
        ShadowLooper.idleMainLooper()
        assertTrue(container.isQrShown())
        val state = container.viewState
        // Centre (100, 100) with width and height 40 gives left 100 − 20 = 80 and right 100 + 20 =
        // 120, and the same for top and bottom.
        assertEquals(RectF(80f, 80f, 120f, 120f), state.qrRect)
        assertEquals(15f, state.qrRotation)
        assertEquals(file.path, state.qrCodePath)
    }

    @Test
    fun stateSurvivesParcelAndRestoresOnNewContainer() {
        val first = WallpaperQRContainer(context)
        first.materialId = "7"
        first.setQRPosition(50f, 60f, 20f, 10f, 0f)
        first.setQrCodePath(qrFile().path)

        val parcel = Parcel.obtain()
        first.viewState.writeToParcel(parcel, 0)
        // Rewinds the parcel so createFromParcel reads from the first byte written.
        parcel.setDataPosition(0)
        val copy = WallpaperQRContainerState.createFromParcel(parcel)
        parcel.recycle()

        val second = WallpaperQRContainer(context)
        second.setViewState(copy)
        ShadowLooper.idleMainLooper()
        assertTrue(second.isQrShown())
        // Centre (50, 60), width 20 and height 10 give 40 to 60 across and 55 to 65 down.
        assertEquals(RectF(40f, 55f, 60f, 65f), second.viewState.qrRect)
        assertEquals("7", copy.materialId)
    }

    @Test
    fun touchInsideQrAsksForReplaceOutsideTogglesPanel() {
        val container = WallpaperQRContainer(context)
        container.setQRPosition(100f, 100f, 40f, 40f, 0f)
        val calls = ArrayList<String>()
        container.onQRCodeOverlayClickListener = object : WallpaperQRContainer.OnQRCodeOverlayClickListener {
            override fun onReplaceClick() { calls.add("replace") }
            override fun onQrClick() { calls.add("qr") }
            override fun onReCropClick() { calls.add("crop") }
            override fun onOutsideTouch() { calls.add("outside") }
        }
        fun up(x: Float, y: Float) {
            val t = SystemClock.uptimeMillis()
            val event = MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0)
            // Each ACTION_UP must be consumed, whether or not it lands on the QR code.
            assertTrue(container.onTouchEvent(event))
            event.recycle()
        }
        // (100, 100) is the centre of the rectangle 80 to 120, so it reaches onQrClick; (10, 300)
        // lies outside and reaches onOutsideTouch.
        up(100f, 100f)
        up(10f, 300f)
        assertEquals(listOf("qr", "outside"), calls)
    }

    @Test
    fun aNewScaleFactorScalesTheOverlayButtonsFromTheirOwnSizeNotFromTheLastScaledOne() {
        val overlay = LayoutInflater.from(context)
            .inflate(R.layout.layout_qrcode_wp_container_replace_overlay, null) as ScalableConstraintLayout
        fun layOut() {
            // UNSPECIFIED lets the overlay take the size its children ask for.
            val unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            overlay.measure(unspecified, unspecified)
            overlay.layout(0, 0, overlay.measuredWidth, overlay.measuredHeight)
        }
        layOut()
        val button = overlay.findViewById<View>(R.id.tv_btn_replace_qrcode)
        val height = button.layoutParams.height

        // the QR code's place is worked out again (the wallpaper loads, the container resizes)
        overlay.scaleFactor = 2f
        layOut()
        overlay.scaleFactor = 3f
        layOut()

        // Scaling from the stored base size gives, for a button 30 px high, 90 after the factor 3,
        // not 2 × 3 × 30 = 180.
        assertEquals(height * 3, button.layoutParams.height)
    }
}
