/*
 * Copies wallpaper files into the shared media collections and checks whether a file of a given
 * name is already there. Each save method first makes sure a local file exists at a path from
 * WallPaperModuleHelper, downloading it with DownloadManager2 if needed, then opens that file as a
 * stream. The stream goes to an IO-pool task, which inserts a MediaStore row and streams the bytes
 * into it. SaveCallback reports download progress, the copy's success, and failures of either
 * step.
 */
package unnamed

import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.text.TextUtils
import android.util.Log
import com.blankj.utilcode.util.ThreadUtils
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.InputStream

object MediaStoreSaver {

    /**
     * onProgress receives the downloader's byte counts unchanged: bytes so far and total bytes.
     */
    interface SaveCallback {
        fun onComplete()
        fun onError()
        fun onProgress(progress: Int, total: Int)
    }

    /**
     * Throws a NullPointerException if context is null, because of the non-null assertion below.
     * The file goes to the video collection, since saveImageInBackground runs writeVideo.
     */
    fun saveWallPaper(context: Context?, wallPaperBean: WallPaperBean, callback: SaveCallback) {
        val pathString = WallPaperModuleHelper.getWallPaperPath(context!!, wallPaperBean)
        val file = File(pathString)
        // A file already at the cached path is copied at once, with no download and no progress
        // reports. A FileNotFoundException here is only printed, and the callback never hears of
        // it.
        if (file.exists()) {
            try {
                // 创建文件输入流
                val fileInputStream = FileInputStream(file)

                saveImageInBackground(context, fileInputStream, wallPaperBean.id.toString()
                    .plus(StringDecoder.decrypt("")), callback)
            } catch (e: FileNotFoundException) {
                e.printStackTrace()
            }
        } else {
            // A null downloadUrl becomes an empty URL, which is handed to the downloader as is.
            // The download writes to the same path checked above, so a later call finds the file
            // and skips this branch.
            val imgUrl: String = wallPaperBean.downloadUrl.orEmpty()

            //启动异步下载任务
            DownloadManager2.getInstance().url(imgUrl).path(pathString)
                .listener(object : DownloadListener() {
                    override fun onStart(task: DownloadTask2, soFarBytes: Int, totalBytes: Int) {

                    }

                    // Passes the downloader's counts straight through, so a caller can show
                    // soFarBytes out of totalBytes.
                    override fun onProgress(task: DownloadTask2, soFarBytes: Int, totalBytes: Int) {
                        callback.onProgress(soFarBytes, totalBytes)
                    }

                    override fun onPause(task: DownloadTask2, soFarBytes: Int, totalBytes: Int) {

                    }

                    // The start, pause and cancel events do nothing, so a cancelled download
                    // produces no callback at all. Only a failure reaches the caller here.
                    override fun onFailure(task: DownloadTask2, throwable: Throwable) {
                        callback.onError()
                    }

                    override fun onCancel(task: DownloadTask2) {

                    }

                    // The path is checked again after completion. If no file is there, the
                    // callback receives neither onComplete nor onError.
                    override fun onComplete(task: DownloadTask2) {
                        val downloadFile = File(pathString)

                        if (downloadFile.exists()) {
                            try {
                                // 创建文件输入流
                                val fileInputStream = FileInputStream(downloadFile)

                                saveImageInBackground(
                                    context,
                                    fileInputStream, wallPaperBean.id.toString()
                                        .plus(StringDecoder.decrypt("")),
                                    callback
                                )
                            } catch (e: FileNotFoundException) {
                                e.printStackTrace()
                            }
                        }

                    }
                }).start()
        }
    }

