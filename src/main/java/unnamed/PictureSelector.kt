/*
 * Collects picker settings in fields through chainable setters that each return this, and copies
 * them into the library's selection model in one pass only when forResult runs. The stored image
 * loader is adapted to the library's ImageEngine there, and a crop engine that hands cropping to
 * the app's CropLauncher is attached. Nothing opens before forResult, so every setter must be
 * called before it.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import com.luck.picture.lib.engine.CropFileEngine
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener

/**
 * PictureSelector v3 (served) under the builder names the make pages use (the v2 names): [create] an activity's
 * picker, set the kind ([chooseMode]), counts, camera/preview/gif switches, the image loader and the crop step,
 * then [forResult] opens the gallery with PictureSelector's own builder.
 */
class PictureSelector private constructor(private val activity: Activity) {

    /**
     * Defaults are image mode, exactly one item (minimum and maximum 1), and camera, previews, gif
     * and crop off, so a bare create(activity).forResult(callback) picks one image.
     */
    private var mode = MakeType.ofImage()
    private var maxSelect = 1
    private var minSelect = 1
    private var maxVideoSelect = 1
    private var camera = false
    private var previewImage = false
    private var previewVideo = false
    private var gif = false
    private var crop = false
    /**
     * Held untyped so that either a library ImageEngine or the app's ImageLoader can be passed;
     * toImageEngine sorts them out when forResult runs, and any other type is dropped.
     */
    private var engine: Any? = null
    private var cropLauncher: CropLauncher? = null

    /**
     * The mode value is passed unchanged to the library's openGallery.
     */
    fun chooseMode(mode: Int) = apply { this.mode = mode }
    fun maxSelectNum(num: Int) = apply { maxSelect = num }
    fun minSelectNum(num: Int) = apply { minSelect = num }
    fun maxVideoSelectNum(num: Int) = apply { maxVideoSelect = num }
    fun isCamera(enabled: Boolean) = apply { camera = enabled }
    fun isPreviewImage(enabled: Boolean) = apply { previewImage = enabled }
    /**
     * Despite its name, this switch feeds isPreviewVideo; image preview has its own setter.
     */
    fun isPreview(enabled: Boolean) = apply { previewVideo = enabled }
    fun isGif(enabled: Boolean) = apply { gif = enabled }
    fun isCrop(enabled: Boolean) = apply { crop = enabled }
    fun imageEngine(engine: Any?) = apply { this.engine = engine }
    fun cropLauncher(launcher: CropLauncher?) = apply { cropLauncher = launcher }

    fun forResult(callback: OnResultCallbackListener<LocalMedia>) {
        // Returns silently when the activity is not a FragmentActivity: no gallery opens and the
        // callback is never called.
        val host = activity as? FragmentActivity ?: return
        val model = com.luck.picture.lib.basic.PictureSelector.create(host)
            .openGallery(mode)
            .setMaxSelectNum(maxSelect)
            .setMinSelectNum(minSelect)
            .setMaxVideoSelectNum(maxVideoSelect)
            .isDisplayCamera(camera)
            .isPreviewImage(previewImage)
            .isPreviewVideo(previewVideo)
            .isGif(gif)
        // When the conversion gives null, no image engine is set on the model here.
        toImageEngine(engine)?.let { model.setImageEngine(it) }
        val launcher = cropLauncher
        // Both conditions are needed: isCrop(true) without a launcher, or a launcher with crop
        // off, attaches no crop engine.
        if (crop && launcher != null) {
            model.setCropEngine(CropFileEngine { fragment, source, destination, dataSource, requestCode ->
                val medias = dataSource?.mapTo(ArrayList<LocalMedia?>()) { LocalMedia.generateLocalMedia(host, it) }
                launcher.createCrop(fragment, source, destination, medias, requestCode)
            })
        }
        // Opens the gallery; the picked media reach the callback through the library.
        model.forResult(callback)
    }

    /** the app's image loader ([ImageLoader]) as PictureSelector's ImageEngine */
    private fun toImageEngine(engine: Any?): com.luck.picture.lib.engine.ImageEngine? = when (engine) {
        is com.luck.picture.lib.engine.ImageEngine -> engine
        is ImageLoader -> object : com.luck.picture.lib.engine.ImageEngine {
            override fun loadImage(context: Context, url: String, imageView: ImageView) =
                engine.loadImage(context, url, imageView)

            override fun loadImage(context: Context, imageView: ImageView, url: String, maxWidth: Int, maxHeight: Int) =
                engine.loadImageSized(context, imageView, url, maxWidth, maxHeight)

            // Album covers go through the loader's circle variant and grid cells through its
            // thumbnail variant.
            override fun loadAlbumCover(context: Context, url: String, imageView: ImageView) =
                engine.loadCircleImage(context, url, imageView)

            override fun loadGridImage(context: Context, url: String, imageView: ImageView) =
                engine.loadThumbnail(context, url, imageView)

            override fun pauseRequests(context: Context) = engine.pauseRequests(context)

            override fun resumeRequests(context: Context) = engine.resumeRequests(context)
        }
        else -> null
    }

    companion object {
        @JvmStatic
        fun create(activity: Activity): PictureSelector = PictureSelector(activity)
    }
}
