package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.Fragment
import com.yalantis.ucrop.UCrop
import com.yalantis.ucrop.model.AspectRatio

/**
 * Image cropping with uCrop ([UCrop]) under the names the callers use. The result comes back to onActivityResult
 * (request [UCrop.REQUEST_CROP] unless another is given): read it with [getOutput] / [getError].
 * uCrop 2.2.0 loads images itself and crops one image: the image engine and the data source are kept but not used.
 */
class ImageCropper private constructor(source: Uri, destination: Uri, val dataSource: List<*>?) {
    private val uCrop: UCrop = UCrop.of(source, destination)
    var imageEngine: Any? = null
        private set

    /** uCrop's options under the callers' names. */
    class CropOptions {
        val options = UCrop.Options()

        /** The aspect ratios offered, [selectedByDefault] being the index of the one first chosen. */
        fun setAspectRatio(selectedByDefault: Int, vararg ratios: AspectRatio) =
            options.setAspectRatioOptions(selectedByDefault, *ratios)

        fun addAspectRatio(selectedByDefault: Int, vararg ratios: AspectRatio) = setAspectRatio(selectedByDefault, *ratios)

        /** The gestures allowed on the scale, rotate and aspect-ratio tabs (uCrop's allowed gestures). */
        fun setMaxSize(tabScale: Int, tabRotate: Int, tabAspectRatio: Int) =
            options.setAllowedGestures(tabScale, tabRotate, tabAspectRatio)
    }

    fun withOptions(options: CropOptions): ImageCropper = apply { uCrop.withOptions(options.options) }

    fun setCropOptions(options: CropOptions): ImageCropper = withOptions(options)

    fun setAspectRatio(x: Float, y: Float): ImageCropper = apply { uCrop.withAspectRatio(x, y) }

    /** The largest width and height of the cropped image. */
    fun setMaxSize(width: Int, height: Int): ImageCropper = apply { uCrop.withMaxResultSize(width, height) }

    fun setImageEngine(engine: ImageEngine): ImageCropper = apply { imageEngine = engine }

    fun getIntent(context: Context): Intent = uCrop.getIntent(context)

    /** Opens the crop screen; the result comes back to [activity] under [UCrop.REQUEST_CROP]. */
    fun start(activity: Activity) = activity.startActivityForResult(getIntent(activity), UCrop.REQUEST_CROP)

    /** Opens the crop screen; the result comes back to [fragment] under [requestCode]. */
    fun start(context: Context, fragment: Fragment, requestCode: Int) =
        fragment.startActivityForResult(getIntent(context), requestCode)

    companion object {
        @JvmStatic
        fun of(source: Uri, destination: Uri): ImageCropper = ImageCropper(source, destination, null)

        @JvmStatic
        fun of(source: Uri, destination: Uri, dataSource: List<*>?): ImageCropper =
            ImageCropper(source, destination, dataSource)

        @JvmStatic
        fun getOutput(intent: Intent): Uri? = UCrop.getOutput(intent)

        @JvmStatic
        fun getError(intent: Intent): Throwable? = UCrop.getError(intent)
    }
}
