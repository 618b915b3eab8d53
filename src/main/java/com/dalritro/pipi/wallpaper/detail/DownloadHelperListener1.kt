/*
 * Moves a one-at-a-time download queue forward: each finished wallpaper download, whether it
 * succeeded or failed, calls DownloadHelper.downloadNext so the next queued item starts. The
 * wallpaper is read through a Ref.ObjectRef, so the listener uses whatever bean the ref holds when
 * the callback fires, not the one held at construction.
 */
package com.dalritro.pipi.wallpaper.detail

import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import kotlin.jvm.internal.Ref
import unnamed.DownloadHandle
import unnamed.DownloadListener
import unnamed.StringDecoder

class DownloadHelperListener1(private val wallPaperRef: Ref.ObjectRef<WallPaperBean>): DownloadListener() {
        /**
         * A cancel neither moves the queue forward nor removes the task entry.
         */
        override fun onCancel(handle: DownloadHandle?) {

        }

        override fun onError(handle: DownloadHandle?, t: Throwable?) {
            Tag.DOWNLOAD.log("${StringDecoder.decrypt("")}${wallPaperRef.element.wallpaperName}${StringDecoder.decrypt("")}",StringDecoder.decrypt(""))
            // Only the error path removes the id from the downloading tasks; onSuccess leaves that
            // entry in place.
            DownloadHelper.getDownloadingTasks().remove(wallPaperRef.element.id)
            DownloadHelper.downloadNext(DownloadHelper.INSTANCE)
        }

        override fun onProgress(handle: DownloadHandle?, current: Int, total: Int) {
            Tag.DOWNLOAD.log("${StringDecoder.decrypt("")}${current}/${total} ${wallPaperRef.element.wallpaperName}",StringDecoder.decrypt(""))
        }

        override fun onRetry(handle: DownloadHandle?, current: Int, total: Int) {
            Tag.DOWNLOAD.log(StringDecoder.decrypt(""),StringDecoder.decrypt(""))
        }

        override fun onSuccess(handle: DownloadHandle?) {
            Tag.DOWNLOAD.log("${StringDecoder.decrypt("")}${wallPaperRef.element.wallpaperName}",StringDecoder.decrypt(""))
            DownloadHelper.downloadNext(DownloadHelper.INSTANCE)
        }

        override fun onWait(handle: DownloadHandle?, current: Int, total: Int) {

        }
    }
