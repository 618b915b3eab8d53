package unnamed

import android.net.Uri

/** The file path of a content or file uri (blankj UriUtils). */
object UriUtils {
    @JvmStatic
    fun getPath(uri: Uri): String? = com.blankj.utilcode.util.UriUtils.uri2File(uri)?.absolutePath
}
