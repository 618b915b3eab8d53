package unnamed

import java.io.File

/** Where a download of a url is saved: the app's download folder, under the url's last path segment. */
object PathUtils {
    @JvmStatic
    fun resolveName(url: String): String {
        val path = url.substringBefore('?').substringBefore('#').trimEnd('/')
        val name = path.substringAfterLast('/')
        return if (name.isEmpty()) HashUtil.hash(url) else name
    }

    @JvmStatic
    fun resolvePath(url: String): String {
        val dir = CacheDirs.getDirectory(AppConfig.getAppContext(), "download")
        return File(dir, resolveName(url)).absolutePath
    }
}
