package unnamed

import android.graphics.Bitmap
import android.graphics.BitmapFactory

/** Bitmap helpers of the icon customiser. */
object BitmapUtils {
    /** decodes the picture at [path] scaled down so that its shorter side is about [size] pixels (null if unreadable) */
    fun loadScaledBitmap(path: String?, size: Int): Bitmap? {
        if (path.isNullOrEmpty()) return null
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(path, bounds)
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) return null
        var sample = 1
        val shorter = minOf(bounds.outWidth, bounds.outHeight)
        while (size > 0 && shorter / (sample * 2) >= size) sample *= 2
        val decoded = BitmapFactory.decodeFile(path, BitmapFactory.Options().apply { inSampleSize = sample }) ?: return null
        if (size <= 0) return decoded
        val scale = size.toFloat() / minOf(decoded.width, decoded.height)
        if (scale >= 1f) return decoded
        return Bitmap.createScaledBitmap(decoded, (decoded.width * scale).toInt().coerceAtLeast(1),
            (decoded.height * scale).toInt().coerceAtLeast(1), true)
    }
}
