/*
 * Downloads a theme's assets into cache files, then copies each file into the device's shared
 * image collection and reports to a Callback3 once every item has been handled. startDownload
 * queues download tasks only for target files not yet on disk and runs them through a
 * DownloadBatch. The listener counts totalCount down, counts errors as completions too, and calls
 * insertImages when the count hits zero. insertImages submits one IO-pool copy per item, and the
 * copies report to a shared synchronized counter that posts 200 on the main thread after the last
 * item. The companion builds the DownloadInfo lists from a theme or an app list.
 */
package com.dalritro.pipi.wallpaper.theme

import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.text.TextUtils
import com.blankj.utilcode.util.ThreadUtils
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.expand.runOnMainThread
import java.io.File
import java.io.FileInputStream
import java.io.InputStream
import java.io.OutputStream
import unnamed.Callback3
import unnamed.DownloadBatch
import unnamed.DownloadInfo
import unnamed.DownloadListener
import unnamed.DownloadManager2
import unnamed.DownloadTask2
import unnamed.GreenPath
import unnamed.StringDecoder

class ThemeDownloadHelper(
    downloadItems: ArrayList<DownloadInfo>,
    callback: Callback3<Int>
) {

    /**
     * Read twice: once to plan the downloads and again in the copy phase, so replacing it in
     * between changes what gets copied and how many results are awaited.
     */
    var downloadItems: ArrayList<DownloadInfo> = downloadItems
    var callback: Callback3<Int> = callback

    private fun copyStreamToMediaStore(
        context: Context?,
        stream: InputStream?,
        fileName: String,
        callback: Callback3<Int>,
        helper: ThemeDownloadHelper
    ) {
        var fos: OutputStream?
        var read: Int
        // A null stream, which is what a target file still missing after download produces, is
        // reported as 500 before any MediaStore row is created.
        if (context == null || stream == null || TextUtils.isEmpty(
                fileName
            )
        ) {
            callback.call(500)
            return
        }
        val imageUri = helper.insertImageToMediaStore(fileName)
        if (imageUri == null) {
            callback.call(500)
            return
        }
        try {
            // If the resolver returns a null stream, the first fos!! throws, and the catch below
            // reports that as 500.
            fos = context.contentResolver.openOutputStream(imageUri)
            // Copies in 1024-byte chunks and flushes after each one; read returns -1 at end of
            // stream, which ends the loop.
            val buffer = ByteArray(1024)
            do {
                read = stream.read(buffer)
                if (read != -1) {
                    fos!!.write(buffer, 0, read)
                    fos!!.flush()
                }
            } while (read != -1)
            stream.close()
            fos!!.close()
            callback.call(200)
        } catch (e: Exception) {
            callback.call(500)
        }
    }

    private fun insertImages() {
        // A fresh counter for each insertImages run, shared by all the copy tasks that run
        // submits.
        var itemCount = 0
        val intCallback = object : Callback3<Int> {
            override fun call(t: Int) {
                onItemFinished(t)
            }

            @Synchronized // called from several ThreadUtils IO-pool threads at once
            private fun onItemFinished(code: Int) {
                // The result code is ignored, so 200 and 500 both advance the count; with three
                // items where one copy fails, the count still goes 1, 2, 3 and the final callback
                // is 200.
                itemCount++
                Tag.DOWNLOAD.log(
                    StringDecoder.decode("") + itemCount + StringDecoder.decode("") + downloadItems.size
                )
                if (itemCount >= downloadItems.size) {
                    runOnMainThread { callback.call(200) }
                }
            }
        }
        downloadItems.forEach {
            // An item whose target file does not exist gets a null stream and so counts as one
            // failed result.
            copyStreamAsync(File(it.targetFilePath).takeIf { f -> f.exists() }?.let(::FileInputStream), it.fileName, intCallback)
        }
    }

    private fun insertImageToMediaStore(fileName: String): Uri? {
        val contentValues = ContentValues()
        val context = MainApplication.currentApp?.applicationContext
        // The display name goes in first; the second key and its value depend on the API level
        // below.
        contentValues.put(StringDecoder.decode(""), fileName)
        // From API 29 the file lands under the Pictures directory by relative path; older versions
        // get the full external-storage/Pictures/fileName path.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            contentValues.put(StringDecoder.decode(""), Environment.DIRECTORY_PICTURES)
        } else {
            val directory = Environment.getExternalStorageDirectory().toString()
            val separator = File.separator
            val imagePath = directory + separator + Environment.DIRECTORY_PICTURES + separator + fileName
            contentValues.put(StringDecoder.decode(""), imagePath)
        }
        // A null application context or a rejected insert returns null, which the caller reports
        // as 500.
        return context?.contentResolver?.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)
    }

    /**
     * Set in startDownload to the number of missing tasks and decremented once per finished or
     * failed task.
     */
    var totalCount = 0
    private fun createDownloadCallback(): DownloadListener {
        return object : DownloadListener() {
            override fun onPause(task: DownloadTask2?, current: Int, target: Int) {}
            override fun onComplete(task: DownloadTask2?) {
                Tag.DOWNLOAD.log(StringDecoder.decode("") + task?.url)
                totalCount--
                if (totalCount == 0) {
                    Tag.DOWNLOAD.log(StringDecoder.decode(""))
                    insertImages()
                }
            }
            override fun onCancel(task: DownloadTask2?) {}
            override fun onProgress(task: DownloadTask2?, progress: Int, total: Int) {}
            /**
             * An error is recorded, then handled as a completion so that the countdown still
             * reaches zero and the copy phase runs.
             */
            override fun onError(task: DownloadTask2?, error: Throwable?) {
                GreenPath.recordDownloadBG()
                onComplete(task)
            }
            override fun onResume(task: DownloadTask2?, progress: Int, total: Int) {}
        }
    }

    private fun copyStreamAsync(inputStream: InputStream?, fileName: String, callback: Callback3<Int>) {
        val context = MainApplication.currentApp?.applicationContext
        // The context is captured on the calling thread, and the copy runs on the IO pool, so
        // several items can copy at once.
        ThreadUtils.getIoPool().submit {
            copyStreamToMediaStore(context, inputStream, fileName, callback, this)
        }
    }

    /**
     * 生成任务列表（下载相关）
     */
    private fun buildMissingTasks(list: ArrayList<DownloadInfo>): ArrayList<DownloadTask2> {
        val tasks = arrayListOf<DownloadTask2>()
        list.forEach { pair ->
            if (!File(pair.targetFilePath).exists()) {
                // Only targets absent from disk become tasks; cached files are skipped here but
                // are still copied later, because the copy phase walks the whole list.
                tasks.add(DownloadManager2.getInstance().newTask(pair.downloadUrl)
                    .setTargetPath(pair.targetFilePath))
            }
        }
        return tasks
    }

    /**
     * 构建下载项并开始下载
     */
    fun startDownload() {
        val missingTasks = buildMissingTasks(downloadItems)
        Tag.DOWNLOAD.log(StringDecoder.decode("") + missingTasks.size)
        if (missingTasks.size > 0) {
            GreenPath.set(StringDecoder.decode(""))
            // Set before start so every completion decrements the right total; setConcurrency(1)
            // below runs the tasks one at a time.
            totalCount = missingTasks.size
            DownloadBatch(createDownloadCallback()).apply {
                init()
                setConcurrency(1)
                setTasks(missingTasks)
                start()
            }
        } else {
            // Nothing to download, so copying starts at once.
            insertImages()
        }
    }

    /**
     * 构建下载项
     */
    companion object {
        /**
         * 主题的下载项
         */
        fun buildDownloadsFromTheme(context: Context, theme: ThemeBean): ArrayList<DownloadInfo> {
            val downloads = arrayListOf<DownloadInfo>()
            // Each widget adds its cover URL, or an empty string if that is null, and a cache path
            // made of two decoded folder segments, the theme id and the widget name plus a suffix;
            // for theme id 7 and widget "clock", the display name is "7_clock" plus the suffix.
            theme.widgets?.forEach {
                downloads.add(
                    DownloadInfo(
                        it.coverUrl ?: "",
                        context.externalCacheDir?.absolutePath +
                                File.separator + StringDecoder.decode("") +
                                File.separator + StringDecoder.decode("") + "${theme.id}" +
                                File.separator + it.name + StringDecoder.decode(""),
                        theme.id.toString() + "_" + it.name + StringDecoder.decode("")
                    )
                )
            }
            // Wallpapers use the same layout but are keyed by wpId instead of a name.
            theme.wps?.forEach {
                downloads.add(
                    DownloadInfo(
                        it.wpUrl,
                        context.externalCacheDir?.absolutePath +
                                File.separator + StringDecoder.decode("") +
                                File.separator + StringDecoder.decode("") + "${theme.id}" +
                                File.separator + "${it.wpId}" + StringDecoder.decode(""),
                        theme.id.toString() + "_" + it.wpId + StringDecoder.decode("")
                    )
                )
            }
            return downloads
        }

        /**
         * 应用列表的下载项
         */
        fun buildDownloadsFromApps(context: Context, apps: ArrayList<AppInfoBean>, theme: ThemeBean): ArrayList<DownloadInfo> {
            val downloads = arrayListOf<DownloadInfo>()
            // Apps are keyed by label, and a null url becomes an empty string.
            apps.forEach {
                downloads.add(
                    DownloadInfo(
                        it.url ?: "",
                        context.externalCacheDir?.absolutePath +
                                "${File.separator}${StringDecoder.decode("")}" +
                                "${File.separator}${StringDecoder.decode("")}${theme.id}${File.separator}" +
                                "${it.label}" + StringDecoder.decode(""),
                        theme.id.toString() + "_" + it.label + StringDecoder.decode("")
                    )
                )
            }
            return downloads
        }
    }
}
