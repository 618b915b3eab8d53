/*
 * Keeps desktop decoration settings in SPUtils preferences and drives a bound DecorateService
 * through its DecorateBinder. Saving a wallpaper, or starting while a decoration flag is on, turns
 * on auto decoration and binds the service. onServiceConnected stores the binder behind a
 * WeakReference, and applyWallPaper, stopDecorate and onSettingChanged reach the service only
 * through that reference. The chosen wallpaper is cached in memory after it is saved or first read
 * from its JSON preference. A permission callback stays pending until succeedPendingCallback or
 * failPendingCallback answers it.
 */
package unnamed

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import android.provider.Settings
import android.text.TextUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.decorate.DecorateAccessibilityService
import com.dalritro.pipi.wallpaper.decorate.DecorateService
import com.dalritro.pipi.wallpaper.decorate.DecorateService.DecorateBinder
import com.dalritro.pipi.wallpaper.decorate.PermissionForDecorateViewActivity
import java.lang.ref.WeakReference

object DecorateManager {
    /**
     * Internal wrapper around the Callback3 given to requestPermission; onGranted reports 0 and
     * onFailed reports -1.
     */
    interface PermissionCallback {
        fun onGranted()
        fun onFailed()
    }

    private val wallPaperJsonKey = StringDecoder.decrypt("")
    private val autoDecorateKey = StringDecoder.decrypt("")
    private val decorateEnabledKey = StringDecoder.decrypt("")
    private val autoChangeKey = StringDecoder.decrypt("")
    private val opacityKey = StringDecoder.decrypt("")
    private val sceneKey = StringDecoder.decrypt("")
    private val autoDecorateKeyAlt = StringDecoder.decrypt("")

    /**
     * In-memory copy of the stored wallpaper. It is set by saveWallPaper and by the first
     * successful parse in getWallPaper, and nothing clears it.
     */
    private var cachedWallPaper: com.dalritro.pipi.wallpaper.home.bean.WallPaperBean? = null

    private var pendingCallback: PermissionCallback? = null

