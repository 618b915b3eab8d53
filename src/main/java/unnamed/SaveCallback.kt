package unnamed

import com.dalritro.pipi.wallpaper.base.utils.media.MediaSaveError

/** The end of a MediaSaver save: [onSuccess] once the file is in the gallery, [onError] with the step that failed. */
interface SaveCallback {
    fun onSuccess()

    fun onError(e: MediaSaveError)
}