    /**
     * Unlike saveWallPaper, this always downloads, even if a file already exists, and its copy
     * goes to the image collection through saveImageStream.
     */
    fun downloadWallPaper(context: Context?, wallPaperBean: WallPaperBean, callback: SaveCallback) {
        val downloadPath = WallPaperModuleHelper.getWallPaperDir(context!!)
        val listImgBean = wallPaperBean.imageGroup
        // The first imageGroup entry's URL wins when the list is non-empty; otherwise wallpaperImg
        // is used. Either one falls back to an empty string when null.
        val imgUrl: String = if (null != listImgBean && listImgBean.size > 0) {
            listImgBean[0]!!.img_url.orEmpty()
        } else {
            wallPaperBean.wallpaperImg.orEmpty()
        }

        // The local name is the wallpaper id plus the suffix taken from the chosen URL. For
        // example, with id 42 and a suffix ".jpg", the file is <dir>/42.jpg. If the suffix cannot
        // be found, the file is just <dir>/42.
        val downloadFilePath = (downloadPath
                + File.separator
                + wallPaperBean.id.toString()
                + getFileSuffix(imgUrl))

        //启动异步下载任务
        DownloadManager2.getInstance().url(imgUrl).path(downloadFilePath)
            .listener(object : DownloadListener() {
                override fun onStart(task: DownloadTask2, soFarBytes: Int, totalBytes: Int) {

                }

                override fun onProgress(task: DownloadTask2, soFarBytes: Int, totalBytes: Int) {

                }

                override fun onPause(task: DownloadTask2, soFarBytes: Int, totalBytes: Int) {

                }

                override fun onFailure(task: DownloadTask2, throwable: Throwable) {
                    callback.onError()
                }

                override fun onCancel(task: DownloadTask2) {

                }

                override fun onComplete(task: DownloadTask2) {
                    val file = File(downloadFilePath)

                    if (file.exists()) {
                        try {
                            // 创建文件输入流
                            val fileInputStream = FileInputStream(file)

                            // The media store name takes its suffix from wallpaperImg, not from
                            // the downloaded URL, so the two can differ when imageGroup supplied
                            // the URL.
                            saveImageStream(
                                context,
                                fileInputStream, wallPaperBean.id.toString()
                                    .plus(StringDecoder.decrypt(""))
                                    .plus(getFileSuffix(wallPaperBean.wallpaperImg)),
                                callback
                            )
                        } catch (e: FileNotFoundException) {
                            e.printStackTrace()
                        }
                    }

                }
            }).start()
    }

