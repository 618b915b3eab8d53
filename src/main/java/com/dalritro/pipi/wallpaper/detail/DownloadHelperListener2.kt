/*
 * Reports a single wallpaper download to an optional DownloadCallback and logs each stage, with
 * each message starting with the title held in titleRef. An error becomes onFailure, progress
 * passes the raw current/total counts through, and success hands back the same WallPaperBean given
 * at construction. Retry, wait and cancel never reach the callback, and a null callback leaves
 * only the logging.
 */
package com.dalritro.pipi.wallpaper.detail

import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import kotlin.jvm.internal.Ref
import unnamed.DownloadCallback
import unnamed.DownloadHandle
import unnamed.DownloadListener
import unnamed.StringDecoder

class DownloadHelperListener2(private val titleRef: Ref.ObjectRef<String>,private val wallPaper: WallPaperBean,private val callback: DownloadCallback<WallPaperBean>?): DownloadListener() {

        override fun onCancel(handle: DownloadHandle?) {

        }

        override fun onError(handle: DownloadHandle?, t: Throwable?) {
            // The title is read from the ref at log time, so a change to titleRef.element after
            // construction shows up in later messages.
            Tag.DOWNLOAD.log("${titleRef.element}${StringDecoder.decrypt("")}${wallPaper.wallpaperName} ",StringDecoder.decrypt(""))
            callback?.onFailure()
        }

        override fun onProgress(handle: DownloadHandle?, current: Int, total: Int) {
            Tag.DOWNLOAD.log("${titleRef.element}${StringDecoder.decrypt("")}${current}/${total}${StringDecoder.decrypt("")}${wallPaper.wallpaperName}",StringDecoder.decrypt(""),)
            callback?.onProgress(current,total)
        }

        override fun onRetry(handle: DownloadHandle?, current: Int, total: Int) {
            Tag.DOWNLOAD.log("${titleRef.element}${StringDecoder.decrypt("")}",StringDecoder.decrypt(""))
        }

        override fun onSuccess(handle: DownloadHandle?) {
            Tag.DOWNLOAD.log("${titleRef.element}${StringDecoder.decrypt("")}${wallPaper.wallpaperName}",StringDecoder.decrypt(""))
            callback?.onSuccess(wallPaper)
        }

        override fun onWait(handle: DownloadHandle?, current: Int, total: Int) {

        }
    }
