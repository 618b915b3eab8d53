/*
 * Downloads a GravityBean's image and mask files into the cache directory and reports back through
 * GravityCallback. startDownload builds one task per file not yet on disk, counting them in
 * pendingCount, then runs them in a single-threaded DownloadBatch. Each onComplete decrements the
 * count, and onFinished fires when it reaches zero. startDownload must run before any listener
 * callback, since those read bean with !!.
 */
package unnamed

import android.text.TextUtils
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.GravityBean
import java.io.File

/**
 * 文  件：GravityImageDownloader
 * 描  述：陀螺仪图片下载器
 */
class GravityImageDownloader(private val callback: GravityCallback) : DownloadListener() {

    private var pendingCount = 0
    private var bean: GravityBean? = null
    private var pathPrefix = WallPaperModuleHelper.getCachePath()
    private val tasks = ArrayList<DownloadTask2>()

    private fun addDownloadTask(
        list: ArrayList<DownloadTask2>, path: String, url: String, id: Int
    ) {
        val file = File(path)
        // Files already present are skipped and not counted, so only missing files are fetched.
        if (!file.exists()) {
            pendingCount++
            list.add(DownloadManager2.getInstance().newTask(url)
                .setPriority(id).setSavePath(path))
        }
    }

    private fun collectImageTasks(bean: GravityBean) {
        bean.imageGroup?.forEach { group ->
            val path = pathPrefix + group.index + StringDecoder.decrypt("")
            addDownloadTask(tasks, path, group.imgUrl!!, bean.id)
            // A mask is fetched only when its URL is non-empty, while the image URL is
            // dereferenced with !! and throws if null.
            if (!TextUtils.isEmpty(group.maskUrl)) {
                val path = pathPrefix + group.index + StringDecoder.decrypt("")
                addDownloadTask(tasks, path, group.maskUrl!!, bean.id)
            }
        }
    }

    override fun onError(task: DownloadTask2?, e: Throwable?) {
        callback.onError(bean!!.id)
    }

    override fun onComplete(task: DownloadTask2?) {
        pendingCount--
        if (pendingCount == 0) {
            callback.onFinished(bean!!.id)
        }
    }

    fun startDownload(bean: GravityBean?) {
        if (bean == null) {
            // -1 is reported as the id when there is no bean.
            callback.onError(-1)
            return
        }
        this.bean = bean
        val batch = DownloadBatch(this)
        pathPrefix += "${bean.id}_"
        collectImageTasks(bean)
        // With nothing to download, for example when every file is already cached, the callback
        // finishes at once with the bean id.
        if (pendingCount <= 0) {
            callback.onFinished(bean.id)
            return
        }
        batch.clear()
        batch.setThreadCount(1)
        batch.setTasks(tasks)
        batch.start()
    }

    override fun onStart(task: DownloadTask2?, pendingCount: Int, totalSize: Int) {}
    override fun onProgress(task: DownloadTask2?, completedCount: Int, totalSize: Int) {}
    override fun onStop(task: DownloadTask2?) {}
    override fun onRetry(task: DownloadTask2?, retryCount: Int, startPosition: Int) {}

}
