/*
 * Builds absolute path strings under the app's external files directory by joining that root, the
 * platform separator, segments produced by StringDecoder.decrypt and the caller's names or ids.
 * Every public method calls getExternalFilesPath first, so the root is looked up again on each
 * call. Nothing here creates, checks or deletes files; callers get only a string.
 */
package unnamed

import android.content.Context

import java.io.File

/**
 * 文件路径工具类
 */
object FilePathHelper {

    private fun getExternalFilesPath(context: Context): String {
        // If getExternalFilesDir returns null, the safe call gives null and Kotlin's String?.plus
        // turns it into the text "null", so this method never returns null.
        return context.getExternalFilesDir(StringDecoder.decrypt(""))?.absolutePath + ""
    }

    /**
     * 获取文件的本地位置
     *
     * @param context 上下文
     * @return 文件路径
     */
    fun getFilePath(context: Context, md5: String, dataType: String): String {
        // The md5 and dataType are joined with an underscore, so md5 "abc" with dataType "png"
        // contributes "abc_png" between the decoded segments.
        return "${getExternalFilesPath(context)}${File.separator}${StringDecoder.decrypt("")}${File.separator}${StringDecoder.decrypt("")}${md5}_${dataType}${StringDecoder.decrypt("")}"
    }
    /**
     * Built with the same layout and the same md5_dataType join as getFilePath.
     */
    fun getFilePathWithSuffix(context: Context, md5: String, dataType: String): String {
        return "${getExternalFilesPath(context)}${File.separator}${StringDecoder.decrypt("")}${File.separator}${StringDecoder.decrypt("")}${md5}_${dataType}${StringDecoder.decrypt("")}"
    }
    fun getDataFilePath(context: Context, name: String): String {
        // The caller's name sits between two decoded segments, the same shape used for
        // sub-directories, cache and temp files below.
        return "${getExternalFilesPath(context)}${File.separator}${StringDecoder.decrypt("")}${File.separator}${StringDecoder.decrypt("")}${name}${StringDecoder.decrypt("")}"
    }
    /**
     * 获取在本地存储的子路径
     *
     * @param context 上下文
     * @param path subPath
     * @return 文件路径
     */
    fun getSubDirPath(context: Context, path: String): String {
        return "${getExternalFilesPath(context)}${File.separator}${StringDecoder.decrypt("")}${File.separator}${StringDecoder.decrypt("")}${path}${StringDecoder.decrypt("")}"
    }
    /**
     * 获取文件的本地路径
     *
     * @param context 上下文
     * @return 文件路径
     */
    fun getCacheFilePath(context: Context, md5: String): String {
        // Keyed by md5 alone, with no dataType part.
        return "${getExternalFilesPath(context)}${File.separator}${StringDecoder.decrypt("")}${File.separator}${StringDecoder.decrypt("")}${md5}${StringDecoder.decrypt("")}"
    }

    fun getTempFilePath(context: Context, name: String): String {
        return "${getExternalFilesPath(context)}${File.separator}${StringDecoder.decrypt("")}${File.separator}${StringDecoder.decrypt("")}${name}${StringDecoder.decrypt("")}"
    }

    /** where a theme's live wallpaper is kept: by theme id and wallpaper id */
    fun getDynamicWallpaperPath(context: Context, themeId: String, wpId: String): String {
        // Unlike the methods above, only one decoded directory segment comes before the name,
        // which is themeId and wpId joined by an underscore.
        return "${getExternalFilesPath(context)}${File.separator}${StringDecoder.decrypt("")}${File.separator}${themeId}_${wpId}${StringDecoder.decrypt("")}"
    }

    /** where a theme's picture wallpaper is kept: by theme id and wallpaper id */
    fun getStaticWallpaperPath(context: Context, themeId: String, wpId: String): String {
        return "${getExternalFilesPath(context)}${File.separator}${StringDecoder.decrypt("")}${File.separator}${themeId}_${wpId}${StringDecoder.decrypt("")}"
    }
}
