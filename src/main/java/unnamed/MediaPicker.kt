/*
 * Opens the picture selector for a single image or video, with camera capture and GIFs turned off,
 * and reports what was chosen. pickImages and pickVideos first log an analytics event tagged with
 * the caller's source. They then wrap any non-empty result, the selection mode and the caller's
 * target class in a PickRequest for a Callback3. pickMediaWithCallback skips logging, passes the
 * selector's result straight to the caller's listener, and supplies a crop launcher that opens a
 * square cropper limited to 156 dp per side.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.blankj.utilcode.util.ConvertUtils
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener

object MediaPicker {
    /**
     * The type holds the mode the selector was opened with, and the list holds the picked items,
     * which the minimum and maximum of one limit to a single entry.
     */
    data class PickRequest(val type: Int, var classStr: Class<*>, var list: ArrayList<LocalMedia>)

    fun pickImages(
        source: String,
        activity: Activity,
        targetClass: Class<*>,
        callback: Callback3<PickRequest>
    ) {
        // 1. Record the events
        AnalyticsHelper.track(
            StringDecoder.decrypt(""),
            AnalyticsHelper.buildParams(
                StringDecoder.decrypt(""),
                StringDecoder.decrypt(""),
                StringDecoder.decrypt(""),
                StringDecoder.decrypt(""),
                source = source
            )
        )
        /**
         * Kept so the PickRequest reports the same mode that chooseMode receives below.
         */
        val type = MakeType.ofImage()
        PictureSelector.create(activity)
            .chooseMode(MakeType.ofImage())
            .maxSelectNum(1)
            .isCamera(false)
            .isPreviewImage(true)
            .imageEngine(ImageLoaderImpl.getInstance())
            .isGif(false)
            .isPreview(true)
            .minSelectNum(1)
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(result: ArrayList<LocalMedia>?) {
                    // A null or empty list is dropped, so callers never receive an empty
                    // PickRequest.
                    if (!result.isNullOrEmpty()) {
                        callback.call(PickRequest(type, targetClass, result))
                    }
                }

                // Cancelling invokes nothing, so the caller gets no signal that the picker closed.
                override fun onCancel() {}

            })
    }

    /**
     * The listener receives both results and cancels directly.
     */
    fun pickMediaWithCallback(activity: Activity, callback: OnResultCallbackListener<LocalMedia>) {
        PictureSelector.create(activity)
            .chooseMode(MakeType.ofImage())
            .maxSelectNum(1)
            .isCamera(false)
            .imageEngine(ImageLoaderImpl.getInstance())
            .isGif(false)
            .isPreview(true)
            .isCrop(false)
            .minSelectNum(1)
            .cropLauncher(cropLauncher())
            .forResult(callback)
    }

    fun pickVideos(source: String, activity: Activity, targetClass: Class<*>, callback: Callback3<PickRequest>) {
        // 1. Record the events
        AnalyticsHelper.track(
            StringDecoder.decrypt(""),
            AnalyticsHelper.buildParams(
                StringDecoder.decrypt(""),
                StringDecoder.decrypt(""),
                StringDecoder.decrypt(""),
                StringDecoder.decrypt(""),
                source = source
            )
        )
        // Same flow as pickImages, but in video mode and capped with maxVideoSelectNum.
        val type = MakeType.ofVideo()
        PictureSelector.create(activity)
            .chooseMode(MakeType.ofVideo())
            .maxVideoSelectNum(1)
            .isCamera(false)
            .imageEngine(ImageLoaderImpl.getInstance())
            .isGif(false)
            .isPreview(true)
            .minSelectNum(1)
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(result: ArrayList<LocalMedia>?) {
                    if (!result.isNullOrEmpty()) {
                        callback.call(PickRequest(type, targetClass, result))
                    }
                }

                override fun onCancel() {}

            })
    }

    /**
     * Adapts the selector's crop hook to startCrop, forwarding its arguments unchanged.
     */
    private fun cropLauncher(): CropLauncher {
        return object : CropLauncher {
            override fun createCrop(
                fragment: Fragment,
                source: Uri,
                destination: Uri,
                dataSource: ArrayList<LocalMedia?>?,
                requestCode: Int
            ) {
                startCrop(fragment, source, destination, dataSource, requestCode)
            }
        }
    }

    /**
     * Each crop gets its own cropper configured with a 1:1 aspect ratio and a 156 dp limit
     * converted to pixels, for example 468 px per side on a 3x density screen.
     */
    private fun startCrop(fragment: Fragment, uri: Uri, destination: Uri, dataSource: ArrayList<LocalMedia?>?, requestCode: Int) {
        val cropper = ImageCropper.of(uri, destination, dataSource)
        cropper.setAspectRatio(1F, 1F)
        cropper.setMaxSize(ConvertUtils.dp2px(156F), ConvertUtils.dp2px(156F))
        cropper.setImageEngine(object : ImageEngine {
            override fun loadImage(context: Context?, url: String?, imageView: ImageView?) {
                // Images load through the fragment's context rather than the context argument, so
                // requireContext throws if the fragment is no longer attached.
                ImageLoader.with(fragment.requireContext())
                    .load(url)
                    .into(imageView!!)
            }

            override fun loadBitmap(context: Context?, allroProup: Uri?, width: Int, height: Int, call: ImageEngine.Callback2<Bitmap?>?) {}

        })
        // Starts from the fragment's activity with the selector's request code, so the crop result
        // comes back under that code.
        cropper.start(fragment.requireActivity(), fragment, requestCode)
    }

}