    private val serviceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            Tag.log(StringDecoder.decrypt(""))
            // The cast requires the service to return a DecorateBinder, and any other binder type
            // throws ClassCastException. onServiceDisconnected leaves binderRef as it is.
            setBinderRef(WeakReference(service as DecorateBinder))
        }

        override fun onServiceDisconnected(name: ComponentName) {
            Tag.log(StringDecoder.decrypt(""))
        }
    }

    /**
     * Held only in memory, starting at 50 on every process start. Only the derived opacity is
     * persisted, not the level itself.
     */
    private var opacityLevel: Int = 50

    /**
     * The reference is weak, so the binder can be collected. getBinder then returns null, and the
     * attachView and removeView2 calls are skipped.
     */
    private var binderRef: WeakReference<DecorateBinder>? = null
    fun getOpacityLevel(): Int {
        return opacityLevel
    }

    fun isDecorateEnabled(): Boolean {
        return SPUtils.getInstance().getBoolean(decorateEnabledKey, false)
    }

    fun isAutoChangeEnabled(): Boolean {
        return SPUtils.getInstance().getBoolean(autoChangeKey, false)
    }

    fun setDecorateEnabled(enabled: Boolean) {
        SPUtils.getInstance().put(decorateEnabledKey, enabled)
    }

    fun setAutoChangeEnabled(enabled: Boolean) {
        SPUtils.getInstance().put(autoChangeKey, enabled)
    }

    fun getOpacity(): Float {
        return SPUtils.getInstance().getFloat(opacityKey, 0.5f)
    }

    fun setOpacityLevel(level: Int) {
        opacityLevel = level
        // Maps level linearly onto 0.1..0.7: level 0 gives 0.1, 50 gives 0.1 + 0.5 × 0.6 = 0.4,
        // and 100 gives 0.7. The level is not clamped, so 150 gives 1.0. Until this is first
        // called, getOpacity returns 0.5.
        SPUtils.getInstance().put(opacityKey, 0.1f + (level.toFloat() / 100f) * 0.6f)
    }

    fun isAccessibilityEnabled(context: Context): Boolean {
        val service =
            "${context.packageName}/${DecorateAccessibilityService::class.java.canonicalName}"
        var accessibilityEnabled = 0
        try {
            accessibilityEnabled =
                Settings.Secure.getInt(
                    context.applicationContext.contentResolver,
                    StringDecoder.decrypt("")
                )
        } catch (e: Settings.SettingNotFoundException) {
        }
        val colonSplitter = TextUtils.SimpleStringSplitter(':')

        if (accessibilityEnabled == 1) {
            val settingValue = Settings.Secure.getString(
                context.applicationContext.contentResolver,
                StringDecoder.decrypt("")
            )
            if (settingValue != null) {
                colonSplitter.setString(settingValue)
                while (colonSplitter.hasNext()) {
                    // Entries are colon-separated "package/class" names, compared without regard
                    // to case; a null setting value means no match.
                    if (colonSplitter.next().equals(service, true)) {
                        return true
                    }
                }
            }
        }
        return false
    }

    /**
     * 绑定服务
     */
    private fun bindDecorateService(context: Context) {
        val intent = Intent(context, DecorateService::class.java)
        // BIND_AUTO_CREATE starts the service if needed. The binder only arrives later in
        // onServiceConnected, so getBinder may still return null right after this call.
        context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)
    }

    fun openAccessibilitySettings(context: Context) {
        context.startActivity(Intent(StringDecoder.decrypt("")))
    }

    /**
     * 获取视窗服务绑定器
     */
    private fun getBinder(): DecorateBinder? {
        return binderRef?.get()
    }

    /**
     * 请求权限
     */
    fun requestPermission(context: Context, callback: Callback3<Int>) {
        // Replaces any earlier pending callback without notifying it.
        pendingCallback = object : PermissionCallback {
            override fun onGranted() {
                callback.call(0)
            }

            override fun onFailed() {
                callback.call(-1)
            }
        }
        // The result is delivered only when succeedPendingCallback or failPendingCallback runs.
        context.startActivity(Intent(context, PermissionForDecorateViewActivity::class.java))
    }

    fun getBinderRef(): WeakReference<DecorateBinder>? {
        return binderRef
    }

    /**
     * 停止视窗装饰
     */
    fun stopDecorate() {
        getBinder()?.removeView2()
    }

    // 获取壁纸
    fun getWallPaper(): com.dalritro.pipi.wallpaper.home.bean.WallPaperBean? {
        if (cachedWallPaper != null) {
            return cachedWallPaper
        }
        val json = SPUtils.getInstance().getString(wallPaperJsonKey)
        if (TextUtils.isEmpty(json)) {
            return null
        }
        return try {
            val wallPaper =
                GsonUtils.fromJson(json, com.dalritro.pipi.wallpaper.home.bean.WallPaperBean::class.java)
            cachedWallPaper = wallPaper
            wallPaper
        } catch (e: Exception) {
            null
        }
    }

    /**
     * 启动视窗装饰
     */
    fun startDecorateIfNeeded(context: Context) {
        // Continues when either flag is on; for example, auto change on with decorate off still
        // enables auto decoration and binds.
        if (!isAutoChangeEnabled() && !isDecorateEnabled()) {
            return
        }
        // 开启自动装饰
        enableAutoDecorate()
        // 绑定服务
        bindDecorateService(context)
    }

    /**
     * 开启自动装饰
     */
    private fun enableAutoDecorate() {
        SPUtils.getInstance().put(autoDecorateKey, true)
    }

    fun setBinderRef(binderRef1: WeakReference<DecorateBinder>?) {
        binderRef = binderRef1
    }

    fun failPendingCallback() {
        pendingCallback?.onFailed()
        // Cleared after use, so each request is answered at most once; with nothing pending, both
        // completion methods do nothing.
        pendingCallback = null
    }

    fun succeedPendingCallback() {
        pendingCallback?.onGranted()
        pendingCallback = null
    }

    fun onSettingChanged(key: String) {
        // Nothing happens unless auto decoration is on. A sceneKey change refreshes only while
        // decoration is enabled, and an autoDecorateKeyAlt change refreshes only while auto change
        // is enabled. Any other key, opacityKey for example, stops the decoration.
        if (isAutoDecorateEnabled()) {
            if (key == sceneKey) {
                // 场景变化
                if (isDecorateEnabled()) {
                    refreshWallPaper()
                }
            } else if (key == autoDecorateKeyAlt) {
                // 自动切换变化
                if (isAutoChangeEnabled()) {
                    refreshWallPaper()
                }
            } else {
                // 取消视窗装饰
                disableDecorate()
            }
        }
    }

    /**
     * 保存壁纸
     */
    fun saveWallPaper(context: Context, wallPaper: com.dalritro.pipi.wallpaper.home.bean.WallPaperBean) {
        enableAutoDecorate()
        // The bean is cached before it is persisted, so getWallPaper returns it at once without
        // reading the JSON back.
        cachedWallPaper = wallPaper
        val json = GsonUtils.toJson(wallPaper)
        SPUtils.getInstance().put(wallPaperJsonKey, json)
        bindDecorateService(context)
    }

    fun isAutoDecorateEnabled(): Boolean {
        return SPUtils.getInstance().getBoolean(autoDecorateKey, false)
    }

    /**
     * 关闭桌面视窗装饰
     */
    private fun disableDecorate() {
        stopDecorate()
    }

    private fun refreshWallPaper() {
        applyWallPaper()
    }

    /**
     * 关闭自动装饰
     */
    private fun disableAutoDecorate() {
        SPUtils.getInstance().put(autoDecorateKey, false)
    }


    fun applyWallPaper() {
        // Needs both a wallpaper, from the cache or the preference, and a live binder; otherwise
        // nothing happens.
        if (getWallPaper() != null) {
            getBinder()?.attachView()
        }
    }
}
