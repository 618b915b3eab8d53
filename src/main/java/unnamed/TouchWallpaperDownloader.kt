/*
 * Makes sure the preview and desktop images of a touch wallpaper exist on disk and downloads only
 * the missing ones. When nothing is missing, start reports success at once. Otherwise it shows
 * loading, sets pendingCount to the task count and runs the tasks one thread at a time in a
 * DownloadBatch. The listener counts completions down, and at zero it hides the progress bar and
 * calls onSuccess. Any failure hides the progress bar and calls onFailure straight away.
 */
package unnamed

import android.text.TextUtils
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.touch_wallpaper.TouchWallpaperBean
import java.io.File

class TouchWallpaperDownloader(var bean: TouchWallpaperBean, var callback: PayCallback<TouchWallpaperBean,TouchWallpaperBean>) {
    /**
     * Downloads still outstanding. With two tasks, onSuccess fires on the second onCompleted.
     */
    var pendingCount: Int = 0

    /**
     * 构建下载任务列表
     */
    private fun buildDownloadTasks(bean: TouchWallpaperBean): ArrayList<DownloadTask2> {
        val tasks = ArrayList<DownloadTask2>()

        // 1. 下载预览图（大图）
        val previewFilePath = TouchWallpaperHelper.getPreviewFilePath(bean.id)
        // A file already at the path is skipped, so when both files exist the task list is empty.
        if (!fileExists(previewFilePath)) {
            val previewTask = DownloadManager2.getInstance()
                .createTask(bean.bgUrl)
                .setSavePath(previewFilePath)
            tasks.add(previewTask)
        }

        // 2. 下载桌面图（封面）
        val desktopFilePath = TouchWallpaperHelper.getDesktopFilePath(bean.id)
        if (!fileExists(desktopFilePath)) {
            val desktopTask = DownloadManager2.getInstance()
                .createTask(bean.coverUrl)
                .setSavePath(desktopFilePath)
            tasks.add(desktopTask)
        }


        return tasks
    }

    /**
     * 检查文件是否存在
     */
    private fun fileExists(path: String): Boolean {
        // An empty path counts as missing, so a task is created for it.
        if (TextUtils.isEmpty(path)) return false
        return try {
            val file = File(path)
            file.exists()
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    /**
     * 创建下载监听器
     */
    private fun createListener(): DownloadListener {
        return object : DownloadListener() {
            override fun onPending(
                downloadTask: DownloadTask2?,
                i: Int,
                i1: Int
            ) {

            }

            override fun onProgress(
                downloadTask: DownloadTask2?,
                i: Int,
                i1: Int
            ) {

            }

            override fun onSpeedChanged(
                downloadTask: DownloadTask2?,
                i: Int,
                i1: Int
            ) {

            }

            override fun onCompleted(task: DownloadTask2?) {
                pendingCount--
                if (pendingCount == 0) {
                    AppConfigManager.hideProgressBar()
                    //所有目标下载完成
                    callback.onSuccess(bean)
                }
            }

            /**
             * A cancelled task neither lowers pendingCount nor calls the callback.
             */
            override fun onCancelled(task: DownloadTask2?) {
            }

            override fun onFailed(task: DownloadTask2?, e: Throwable?) {
                // A failure reports at once without waiting for the other task or changing
                // pendingCount.
                AppConfigManager.hideProgressBar()
                callback.onFailure(bean)
            }
        }
    }

    /**
     * 开始下载
     */
    fun start() {
        // 构建下载任务
        val tasks = buildDownloadTasks(bean)
        Tag.log(StringDecoder.decode("") + tasks.size)

        // Nothing to download, so success is reported without showing loading.
        if (tasks.size<=0){
            callback.onSuccess(bean)
            return
        }
        //显示加载Loading
        AppConfigManager.showLoading(StringDecoder.decode(""))

        // Set before the batch starts, so completions count down from the full total.
        pendingCount = tasks.size

        // 执行下载
        val batch = DownloadBatch(createListener())
        batch.init()
        // One thread, so the tasks download one after another.
        batch.setThreadCount(1)
        batch.addTasks(tasks)
        batch.start()
    }
}
