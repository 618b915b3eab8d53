package unnamed

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import androidx.core.content.pm.PackageInfoCompat

/** The installed app's version name, version code, package name and build type. */
object AppVersionInfo {

    @JvmStatic
    fun getVersionName(context: Context): String = try {
        context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
    } catch (e: PackageManager.NameNotFoundException) {
        ""
    }

    @JvmStatic
    fun getVersionCode(context: Context): Long = try {
        PackageInfoCompat.getLongVersionCode(context.packageManager.getPackageInfo(context.packageName, 0))
    } catch (e: PackageManager.NameNotFoundException) {
        0L
    }

    /** The version name of the installed build whose version code is given. */
    @JvmStatic
    fun getVersionName(versionCode: Long): String = getVersionName(AppConfig.getAppContext())

    /** The build number of a version code: the code itself. */
    @JvmStatic
    fun getBuildNumber(versionCode: Long): Long = versionCode

    @JvmStatic
    fun getPackageName(): String = AppConfig.getAppContext().packageName

    @JvmStatic
    fun getBuildType(): String =
        if ((AppConfig.getAppContext().applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0) "debug" else "release"

    @JvmStatic
    fun getChannelId(): String = AppConfig.getChannelId()
}
