/*
 * Downloads the files of a wallpaper list as one batch and reports the outcome through a callback
 * code. startDownload builds tasks only for wallpapers whose target file is missing, then shows a
 * loading indicator and starts the batch. pendingCount is shared with the listener and counts down
 * on each completion. Code 200 means every file is present, and 500 means a task failed.
 */
package unnamed

import android.app.Activity
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import java.io.File

class WallpaperDownloader(
    var activity: Activity,
    var wallpapers: ArrayList<WallPaperBean>,
    var callback: ConfigBlock<Int, Unit>
) {
    var pendingCount = 0

    private fun buildDownloadTasks(list: ArrayList<WallPaperBean>): ArrayList<DownloadTask2> {
        val tasks = ArrayList<DownloadTask2>()
        list.forEach { wallpaper ->
            val path = WallPaperModuleHelper.getWallpaperFilePath(MainApplication.currentApp, wallpaper)
            Tag.log(StringDecoder.decode("") + path)

            val downloadFile = File(path)
            // Only files not yet on disk are queued for download
            if (!downloadFile.exists()) {
                tasks.add(DownloadManager2.getInstance().createTask(wallpaper.downloadUrl).setPath(path))
            }
        }
        return tasks
    }

    private fun createDownloadListener(): DownloadListener {
        return object : DownloadListener() {
            override fun onPaused(task: DownloadTask2?, index: Int, progress: Int) {}
            override fun onWarn(task: DownloadTask2?) {}
            override fun onPending(
                task: DownloadTask2?,
                completedLength: Int,
                totalLength: Int,
            ) {
            }

            override fun onCompleted(task: DownloadTask2?) {
                pendingCount--
                if (pendingCount == 0) {
                    AppConfigManager.finishLoading(activity)
                    callback.invoke(200)
                }
            }

            override fun onProgress(task: DownloadTask2?, index: Int, progress: Int) {}
            /**
             * An error does not decrement pendingCount, so the 200 path is not reached for that
             * task; each reported error sends 500 instead.
             */
            override fun onError(task: DownloadTask2?, e: Throwable?) {
                AppConfigManager.dismissProgressBar()
                callback.invoke(500)
            }
        }
    }

    fun startDownload() {
        val downloadTasks = buildDownloadTasks(
            wallpapers
        )
        Tag.log(StringDecoder.decode("") + downloadTasks.size)

        // When every file already exists, the callback gets 200 at once and no loading indicator
        // is shown.
        if (downloadTasks.size <= 0) {
            callback.invoke(200)
            return
        }
        AppConfigManager.showLoading(StringDecoder.decode(""), activity = activity)
        // Set before start so completions count down from the task total. With three wallpapers of
        // which one exists, two tasks run; the second completion reaches zero, closes the loading
        // view and sends 200.
        pendingCount = downloadTasks.size
        val batch = DownloadBatch(createDownloadListener())
        with(batch) {
            disableProgressCallbacks()
            setAutoRetryTimes(1)
            downloadTogether(
                downloadTasks
            )
            start()
        }
    }
}
