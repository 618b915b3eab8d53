package unnamed

import android.view.View

/** A DIY editor: WallpaperUploader reports the upload with onSuccess/onFailure. */
interface MakeCallback {
    fun onSuccess() {}
    fun onFailure() = onLoadFailed()
    fun onPrepare() {}
    fun onLoadFailed() {}
    fun clearViewCache() {}
    fun findCachedView(resId: Int): View? = null
}
