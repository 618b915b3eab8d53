/*
 * Makes sure every distinct element picture of a landing group is on disk, downloading only the
 * missing ones two at a time through DownloadBatch. When nothing is missing, or once every
 * download completes, the group becomes the preview group and the callback gets onFinished(id).
 * The first failure sends onError(id) once and blocks onFinished for good.
 */
package unnamed

import com.dalritro.pipi.wallpaper.home.bean.LandingElementGroupBean
import java.io.File

/** Downloads the element pictures of a landing element group, then tells the callback (with the wallpaper id). */
class ElementGroupLoader(private val id: Int, private val callback: GravityCallback) {

    fun load(group: LandingElementGroupBean) {
        val tasks = ArrayList<DownloadTask2>()
        // distinct stops two elements with the same material number from downloading the same file
        // twice.
        group.elements.map { it.materialNo.toString() }.distinct().forEach { materialNo ->
            val path = LandingPreviewManager.buildLocalPath(materialNo)
            if (!File(path).exists()) {
                tasks.add(DownloadManager2.getInstance().createTask(elementUrl(group, materialNo)).setPath(path))
            }
        }
        if (tasks.isEmpty()) {
            LandingPreviewManager.setPreviewGroup(group)
            callback.onFinished(id)
            return
        }
        // pending and failed change only inside listener callbacks, which DownloadTask2 posts to
        // the main thread, so they need no locking.
        var pending = tasks.size
        var failed = false
        DownloadBatch(object : DownloadListener() {
            override fun onComplete(task: DownloadTask2) {
                pending--
                if (pending == 0 && !failed) {
                    LandingPreviewManager.setPreviewGroup(group)
                    callback.onFinished(id)
                }
            }

            override fun onFailure(task: DownloadTask2, throwable: Throwable) {
                if (!failed) {
                    failed = true
                    callback.onError(id)
                }
            }
        }).setThreadCount(2).setTasks(tasks).start()
    }

    /**
     * elementUrl keeps everything up to the last '/' of imgUrl. "x/a/g.jpg" with material 7 gives
     * "x/a/7.png", and a null imgUrl gives "/7.png".
     */
    companion object {
        /** Where an element picture is served: beside the group's picture, named by its material number. */
        fun elementUrl(group: LandingElementGroupBean, materialNo: String): String =
            (group.imgUrl ?: "").substringBeforeLast('/') + "/" + materialNo + ".png"
    }
}
