package com.dalritro.pipi.wallpaper.detail

import android.app.Activity
import android.app.Application
import android.content.Context
import android.text.TextUtils
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import kotlin.jvm.internal.Ref
import unnamed.DownloadCallback
import unnamed.DownloadHandle
import unnamed.DownloadManager2
import java.io.File
import java.util.LinkedList

/*
 * 壁纸下载：详情页预下载（一次一个，排队）、带回调的下载、以及任意 url 到文件的下载
 */
object DownloadHelper {

    private var context: Context? = null

    /** 正在下载的壁纸：id -> 下载句柄 */
    private val downloadingTasks = HashMap<Int, DownloadHandle>()

    /** 等待预下载的壁纸 */
    private val waiting = LinkedList<WallPaperBean>()

    /** Kotlin 调用方以 DownloadHelper.INSTANCE 取得本对象 */
    val INSTANCE: DownloadHelper
        get() = this

    fun attach(application: Application) {
        context = application.applicationContext
        DownloadManager2.initialize(application)
    }

    fun getDownloadingTasks(): HashMap<Int, DownloadHandle> = downloadingTasks

    /** 去掉已结束的下载 */
    private fun purgeFinished() {
        downloadingTasks.entries.removeAll { !it.value.task.isRunning }
    }

    /** 壁纸文件的下载地址：视频壁纸取视频，其余取原图 */
    fun downloadUrlOf(bean: WallPaperBean): String {
        return listOf(bean.downloadUrl, bean.videoUrl, bean.wallpaperImg).firstOrNull { !TextUtils.isEmpty(it) } ?: ""
    }

    /** 预下载（详情页滑到的壁纸），同一时间只下一个，其余排队 */
    fun download(wallPaper: WallPaperBean) {
        val ctx = context ?: return
        purgeFinished()
        if (downloadingTasks.containsKey(wallPaper.id) || waiting.any { it.id == wallPaper.id }) return
        if (File(WallPaperModuleHelper.wallpaperFilePath(ctx, wallPaper)).exists()) return
        waiting.add(wallPaper)
        if (downloadingTasks.isEmpty()) downloadNext(this)
    }

    /** 开始下一个排队的预下载 */
    fun downloadNext(helper: DownloadHelper) {
        val ctx = helper.context ?: return
        helper.purgeFinished()
        val next = helper.waiting.poll() ?: return
        val ref = Ref.ObjectRef<WallPaperBean>()
        ref.element = next
        val path = WallPaperModuleHelper.wallpaperFilePath(ctx, next)
        if (File(path).exists()) {
            downloadNext(helper)
            return
        }
        val handle = DownloadHandle(downloadUrlOf(next), path, DownloadHelperListener1(ref), next)
        helper.downloadingTasks[next.id] = handle
        handle.start()
    }

    /** 下载壁纸文件，完成后回调壁纸本身 */
    fun download(context: Context, wallPaper: WallPaperBean, callback: DownloadCallback<WallPaperBean>?) {
        val path = WallPaperModuleHelper.wallpaperFilePath(context, wallPaper)
        if (File(path).exists()) {
            callback?.onSuccess(wallPaper)
            return
        }
        val title = Ref.ObjectRef<String>()
        title.element = wallPaper.wallpaperName
        purgeFinished()
        downloadingTasks[wallPaper.id]?.cancel()
        val handle = DownloadHandle(
            downloadUrlOf(wallPaper), path,
            DownloadHelperListener2(title, wallPaper, callback), wallPaper
        )
        downloadingTasks[wallPaper.id] = handle
        handle.start()
    }

    fun startDownload(activity: Activity, wallPaper: WallPaperBean, callback: DownloadCallback<WallPaperBean>?) =
        download(activity, wallPaper, callback)

    /** 下载壁纸后回调，position 为详情页中的位置 */
    fun downloadWallpaper(activity: Activity, wallPaper: WallPaperBean, onDownloaded: (WallPaperBean) -> Unit, position: Int = 0) {
        download(activity, wallPaper, object : DownloadCallback<WallPaperBean> {
            override fun onSuccess(t: WallPaperBean) {
                if (!activity.isFinishing) onDownloaded(t)
            }
        })
    }

    /** 任意文件下载，完成后回调 url */
    fun downloadFile(url: String?, path: String, callback: DownloadCallback<String>?) {
        if (TextUtils.isEmpty(url)) {
            callback?.onFailure()
            return
        }
        DownloadHandle(url, path, DownloadHelperListener3(callback, url!!), url).start()
    }

    fun download(url: String?, path: String, callback: DownloadCallback<String>?) = downloadFile(url, path, callback)
}