    /**
     * Returns the text from the first match of the decoded marker to the end of the path. For
     * example, a marker found at index 10 of a 20-character path yields the last 10 characters.
     */
    private fun getFileSuffix(path: String?): String {
        try {
            // If the marker is missing, indexOf returns -1 and substring(-1) throws. A null path
            // throws at the non-null assertion. Both exceptions are caught, and the method returns
            // an empty string.
            val index = path!!.indexOf(StringDecoder.decrypt(""))
            val substring = path.substring(index)

            Log.i(StringDecoder.decrypt(""), StringDecoder.decrypt("").plus(substring))

            return substring
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ""
    }

    /**
     * Type 0 searches the video collection and type 1 the image collection. Any other value
     * returns false without a query.
     */
    fun isFileExists(context: Context, fileName: String, type: Int): Boolean {
        when (type) {
            0 -> {
                return isVideoExists(context, fileName)
            }

            1 -> {
                return isImageExists(context, fileName)
            }
        }

        return false
    }

    /**
     * Scans every row of the external image collection, since the query has no selection. Any
     * exception, including a null cursor, is caught and leaves the result false.
     */
    private fun isImageExists(context: Context, fileName: String): Boolean {
        var isImageExists = false
        try {
            val query = context.contentResolver.query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                null,
                null,
                null,
                null
            )

            val displayNameIndex =
                query!!.getColumnIndex(StringDecoder.decrypt(""))

            while (query.moveToNext()) {
                val fileFullName = query.getString(displayNameIndex)

                // The scan stops at the first row for which containsText reports a match. Without
                // a match, the flag ends as the result for the last row read.
                isImageExists = containsText(fileName, fileFullName)
                if (isImageExists) {
                    break
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return isImageExists
    }

    private fun isVideoExists(context: Context, fileName: String): Boolean {
        var isImageExists = false
        try {
            val query = context.contentResolver.query(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                null,
                null,
                null,
                null
            )

            val displayNameIndex =
                query!!.getColumnIndex(StringDecoder.decrypt(""))

            while (query.moveToNext()) {
                val fileFullName = query.getString(displayNameIndex)

                isImageExists = containsText(fileName, fileFullName)
                if (isImageExists) {
                    break
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return isImageExists
    }

    /**
     * Returns at once. The copy and every callback from it run later on a ThreadUtils IO-pool
     * thread, not on the caller's thread.
     */
    fun saveImageStream(
        context: Context?,
        fileInputStream: InputStream?,
        fileName: String,
        callback: SaveCallback
    ) {
        ThreadUtils.getIoPool().submit(Runnable {
            writeImage(context, fileInputStream, fileName, callback)
        })
    }

    /**
     * Despite its name, this hands the stream to writeVideo, so the entry is inserted into the
     * video collection.
     */
    private fun saveImageInBackground(
        context: Context,
        fileInputStream: InputStream,
        fileName: String,
        callback: SaveCallback
    ) {
        ThreadUtils.getIoPool().submit(Runnable {
            writeVideo(context, fileInputStream, fileName, callback)
        })
    }

    private fun writeImage(
        context: Context?,
        fileInputStream: InputStream?,
        fileName: String,
        callback: SaveCallback
    ) {
        // A null context or stream, or an empty name, makes the method return without any
        // callback. It also returns silently when insertImage yields no Uri.
        if (context == null || null == fileInputStream || TextUtils.isEmpty(fileName)) {
            return
        }

        val resolver = context.contentResolver

        val insertUri = insertImage(context, fileName) ?: return

        try {
            val outputStream = resolver.openOutputStream(insertUri)

            // The stream is copied 1024 bytes at a time, and each chunk is flushed. For example, a
            // 2500-byte file is read as 1024, 1024 and 452 bytes, and then read returns -1 and the
            // loop ends.
            val byteArray = ByteArray(1024)

            var bytesRead: Int

            do {
                bytesRead = fileInputStream.read(byteArray)
                if (bytesRead != -1) {
                    outputStream!!.write(byteArray, 0, bytesRead)
                    outputStream.flush()
                }
            } while (bytesRead != -1)

            // 关闭流
            fileInputStream.close()
            outputStream!!.close()

            callback.onComplete()
        } catch (e: Exception) {
            // Any failure in opening, writing or closing ends here. The streams are closed only on
            // the success path above.
            callback.onError()
            Log.d(StringDecoder.decrypt(""), e.localizedMessage)
        }
    }

    /**
     * Performs the same guarded chunked copy as writeImage, but the target row comes from
     * insertVideo.
     */
    private fun writeVideo(
        context: Context?,
        fileInputStream: InputStream?,
        fileName: String,
        callback: SaveCallback
    ) {
        if (context == null || null == fileInputStream || TextUtils.isEmpty(fileName)) {
            return
        }

        val resolver = context.contentResolver

        val insertUri = insertVideo(context, fileName) ?: return

        try {
            val outputStream = resolver.openOutputStream(insertUri)

            val buffer = ByteArray(1024)

            var bytesRead: Int

            do {
                bytesRead = fileInputStream.read(buffer)
                if (bytesRead != -1) {
                    outputStream!!.write(buffer, 0, bytesRead)
                    outputStream.flush()
                }
            } while (bytesRead != -1)

            // 关闭流
            fileInputStream.close()
            outputStream!!.close()

            callback.onComplete()
        } catch (e: Exception) {
            callback.onError()
            Log.d(StringDecoder.decrypt(""), e.localizedMessage)
        }
    }

    /**
     * Builds the row from the file name, one further fixed value, and a location that depends on
     * the Android version. The content resolver may return null, which the writer treats as a
     * silent stop.
     */
    private fun insertVideo(context: Context, fileName: String): Uri? {
        val values = ContentValues()

        values.put(StringDecoder.decrypt(""), fileName)

        values.put(StringDecoder.decrypt(""), StringDecoder.decrypt(""))

        // From Android Q on, only the standard Movies directory name is stored. Earlier versions
        // store a full path under the external storage root.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(StringDecoder.decrypt(""), Environment.DIRECTORY_MOVIES)
        } else {
            // For example, the name 42.mp4 gives <external root>/Movies/42.mp4. The file name is
            // part of this path, unlike in the Q-and-later value.
            val imagesDir = Environment.getExternalStorageDirectory().toString() +
                    File.separator +
                    Environment.DIRECTORY_MOVIES +
                    File.separator +
                    fileName

            values.put(StringDecoder.decrypt(""), imagesDir)
        }

        return context.contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values)
    }

    /**
     * Works like insertVideo but uses the Pictures directory and the image collection. It has no
     * second fixed value.
     */
    private fun insertImage(context: Context, fileName: String): Uri? {
        val values = ContentValues()

        values.put(StringDecoder.decrypt(""), fileName)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(StringDecoder.decrypt(""), Environment.DIRECTORY_PICTURES)
        } else {
            val imagesDir = Environment.getExternalStorageDirectory().toString() +
                    File.separator +
                    Environment.DIRECTORY_PICTURES +
                    File.separator +
                    fileName

            values.put(StringDecoder.decrypt(""), imagesDir)
        }

        return context.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
    }
}
