/*
 * Turns a magic bean into up to two downloads, its source image and its first element's image.
 * They are saved under paths MagicMakeManager derives from the bean id and material number, and
 * the outcome arrives as one onLoadFailed call.
 */
package unnamed

import android.text.TextUtils
import com.dalritro.pipi.wallpaper.home.bean.MagicBean
import com.dalritro.pipi.wallpaper.magic.core.util.ShowType
import java.io.File

/**
 * Downloads what a magic wallpaper preview needs: its picture (foreground) and its first element (the particle
 * picture), then calls the screen's onLoadFailed with 0 (ready) or -1 (failed).
 */
class MagicPresenter(private val callback: MakeMagicCallback) {

    fun downloadMagicResource(bean: MagicBean) {
        val element = bean.elementGroup.firstOrNull()
        // Paths are set before the two path lookups below so that those lookups use this bean's
        // id. With no element, the material number is 0.
        MagicMakeManager.setPaths(bean.id.toString(), (element?.materialNo ?: 0).toString())
        val tasks = ArrayList<DownloadTask2>()
        addTask(tasks, bean.sourceImage, MagicMakeManager.foregroundPath(ShowType.preview))
        addTask(tasks, element?.imgUrl, MagicMakeManager.backgroundPath(ShowType.preview))
        // Empty urls or files already on disk leave nothing to fetch, so the preview is reported
        // ready at once.
        if (tasks.isEmpty()) {
            callback.onLoadFailed(0)
            return
        }
        // Counts finished tasks down, and only the last one reports 0, provided no failure was
        // seen.
        var pending = tasks.size
        var failed = false
        DownloadBatch(object : DownloadListener() {
            override fun onComplete(task: DownloadTask2) {
                pending--
                if (pending == 0 && !failed) callback.onLoadFailed(0)
            }

            override fun onFailure(task: DownloadTask2, throwable: Throwable) {
                // The first failure reports -1 once, and the flag keeps the later completion from
                // also reporting 0.
                if (!failed) {
                    failed = true
                    callback.onLoadFailed(-1)
                }
            }
        }).setThreadCount(2).setTasks(tasks).start()
    }

    private fun addTask(tasks: ArrayList<DownloadTask2>, url: String?, path: String) {
        if (TextUtils.isEmpty(url) || File(path).exists()) return
        tasks.add(DownloadManager2.getInstance().createTask(url).setPath(path))
    }
}
