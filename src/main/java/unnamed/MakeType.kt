package unnamed

import com.luck.picture.lib.config.SelectMimeType

/** The media kinds the make pages pick (PictureSelector's SelectMimeType under the app's names). */
object MakeType {
    @JvmStatic fun ofImage(): Int = SelectMimeType.ofImage()
    @JvmStatic fun ofVideo(): Int = SelectMimeType.ofVideo()
    @JvmStatic fun imageType(): Int = ofImage()
    @JvmStatic fun videoType(): Int = ofVideo()
    @JvmStatic fun getPictureType(): Int = ofImage()
    @JvmStatic fun getVideoType(): Int = ofVideo()
}
