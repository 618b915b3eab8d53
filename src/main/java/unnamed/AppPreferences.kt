package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.view.View
import com.blankj.utilcode.util.SPUtils
import java.io.File
import java.io.FileOutputStream

/**
 * The app's default preferences (blankj SPUtils, the callers use its put/getX) and the small bitmap/file helpers
 * of the make screens.
 */
object AppPreferences {

    @JvmStatic
    fun getSpUtils(): SPUtils = SPUtils.getInstance()

    @JvmStatic
    fun getPrefs(): SPUtils = getSpUtils()

    @JvmStatic
    fun getPreferences(): SPUtils = getSpUtils()

    @JvmStatic
    fun getStore(): SPUtils = getSpUtils()

    val prefs: SPUtils
        @JvmName("prefsValue") get() = getSpUtils()

    val preferences: SPUtils
        @JvmName("preferencesValue") get() = getSpUtils()

    /** Scales the video view so the video fills the shown area (w x h) keeping its aspect ratio. */
    @JvmStatic
    fun adjustVideoSize(view: View, w: Float, h: Float, videoWidth: Int, videoHeight: Int) {
        if (w <= 0f || h <= 0f || videoWidth <= 0 || videoHeight <= 0) return
        val scale = maxOf(w / videoWidth, h / videoHeight)
        view.scaleX = videoWidth * scale / w
        view.scaleY = videoHeight * scale / h
    }

    @JvmStatic
    fun loadBitmap(context: Context?, path: String?): Bitmap? = loadBitmap(path)

    @JvmStatic
    fun loadBitmap(path: String?): Bitmap? {
        if (path.isNullOrEmpty() || !File(path).exists()) return null
        return try {
            BitmapFactory.decodeFile(path)
        } catch (e: OutOfMemoryError) {
            null
        }
    }

    /** Writes the bitmap as PNG to dir/name; true when written. */
    @JvmStatic
    fun saveBitmap(bitmap: Bitmap, dir: String, name: String): Boolean {
        return try {
            val folder = File(dir)
            if (!folder.exists()) folder.mkdirs()
            FileOutputStream(File(folder, name)).use { out -> bitmap.compress(Bitmap.CompressFormat.PNG, 100, out) }
        } catch (e: Exception) {
            false
        }
    }

    @JvmStatic
    fun copyFile(sourcePath: String?, targetPath: String): Boolean {
        if (sourcePath.isNullOrEmpty()) return false
        val source = File(sourcePath)
        if (!source.exists()) return false
        return try {
            val target = File(targetPath)
            target.parentFile?.mkdirs()
            source.copyTo(target, overwrite = true)
            true
        } catch (e: Exception) {
            false
        }
    }

    /** The centre of the bitmap, scaled to cover width x height. */
    @JvmStatic
    fun cropSquare(bitmap: Bitmap, width: Int, height: Int): Bitmap {
        val scale = maxOf(width.toFloat() / bitmap.width, height.toFloat() / bitmap.height)
        val result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(result)
        canvas.translate((width - bitmap.width * scale) / 2f, (height - bitmap.height * scale) / 2f)
        canvas.scale(scale, scale)
        canvas.drawBitmap(bitmap, 0f, 0f, null)
        return result
    }

    /** A blurred copy: scaled down by the radius and back up with filtering. */
    @JvmStatic
    fun blur(context: Context?, bitmap: Bitmap, radius: Int): Bitmap {
        val factor = radius.coerceAtLeast(1)
        val small = Bitmap.createScaledBitmap(
            bitmap, (bitmap.width / factor).coerceAtLeast(1), (bitmap.height / factor).coerceAtLeast(1), true
        )
        return Bitmap.createScaledBitmap(small, bitmap.width, bitmap.height, true)
    }

    /** The foreground drawn in the centre of the background. */
    @JvmStatic
    fun overlay(background: Bitmap, foreground: Bitmap): Bitmap {
        val result = background.copy(Bitmap.Config.ARGB_8888, true)
        val canvas = Canvas(result)
        canvas.drawBitmap(
            foreground,
            (result.width - foreground.width) / 2f,
            (result.height - foreground.height) / 2f,
            null
        )
        return result
    }
}
