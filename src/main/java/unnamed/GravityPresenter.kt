/*
 * loadSource only stores one pending path, url and id, so it must be called before startLoading.
 * startLoading calls onError when the path or url is missing; with no prior loadSource, that id is
 * still -1. If the cache file already exists, it finishes at once. Otherwise it downloads into
 * that path through DownloadManager2.
 */
package unnamed

import java.io.File

/** Loads the source picture of a special wallpaper into its cache file, then tells the callback. */
abstract class GravityPresenter(private val callback: GravityCallback) {
    private var path: String? = null
    private var url: String? = null
    private var id = -1

    /** Id of the wallpaper being loaded. */
    abstract fun getLandingId(): Int

    fun loadSource(path: String, url: String, id: Int) {
        this.path = path
        this.url = url
        this.id = id
    }

    fun startLoading() {
        val target = path ?: return callback.onError(id)
        val source = url ?: return callback.onError(id)
        val loadingId = id
        if (File(target).exists()) {
            callback.onFinished(loadingId)
            return
        }
        DownloadManager2.getInstance().createTask(source).setPath(target).listener(object : DownloadListener() {
            override fun onComplete(task: DownloadTask2) {
                // A finished download is reported only while getLandingId() still returns this id
                // or -1; otherwise the result is dropped without any callback.
                if (getLandingId() == loadingId || getLandingId() == -1) callback.onFinished(loadingId)
            }

            override fun onFailure(task: DownloadTask2, throwable: Throwable) {
                callback.onError(loadingId)
            }
        }).start()
    }
}
