/*
 * Steps accumulate in a list, while the size is stored apart and applied only at transform time,
 * with FitCenter placed before every step. The disk cache key and equality both cover the size and
 * each step, so Glide caches differently built transforms separately. Builder calls return the
 * same instance, and build adds nothing.
 */
package unnamed

import android.content.Context
import android.graphics.Bitmap
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.engine.Resource
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.bitmap.FitCenter
import java.security.MessageDigest

/**
 * A Glide bitmap transformation built step by step: [circle] crops round, [setSize] fits the bitmap into a
 * fixed size, [bitmapTransform]/[create] wrap given transformations. With no step it leaves the bitmap as it is.
 */
class ImageTransform : Transformation<Bitmap> {
    private val steps = ArrayList<Transformation<Bitmap>>()
    private var width = 0
    private var height = 0

    fun circle(): ImageTransform = apply { steps.add(CircleCrop()) }

    fun setSize(width: Int, height: Int): ImageTransform = apply {
        this.width = width
        this.height = height
    }

    fun build(): ImageTransform = this

    override fun transform(context: Context, resource: Resource<Bitmap>, outWidth: Int, outHeight: Int): Resource<Bitmap> {
        val sized = width > 0 && height > 0
        // For example, setSize(200, 300).circle() runs FitCenter then CircleCrop at 200x300 and
        // ignores Glide's outWidth/outHeight. A zero or negative dimension drops the sizing.
        val all = if (sized) listOf<Transformation<Bitmap>>(FitCenter()) + steps else steps
        if (all.isEmpty()) return resource
        return MultiTransformation(all).transform(
            context, resource, if (sized) width else outWidth, if (sized) height else outHeight
        )
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        // The class name plus the size start the key; each step then adds its own key, in order.
        messageDigest.update("unnamed.ImageTransform:$width:$height".toByteArray(Transformation.CHARSET))
        steps.forEach { it.updateDiskCacheKey(messageDigest) }
    }

    /**
     * Step lists compare element by element, so equality relies on each step's own equals.
     */
    override fun equals(other: Any?): Boolean =
        other is ImageTransform && other.width == width && other.height == height && other.steps == steps

    override fun hashCode(): Int = (steps.hashCode() * 31 + width) * 31 + height

    companion object {
        @JvmStatic
        fun bitmapTransform(vararg transformations: Transformation<Bitmap>): ImageTransform =
            ImageTransform().apply { steps.addAll(transformations) }

        @JvmStatic
        fun create(vararg transformations: Transformation<Bitmap>): ImageTransform = bitmapTransform(*transformations)
    }
}
