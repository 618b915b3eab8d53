/*
 * Holds landing wallpaper data: a preview group and path kept in memory, plus values saved in
 * AppPreferences. Getters take a ShowType: preview reads the in-memory state, while other types
 * read saved values and fall back to the preview state when nothing is saved. setPreviewGroup and
 * setPreviewId should run before any fallback read, since those reads dereference the fields with
 * !!.
 */
package unnamed

import android.app.WallpaperManager
import android.content.Context
import android.text.TextUtils

import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.LandingElementBean
import com.dalritro.pipi.wallpaper.home.bean.LandingElementGroupBean
import com.dalritro.pipi.wallpaper.landing.LandingWallpaperService
import com.dalritro.pipi.wallpaper.magic.core.util.ShowType

object LandingPreviewManager {

    private var previewGroup: LandingElementGroupBean? = null

    private var previewPath: String? = null

    /**
     * Set by setPreviewId and kept in memory until persistPendingId saves it.
     */
    private var pendingWallpaperId: String? = null

    private val localPathPrefix: String = WallPaperModuleHelper.getElementDir()

    // 尺寸挡位
    private val cyclicSizes: Array<Float> =
        arrayOf(
            100f, 200f, 300f, 400f, 500f,
            100f, 200f, 300f, 400f, 500f,
            100f, 200f, 300f, 400f, 500f,
            100f, 200f, 300f, 400f, 500f
        )

    /**
     * Levels 0-4 give 200f, 5-9 give 300f, 10-14 give 400f and 15-19 give 500f.
     */
    private val stepSizes: Array<Float> =
        arrayOf(
            200f, 200f, 200f, 200f, 200f,
            300f, 300f, 300f, 300f, 300f,
            400f, 400f, 400f, 400f, 400f,
            500f, 500f, 500f, 500f, 500f
        )

    /**
     * Levels past the end use the last entry, so level 7 gives 300f and level 25 gives 500f.
     */
    fun getCyclicSize(level: Int): Float {
        return if (level >= cyclicSizes.size) {
            cyclicSizes[cyclicSizes.size - 1]
        } else {
            cyclicSizes[level]
        }
    }

    fun getStep(level: Int): Float {
        return if (level >= stepSizes.size) {
            stepSizes[stepSizes.size - 1]
        } else {
            stepSizes[level]
        }
    }

    /**
     * While this app's landing wallpaper is running, the saved values are kept. Otherwise both
     * saved entries are overwritten with empty strings.
     */
    fun resetWallpaperState(context: Context) {
        if (isLiveWallpaperActive(context)) {
            return
        }
        AppPreferences.getPrefs()
            .put(StringDecoder.decode(""), "")
        AppPreferences.getPrefs()
            .put(StringDecoder.decode(""), "")
    }

    fun setPreviewId(wallpaperId: String) {
        this.pendingWallpaperId = wallpaperId
        // The path is the wallpaper directory, then the id, then a fixed suffix, so id "42"
        // becomes wallpaperDir + "42" + suffix.
        previewPath =
            StringBuffer(WallPaperModuleHelper.getWallpaperDir())
            .append(wallpaperId)
            .append(StringDecoder.decode(""))
            .toString()

    }

    fun setPreviewGroup(group: LandingElementGroupBean) {
        previewGroup = group
    }

    fun getWallpaperPath(type: ShowType): String {
        if (type==ShowType.preview){
            return previewPath!!
        }
        // A saved id builds the path the same way setPreviewId does. An empty or missing id falls
        // back to the preview path.
        val id= AppPreferences.getPrefs()
            .getString(StringDecoder.decode(""))
        if (TextUtils.isEmpty(id)){
            return previewPath!!
        }
        return StringBuffer(WallPaperModuleHelper.getWallpaperDir())
            .append(id)
            .append(StringDecoder.decode(""))
            .toString()
    }

    // 获取元素总数量
    fun getElementTotal2(showType: ShowType): Int {
        if (showType == ShowType.preview) {
            return previewGroup!!.elementTotal
        }
        val content = AppPreferences.getPrefs()
            .getString(StringDecoder.decode(""));
        if (TextUtils.isEmpty(content)) {
            return previewGroup!!.elementTotal
        }
        // The stored JSON is parsed again on every call, so a group saved later is picked up
        // without caching.
        var group = GsonUtils.fromJson(
            content,
            LandingElementGroupBean::class.java
        )
        return group.elementTotal
    }

    // 获取元素列表
    fun getElements2(showType: ShowType): ArrayList<LandingElementBean> {
        if (showType == ShowType.preview) {
            return previewGroup!!.elements
        }
        val content = AppPreferences.getPrefs()
            .getString(StringDecoder.decode(""));
        if (TextUtils.isEmpty(content)) {
            return previewGroup!!.elements
        }
        var group = GsonUtils.fromJson(
            content,
            LandingElementGroupBean::class.java
        )
        return group.elements
    }

    fun persistPendingId() {
        // Nothing is written when no id was set or it is empty, so any id saved earlier stays.
        if (!TextUtils.isEmpty(pendingWallpaperId)) {
            AppPreferences.getPrefs()
                .put(StringDecoder.decode(""), pendingWallpaperId)
        }
    }

    fun isLiveWallpaperActive(context: Context): Boolean {
        val manager = context.getSystemService(StringDecoder.decode(""))
         if (manager == null) {
             throw NullPointerException(StringDecoder.decode(""))
         }
        val wallpaperInfo = (manager as WallpaperManager).wallpaperInfo
        // Returns true only when a live wallpaper is set, it belongs to this package, and its
        // service is LandingWallpaperService. A static wallpaper has null wallpaperInfo, so it
        // gives false.
        return wallpaperInfo != null && TextUtils.equals(context.packageName, wallpaperInfo.packageName)
                && TextUtils.equals(
            wallpaperInfo.serviceName,
            LandingWallpaperService::class.java.name
        )
    }

    // 拼接 id 对应的本地路径
    fun buildLocalPath(id: String): String {
        return StringBuffer(localPathPrefix)
            .append(id)
            .append(StringDecoder.decode(""))
            .toString()
    }

    fun persistPreviewGroup() {
        // Saves the whole group as JSON only when one has been set. A null group leaves the saved
        // value as it was.
        if (previewGroup != null) {
            AppPreferences.getPrefs()
                .put(
                    StringDecoder.decode(""),
                    GsonUtils.toJson(previewGroup)
                )
        }
    }
}
