/*
 * Saves a remote image or video to the device. A permission check runs first, then the file is
 * downloaded into the external cache, handed to MediaSaver2 for saving, and the temporary download
 * is deleted. The caller learns the outcome only through SaveCallback, as onSuccess or as onError
 * carrying a MediaSaveError.
 */
package unnamed

import android.app.Activity
import android.content.Context

import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.base.utils.media.MediaSaveError
import com.dalritro.pipi.wallpaper.base.utils.media.MediaTyeInfo
import com.dalritro.pipi.wallpaper.base.utils.permission.PermissionHelper
import com.dalritro.pipi.wallpaper.detail.DownloadHelper

import java.io.File

object MediaSaver {

    /**
     * The path is externalCacheDir, then a decoded folder name, then a file name built around
     * System.currentTimeMillis(), so saves started in different milliseconds get distinct names.
     */
    private fun buildFilePath(context: Context, type: MediaTyeInfo, url: String): String {
        val fileName = when (type) {
            MediaTyeInfo.VIDEO -> "${StringDecoder.decrypt("")}${System.currentTimeMillis()}${StringDecoder.decrypt("")}"
            MediaTyeInfo.IMAGE -> "${StringDecoder.decrypt("")}${System.currentTimeMillis()}${StringDecoder.decrypt("")}"
        }
        return "${context.externalCacheDir?.absolutePath}${File.separator}${StringDecoder.decrypt("")}${File.separator}$fileName"
    }

    private fun checkPermissionThenSave(context: Context, url: String, type: MediaTyeInfo, callback: SaveCallback) {

        // Only an Activity context leads anywhere; for any other context, no permission request,
        // download or callback happens.
        val _context = context as? Activity
        // 保存前先检查读写权限
        if (_context != null) {
            PermissionHelper.requestPermission4RW(
                _context,object : PermissionHelper.PermissionResultCallback {
                override fun onGranted() {
                    downloadAndSave(context, url, type, callback)
                }

                override fun onDenied() {
                    ToastUtils.showShort(StringDecoder.decrypt(""))
                    callback.onError(MediaSaveError.PERMISSION_DETAIN)
                }
            })
        }
    }

    private fun downloadAndSave(context: Context, url: String, type: MediaTyeInfo, callback: SaveCallback) {
        val filePath = buildFilePath(context = context, type = type, url = url)
        DownloadHelper.downloadFile(url, filePath, object : DownloadCallback<String> {
            override fun onDownloadFailed() {
                callback.onError(MediaSaveError.DOWNLOAD_FAILED)
            }

            override fun onProgress(current: Int, total: Int) {

            }

            override fun onDownloadSuccess(file: String) {
                // MediaSaver2 returns a Boolean that maps to onSuccess or SAVE_FAILED, and the
                // cache copy at filePath is deleted afterwards in either case.
                val b = when (type) {
                    MediaTyeInfo.IMAGE -> MediaSaver2.saveImage(context, file)
                    MediaTyeInfo.VIDEO -> MediaSaver2.saveVideo(context, file)
                }
                if (b) {
                    callback.onSuccess()
                } else {
                    callback.onError(MediaSaveError.SAVE_FAILED)
                }

                FileUtils.delete(filePath)
            }
        })
    }

    /**
     * The two public entry points differ only in the MediaTyeInfo they pass on, which chooses the
     * save routine in onDownloadSuccess.
     */
    fun saveVideo(context: Context, url: String, callback: SaveCallback) {
        checkPermissionThenSave(context, url, MediaTyeInfo.VIDEO, callback)

    }

    fun saveImage(context: Context, url: String, callback: SaveCallback) {
        checkPermissionThenSave(context, url, MediaTyeInfo.IMAGE, callback)
    }
}
