/*
 * Runs download tasks one at a time. enqueue adds a task and, if nothing is running, calls
 * startNext, which pops a task, skips it or hands it to DownloadManager2, and is called again from
 * the listener once that download ends. running stays true until a poll finds the list empty, so
 * tasks added in the meantime just wait for the current download to finish.
 */
package unnamed

import android.text.TextUtils
import com.dalritro.pipi.wallpaper.base.DownloadTask
import com.dalritro.pipi.wallpaper.base.constants.Tag
import java.io.File
import java.util.ArrayList
import java.util.Collections
import java.util.LinkedList

class DownloadQueue {
    private val pendingTasks: MutableList<DownloadTask> = Collections.synchronizedList(ArrayList())
    private val queuedKeys = LinkedList<String>()
    private var running = false

    /**
     * The same save path and url always give the same key, e.g. savePath "a.jpg" and url "u1" give
     * "a.jpg_u1".
     */
    private fun buildKey(task: DownloadTask): String {
        return "" + task.savePath + "_" + task.url
    }

    fun clear() {
        pendingTasks.clear()
        queuedKeys.clear()
    }

    /**
     * Both this insert and pollTask use index 0, so the order is last-in first-out: with A
     * running, enqueuing B and then C runs C before B.
     */
    fun enqueue(task: DownloadTask) {
        pendingTasks.add(0, task)
        if (!running) {
            startNext()
        }
    }

    private fun startNext() {
        val task = pollTask()
        if (task == null) {
            running = false
            return
        }
        running = true
        val key = buildKey(task)
        val url = task.url
        val savePath = task.savePath

        // A duplicate key or an empty url is skipped by recursing straight to the next task, and
        // no key is added for it.
        if (queuedKeys.contains(key) || TextUtils.isEmpty(url)) {
            log(StringDecoder.decode("") + task.savePath)
            startNext()
            return
        }
        queuedKeys.add(key)

        // The key added above is kept even when an existing file is reused, so that pair counts as
        // done.
        if (task.isReuse && File(savePath).exists()) {
            log(StringDecoder.decode("") + task.savePath)
            startNext()
            return
        }
        DownloadManager2.getInstance()
            .load(url)
            .saveTo(savePath)
            .withListener(object : DownloadListener() {
                override fun onSuccess(download: DownloadTask2?) {
                    log(StringDecoder.decode("") + url + ")")
                    startNext()
                }

                override fun onResume(download: DownloadTask2?, current: Int, total: Int) {
                    log(StringDecoder.decode(""))
                }

                override fun onProgress(download: DownloadTask2?, current: Int, total: Int) {
                    log(StringDecoder.decode("") + url + StringDecoder.decode("") + current + "/" + total)
                }

                override fun onError(download: DownloadTask2?, tr: Throwable?) {
                    log(StringDecoder.decode("") + url)
                    // Only error and cancel drop the key, so a failed or cancelled pair can be
                    // enqueued and tried again. Success keeps the key, which blocks that pair
                    // until clear().
                    queuedKeys.remove(key)
                    startNext()
                }

                override fun onCancel(download: DownloadTask2?) {
                    queuedKeys.remove(key)
                    startNext()
                }

                override fun onPaused(download: DownloadTask2?, current: Int, total: Int) {
                }
            })
            .start()
    }

    private fun log(message: String) {
        Tag.log(message, StringDecoder.decode(""))
    }

    private fun pollTask(): DownloadTask? {
        return if (pendingTasks.size > 0) pendingTasks.removeAt(0) else null
    }
}
