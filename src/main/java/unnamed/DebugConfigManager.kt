/*
 * Keeps a device id in a text file at the root of external storage and answers debug-mode
 * questions through a checker that other code plugs in. The id is read lazily and kept in memory:
 * readDevicesId serves the cached value once it is non-empty, and otherwise reads the file only
 * when both storage permissions are granted. Debug answers depend on setChecker having been called
 * first.
 */
package unnamed

import android.Manifest
import android.os.Environment
import android.text.TextUtils
import com.blankj.utilcode.util.PermissionUtils
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStreamReader
import java.io.OutputStreamWriter

object DebugConfigManager {
    private var cachedDevicesId: String? = null

    private val DEBUG_MODE_TAG = "debug_mode_tag"

    private var checker: DebugChecker? = null

    private val debugConfigFile: File
        get() = File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "debug_config.txt")

    /**
     * With no checker set this reports false.
     */
    fun isDebugMode(): Boolean {
        return checker?.isDebug ?: false
    }

    /**
     * With no checker set this reports true; the two answers come from separate checker
     * properties, so they are not forced to be opposites.
     */
    fun isNotDebugMode(): Boolean {
        return checker?.isNotDebug ?: true
    }

    /**
     * Overwrites the whole file with the id. It does not update cachedDevicesId, so a later
     * readDevicesId keeps returning an earlier non-empty cached id.
     */
    fun saveDevicesId(devicesId: String) {
        val file = debugConfigFile
        if (!file.exists()) {
            file.createNewFile()
        }

        var bw: BufferedWriter? = null
        try {
            bw = BufferedWriter(OutputStreamWriter(FileOutputStream(file)))
            bw.write(devicesId)
        } catch (e: Exception) {
            // 写入失败时忽略
        } finally {
            bw?.close()
        }
    }

    @Throws(IOException::class)
    fun readDevicesId(): String {
        var str = ""
        // An empty cached value counts as not cached, so a failed or empty read is retried on the
        // next call.
        if (!TextUtils.isEmpty(cachedDevicesId)) {
            str = cachedDevicesId!!
        } else if (PermissionUtils.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            val file = debugConfigFile

            if (file.exists()) {
                var br: BufferedReader? = null

                val sb = StringBuilder()
                try {
                    br = BufferedReader(InputStreamReader(FileInputStream(file)))
                    var line: String?
                    // 读到空行或文件末尾为止
                    while (!TextUtils.isEmpty(br.readLine().also { line = it })) {
                        sb.append(line)
                    }
                    str = sb.toString()
                } catch (e: Exception) {
                    // 读取失败时返回空字符串
                } finally {
                    // close may throw IOException, which is why the method declares it.
                    br?.close()
                }
            }
        }
        cachedDevicesId = str
        return str
    }

    fun setChecker(checker: DebugChecker) {
        DebugConfigManager.checker = checker
    }

    interface DebugChecker {
        val isDebug: Boolean

        val isNotDebug: Boolean
    }
}
