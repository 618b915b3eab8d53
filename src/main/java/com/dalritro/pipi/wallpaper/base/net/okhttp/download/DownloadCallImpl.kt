/*
 * Wraps one download task for a URL and publishes its outcome through three LiveData streams: the
 * finished file path, errors, and a reused progress object. The init block gives the task a target
 * path derived from the URL, forced re-download and a listener whose callbacks post into those
 * streams. Callers chain the observe methods and then call startTask. `cancel` pauses the task
 * rather than discarding it. `getProgress` reads byte counts from the download manager and falls
 * back to the persisted download records when the manager reports no total.
 */
package com.dalritro.pipi.wallpaper.base.net.okhttp.download

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.liulishuo.filedownloader.model.FileDownloadModel
import com.dalritro.pipi.wallpaper.base.net.retrofit.callback.NetworkError
import com.dalritro.pipi.wallpaper.base.net.retrofit.callback.NetworkObserver
import unnamed.DownloadCall
import unnamed.DownloadListener
import unnamed.DownloadManager2
import unnamed.DownloadTask2
import unnamed.FileDownloadSegment
import unnamed.FileDownloader
import unnamed.FileNameHolder
import unnamed.PathUtils
import unnamed.StringDecoder

internal class DownloadCallImpl(url: String) : DownloadCall<FileNameHolder> {
    /**
     * One task is created per instance from the shared DownloadManager2 for this URL.
     */
    private val task: DownloadTask2 = DownloadManager2.getInstance().create(url)
    /**
     * These streams are created lazily on first use. The listener posts with postValue so it can
     * run on any thread, but posts made in quick succession may be merged, and observers then see
     * only the latest value.
     */
    private val fileLiveData: MutableLiveData<FileNameHolder> by lazy { MutableLiveData<FileNameHolder>() }
    private val errorLiveData: MutableLiveData<NetworkError> by lazy { MutableLiveData<NetworkError>() }
    private val progressLiveData: MutableLiveData<Progress> by lazy { MutableLiveData<Progress>() }

    companion object {
        fun filePath(url: String): String {
            return PathUtils.resolvePath(url)
        }


        fun fileName(url: String): String {
            return PathUtils.resolveName(url)
        }
    }

    init {
        task.addHeader(StringDecoder.decode(""), StringDecoder.decode(""))
                .setConnectionTimeout(800)
                .setReadTimeout(1000)
                .setAutoRetryTimes(100)
                .setPath(filePath(url))
                .setForceReDownload(true)
                .setListener(object : DownloadListener() {

                    // One Progress instance is mutated and reposted by every callback, so an
                    // observer that keeps a reference will see later changes. Paused and pending
                    // set state 0, started sets 1, connected 2, progress 3, error 4 and completed
                    // 5.
                    private val progress: Progress = Progress()

                    override fun onCompleted(task: DownloadTask2) {
                        // The completed file is reported as the task's target path, wrapped in a
                        // FileNameHolder.
                        val fileName = FileNameHolder(task.getTargetFilePath())
                        fileLiveData.postValue(fileName)
                        progress.state = 5
                        progressLiveData.postValue(progress)
                    }

                    override fun onConnected(task: DownloadTask2, downloaded: Long, total: Long) {
                        progress.state = 2
                        progressLiveData.postValue(progress)
                    }

                    override fun onError(task: DownloadTask2, e: Throwable) {
                        errorLiveData.postValue(NetworkError(e))
                        progress.state = 4
                        progressLiveData.postValue(progress)
                    }

                    override fun onPaused(task: DownloadTask2) {
                        progress.state = 0
                        progressLiveData.postValue(progress)
                    }

                    override fun onPending(task: DownloadTask2, downloaded: Long, total: Long) {
                        progress.state = 0
                        progressLiveData.postValue(progress)
                    }

                    override fun onProgress(task: DownloadTask2, downloaded: Long, total: Long) {
                        progress.state = 3
                        // Only onProgress updates the byte counts; the other callbacks leave the
                        // previous counts in place.
                        progress.downloaded = downloaded
                        progress.total = total
                        progressLiveData.postValue(progress)
                    }

                    override fun onStarted(task: DownloadTask2) {
                        progress.state = 1
                        progressLiveData.postValue(progress)
                    }
                })
    }

    override fun cancel() {
        // Pausing keeps the task, so a later startTask call can run it again.
        task.pause()
    }

    override fun observeErrorForever(observer: Observer<NetworkError>): DownloadCall<FileNameHolder> {
        // Observers registered forever are not tied to a lifecycle and stay attached until the
        // caller removes them.
        errorLiveData.observeForever(observer)
        return this
    }

    override fun observeProgress(owner: LifecycleOwner, observer: NetworkObserver<Progress>): DownloadCall<FileNameHolder> {
        progressLiveData.observe(owner, observer)
        return this
    }

    override fun observeFile(owner: LifecycleOwner, observer: Observer<FileNameHolder>): DownloadCall<FileNameHolder> {
        fileLiveData.observe(owner, observer)
        return this
    }

    fun startTask() {
        // This guard keeps a second call from restarting a task that is already running.
        if (!task.isRunning()) {
            task.start()
        }
    }

    override fun observeFileForever(observer: Observer<FileNameHolder>): DownloadCall<FileNameHolder> {
        fileLiveData.observeForever(observer)
        return this
    }

    override fun observeError(owner: LifecycleOwner, observer: Observer<NetworkError>): DownloadCall<FileNameHolder> {
        errorLiveData.observe(owner, observer)
        return this
    }

    fun isRunning(): Boolean {
        return task.isRunning()
    }

    /**
     * Returns the downloaded fraction, for example 300 of 1200 bytes gives 0.25.
     */
    fun getProgress(): Double {
        val downloadId = task.getId()
        val soFarBytes = DownloadManager2.getInstance().getSoFarBytes(downloadId)
        val totalBytes = DownloadManager2.getInstance().getTotalBytes(downloadId)
        // A zero total from the manager means it has no size for this id, so the persisted records
        // are used instead.
        if (totalBytes != 0L) {
            return soFarBytes * 1.0 / totalBytes
        }
        val fileDownloadDatabase = FileDownloader.getImpl().database
        var progress = 0.0
        // If no record exists or its total is 0, the method returns 0.0.
        val model: FileDownloadModel? = fileDownloadDatabase.find(downloadId)
        if (model != null && model.total != 0L) {
            val connectionCount = model.connectionCount
            // With a single connection, the record's own soFar is the byte count.
            if (connectionCount <= 1) {
                progress = model.soFar.toDouble()
            } else {
                val fileDownloadSegmentList = fileDownloadDatabase.findConnectionModel(downloadId)
                // The segment sum is used only when one segment exists per connection; otherwise
                // progress stays 0.0 and the result is 0.
                if (fileDownloadSegmentList != null
                        && fileDownloadSegmentList.size == connectionCount
                ) {
                    val sumPersistedValues = FileDownloadSegment.sumOf(fileDownloadSegmentList)
                    // 进度直接累加分段
                    progress = sumPersistedValues.toDouble()
                }
            }
            // 按总大小换算为比例
            progress /= model.total
        }
        return progress
    }

    override fun observeProgressForever(observer: NetworkObserver<Progress>): DownloadCall<FileNameHolder> {
        // As with the other forever observers, this one must be removed by the caller.
        progressLiveData.observeForever(observer)
        return this
    }
}
