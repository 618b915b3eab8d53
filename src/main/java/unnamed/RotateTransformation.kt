/*
 * Rotates the whole source bitmap by a fixed angle and mixes that angle into the disk cache key.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.Matrix
import java.security.MessageDigest

/**
 * 角度转换
 *
 * @param rotationAngle 角度
 */
class RotateTransformation(private val rotationAngle: Float) : BaseTransformation3() {
    override fun transform(
        pool: BitmapPool2,
        toTransform: Bitmap,
        outWidth: Int,
        outHeight: Int
    ): Bitmap {
        val matrix = Matrix()
        matrix.postRotate(rotationAngle)
        // Output size follows the rotated bounds, not outWidth/outHeight: 90 degrees turns a
        // 200x100 bitmap into 100x200.
        return Bitmap.createBitmap(
            toTransform,
            0,
            0,
            toTransform.width,
            toTransform.height,
            matrix,
            true
        )
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        // Putting the angle in the key keeps results with different rotations cached apart.
        messageDigest.update((StringDecoder.decode("") + rotationAngle).toByteArray(CacheKey.CHARSET))
    }
}
