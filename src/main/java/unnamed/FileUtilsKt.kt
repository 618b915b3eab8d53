package unnamed

import android.webkit.MimeTypeMap

import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.security.DigestInputStream
import java.security.MessageDigest

import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody

import okio.BufferedSink
import okio.ByteString.Companion.toByteString
import okio.source

/**
 * 文件工具类扩展
 */

/**
 * 获取文件md5值。
 *
 * @param toBase64 是否转换为base64
 */
fun File.getFileMd5(toBase64: Boolean = false): String? {
    try {
        DigestInputStream(FileInputStream(this), MessageDigest.getInstance("MD5"))
            .use { stream ->
                val buffer = ByteArray(256 * 1024)
                while (stream.read(buffer) > 0) {}
                val digest = stream.messageDigest.digest()
                return if (toBase64) digest.toByteString().base64() else digest.toByteString().hex()
            }
    } catch (e: IOException) {
        ExceptionLogger.logException(e)
    }

    return null
}


/**
 * Returns a new request body that transmits this. If [type] is null and the file has an
 * identifiable content type suffix (like ".txt", ".jpg", ".png"), that will be used as the content
 * type.
 */
fun File.toRequestBody(type: MediaType? = null): RequestBody {
    val file = this
    val mediaType = type ?: file.getMediaType()
    return object : RequestBody() {
        override fun contentType() = mediaType

        override fun contentLength() = file.length()

        override fun writeTo(sink: BufferedSink) {
            file.source().use { sink.writeAll(it) }
        }
    }
}

fun File.getMediaType(): MediaType? {
    val url: String = this.getAbsolutePath()
    val extension: String = MimeTypeMap.getFileExtensionFromUrl(url)
    val mimeType: String? = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)
    if (mimeType != null) {
        return mimeType.toMediaTypeOrNull()
    }
    return null
}
