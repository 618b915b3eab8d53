/*
 * Makes sure each action file of a pet exists in the pet's cache folder, downloading the missing
 * ones before it reports back. start collects one download task for each action whose target file
 * is absent. With none, it calls listener.onSuccess at once; otherwise it shows a progress bar and
 * runs the tasks through a DownloadBatch. The callback counts completions down in remaining and
 * reports success after the last one, while a failure hides the bar and reports failure.
 */
package unnamed

import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.pet.PetBean
import java.io.File
import java.util.ArrayList

class PetDownloadTask(
    var pet: PetBean,
    var listener: PayCallback<PetBean, PetBean>
) {
    /**
     * Count of downloads still outstanding; it is set in start and lowered once per completed
     * task.
     */
    var remaining = 0

    fun start() {
        val tasks = collectMissingFiles(pet)
        Tag.logD(StringDecoder.decrypt("") + tasks.size)
        if (tasks.size <= 0) {
            listener.onSuccess(pet)
            return
        }
        AppConfigManager.showProgressBar(StringDecoder.decrypt(""))
        // Set before the batch starts, so no completion callback can arrive while the count is
        // still zero.
        remaining = tasks.size
        val batch = DownloadBatch(createDownloadCallback())
        batch.prepare()
        // With one thread, the files download one after another.
        batch.setMaxThreads(1)
        batch.addTasks(tasks)
        batch.start()
    }

    private fun collectMissingFiles(bean: PetBean): ArrayList<DownloadTask2> {
        val tasks = ArrayList<DownloadTask2>()
        val cacheRoot = PetManager.getPetCacheDir(bean)
        bean.actions?.forEach { action ->
            val targetPath = cacheRoot + action.actionCode + StringDecoder.decrypt("")
            val existing = File(targetPath)
            Tag.logD(StringDecoder.decrypt("") + targetPath)
            if (!existing.exists()) {
                tasks.add(
                    DownloadManager2.getInstance().createTask(action.actionUrl)
                        .setFilePath(targetPath)
                )
            }
        }
        return tasks
    }

    private fun createDownloadCallback(): DownloadListener {
        return object : DownloadListener() {
            override fun onStart(task: DownloadTask2?, total: Int, length: Int) {}

            override fun onProgress(task: DownloadTask2?, current: Int, total: Int) {}

            override fun onComplete(task: DownloadTask2?) {
                // With 3 missing files, remaining goes 3, 2, 1, 0, and only the third completion
                // hides the bar and calls onSuccess.
                remaining--
                if (remaining == 0) {
                    AppConfigManager.hideProgressBar()
                    listener.onSuccess(pet)
                }
            }

            override fun onCancel(task: DownloadTask2?) {}

            override fun onPause(task: DownloadTask2?, current: Int, total: Int) {}

            /**
             * A single failed file reports failure for the whole pet.
             */
            override fun onFailure(task: DownloadTask2?, cause: Throwable?) {
                AppConfigManager.hideProgressBar()
                listener.onFailure(pet)
            }
        }
    }
}
