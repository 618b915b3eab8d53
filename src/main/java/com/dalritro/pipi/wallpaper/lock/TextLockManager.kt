/*
 * Singleton that runs the text lock. It stores the chosen wallpaper, the enabled and shown flags
 * and the locked package names, binds TextLockService, and tells its binder to show or hide the
 * lock as the foreground app changes. setTextLock runs three steps in order: permission check,
 * wallpaper download, then applyTextLock, and each step moves on only through its callback.
 * applyTextLock caches and persists the wallpaper, binds the service and persists the app list
 * given earlier to setLockedApps. onForegroundPackageChanged then checks each foreground package
 * against that persisted list, and tryNotifyLockChanged shows the lock only when a wallpaper is
 * stored and the cooldown has passed.
 */
package com.dalritro.pipi.wallpaper.lock

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Build
import android.os.IBinder
import android.provider.Settings
import android.text.TextUtils

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.decorate.DecorateAccessibilityService
import com.dalritro.pipi.wallpaper.decorate.PermissionForDecorateViewActivity
import com.dalritro.pipi.wallpaper.detail.DownloadHelper
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.lock.dialog.Permission4TextLockDialog
import com.dalritro.pipi.wallpaper.theme.AppInfoBean

import java.io.File
import java.lang.ref.WeakReference

import unnamed.AppPreferences
import unnamed.Callback3
import unnamed.DialogBuilder
import unnamed.DownloadCallback
import unnamed.LoadingHelper
import unnamed.PageTagUtils
import unnamed.StringDecoder

object TextLockManager
{
    private val wallPaperJsonKey = StringDecoder.decode("")
    private val textLockEnabledKey = StringDecoder.decode("")
    private val lockedAppsKey = StringDecoder.decode("")
    private val pendingLockKey = StringDecoder.decode("")
    private val savedWallPaperJsonKey = StringDecoder.decode("")
    private val pageTagKey = StringDecoder.decode("")
    private val lockedPackageKey = StringDecoder.decode("")
    private val lockedAppsListKey = StringDecoder.decode("")
    private val textLockShownKey = StringDecoder.decode("")
    private val autoLockKey = StringDecoder.decode("")

    // Set by recordCheckTime; starting at zero lets the first cooldown check pass.
    private var lastCheckTimeMillis: Long = 0
    private var lockCooldownMillis: Long = 1000
    // Held weakly, so the binder can be collected and later lookups then return null.
    private var lockBinderRef: WeakReference<TextLockService.TextLockBinder>? = null
    private var cachedWallPaper: WallPaperBean? = null
    // Kept in memory only; applyTextLock is the point where its package names get persisted.
    private var lockedApps: ArrayList<AppInfoBean>? = null
    // Holds at most one pending request; a new requestOverlayPermission replaces the previous one.
    private var permissionCallback: PermissionCallback? = null

    private val lockServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            Tag.log(StringDecoder.decode(""))
            // Any binder other than TextLockBinder fails this cast.
            setLockBinderRef(WeakReference(service as TextLockService.TextLockBinder))
        }

        override fun onServiceDisconnected(name: ComponentName) {
            // Only logs; the stored binder reference is left unchanged.
            Tag.log(StringDecoder.decode(""))
        }
    }

    // The cooldown never drops below one second
    fun setLockCooldown(millis: Long) {
        lockCooldownMillis = if (millis < 1000) 1000 else millis
    }

    fun isAutoLockEnabled(): Boolean = SPUtils.getInstance().getBoolean(autoLockKey, false)

    fun enableAutoLock() {
        SPUtils.getInstance().put(autoLockKey, true)
    }

    fun isTextLockShown(): Boolean = SPUtils.getInstance().getBoolean(textLockShownKey, false)

    private fun markTextLockShown() {
        SPUtils.getInstance().put(textLockShownKey, true)
    }

    // Shows the lock only when a wallpaper is stored and the cooldown has expired; with no
    // connected binder nothing happens.
    fun tryNotifyLockChanged() {
        if (getCachedWallPaper() == null) {
            return
        }
        if (isLockCooldownExpired()) {
            getLockBinder()?.show()
        }
    }

    private fun isLockCooldownExpired(): Boolean {
        // With a cooldown of 1000 and recordCheckTime at 10000, a call at 10800 gives 800, so
        // false; at 11001 it gives 1001, so true. An exact 1000 still counts as not expired.
        return System.currentTimeMillis() - lastCheckTimeMillis > lockCooldownMillis
    }

    // Set by markDismissFlag and cleared by disableTextLockEnabled.
    fun isDismissFlagSet(): Boolean = SPUtils.getInstance().getBoolean(pendingLockKey, false)

    fun markDismissFlag() {
        SPUtils.getInstance().put(pendingLockKey, true)
    }

    fun isTextLockEnabled(): Boolean = SPUtils.getInstance().getBoolean(textLockEnabledKey, false)

    // Looks for DecorateAccessibilityService among the enabled accessibility services
    fun isAccessibilityServiceEnabled(context: Context): Boolean {
        val serviceName = "${context.packageName}/${DecorateAccessibilityService::class.java.canonicalName}"
        // Stays 0 when the setting is missing, which skips the list search below.
        var enabled = 0
        try {
            enabled = Settings.Secure.getInt(context.applicationContext.contentResolver, StringDecoder.decode(""))
        } catch (e: Settings.SettingNotFoundException) {
        }

        val colonSplitter = TextUtils.SimpleStringSplitter(':')
        // The colon-separated service list is read only when the integer setting is exactly 1.
        if (enabled == 1) {
            val servicesString = Settings.Secure.getString(context.applicationContext.contentResolver, StringDecoder.decode(""))
            if (servicesString != null) {
                colonSplitter.setString(servicesString)
                while (colonSplitter.hasNext()) {
                    val service = colonSplitter.next()
                    // Case-insensitive substring match on package/canonical class name, so an
                    // entry that contains that text anywhere counts.
                    if (service.contains(serviceName, ignoreCase = true)) {
                        return true
                    }
                }
            }
        }
        return false
    }

    fun markTextLockEnabled() {
        SPUtils.getInstance().put(textLockEnabledKey, true)
    }

    fun disableTextLockEnabled() {
        // Clears the flag read by isDismissFlagSet, not the one read by isTextLockEnabled;
        // disableTextLockFlag clears that one.
        SPUtils.getInstance().put(pendingLockKey, false)
    }

    fun disableTextLockFlag() {
        SPUtils.getInstance().put(textLockEnabledKey, false)
    }

    fun getStoredPageTag(): String = AppPreferences.prefs.getString(pageTagKey, "")!!

    fun saveLockedApps(lockedAppList: ArrayList<AppInfoBean>?) {
        // Only package names are kept; a null list is stored as an empty JSON array.
        val result = ArrayList<String>()
        lockedAppList?.forEach { 
            result.add(it.packageName)
        }
        val json = GsonUtils.toJson(result)
        SPUtils.getInstance().put(lockedAppsListKey, json)
    }

    fun getLockedApps(): ArrayList<AppInfoBean>? = lockedApps

    // Memory only; nothing is written until applyTextLock calls notifyLockedAppsChanged, so set
    // this before applying.
    fun setLockedApps(apps: ArrayList<AppInfoBean>?) {
        lockedApps = apps
    }

    fun getLockedAppList(): List<String> {
        val json = SPUtils.getInstance().getString(lockedAppsListKey, StringDecoder.decode(""))
        val type = GsonUtils.getListType(String::class.java)
        // Parses the JSON array written by saveLockedApps back into package names.
        return GsonUtils.fromJson(json, type)
    }

    // Does nothing while the lock is disabled. A package in the saved list leads to a show
    // request; any other package hides the lock.
    fun onForegroundPackageChanged(packageName: String) {
        if (isTextLockEnabled()) {
            val monitored = getLockedAppList()
            if (monitored.contains(packageName)) {
                tryNotifyLockChanged()
            } else {
                notifyServiceEnable()
            }
        }
    }

    fun saveLockedPackageName(pkgName: String) {
        SPUtils.getInstance().put(lockedPackageKey, pkgName)
    }

    fun getSavedPackageName(): String = SPUtils.getInstance().getString(lockedPackageKey, StringDecoder.decode(""))

    private fun getLockBinder(): TextLockService.TextLockBinder? {
        if (lockBinderRef == null) {
            return null
        }
        // Null when no service has connected yet or when the weakly held binder has been
        // collected.
        return lockBinderRef!!.get()
    }

    fun getLockBinderRef(): WeakReference<TextLockService.TextLockBinder>? = lockBinderRef

    fun setLockBinderRef(binderRef: WeakReference<TextLockService.TextLockBinder>?) {
        lockBinderRef = binderRef
    }

    fun recordCheckTime() {
        lastCheckTimeMillis = System.currentTimeMillis()
    }

    // The callback gets 200 on grant or 500 on failure, once, when onPermissionGranted or
    // onPermissionFailed runs.
    fun requestOverlayPermission(context: Context, callback: Callback3<Int>) {
        permissionCallback = object : PermissionCallback {
            override fun onFailed() {
                callback.onCallback(500)
            }

            override fun onGranted() {
                callback.onCallback(200)
            }
        }
        val intent = Intent(context, PermissionForDecorateViewActivity::class.java)
        context.startActivity(intent)
    }

    // Below API 23 overlay permission is granted at install, so no runtime check is made.
    fun canDrawOverlays(): Boolean = Build.VERSION.SDK_INT < 23 || PermissionUtils.isGrantedDrawOverlays()

    fun notifyServiceEnable() {
        val binderRef = getLockBinder()
        binderRef?.hide()
    }

    // Rebinds the service only for a lock already enabled; writing the flag again leaves it true.
    fun startTextLockIfEnabled(context: Context) {
        if (isTextLockEnabled()) {
            markTextLockEnabled()
            bindLockService(context)
        }
    }

    fun onPermissionGranted() {
        permissionCallback?.onGranted()
        // Clearing it means each request is answered at most once; later calls with nothing
        // pending do nothing.
        permissionCallback = null
    }

    fun onPermissionFailed() {
        permissionCallback?.onFailed()
        permissionCallback = null
    }

    // Both values go to AppPreferences.prefs rather than SPUtils; getSavedWallPaperJson,
    // getStoredPageTag and savedAnswer read them back.
    fun savePreferences(wallPaperJson: String, pageTagValue: String) {
        saveWallPaperJson(wallPaperJson)
        saveSecondaryPreference(pageTagValue)
    }

    fun getSavedWallPaperJson(): String = AppPreferences.prefs.getString(savedWallPaperJsonKey, "")!!

    /** the answer saved with the secret-protection question by [savePreferences] */
    val savedAnswer: String get() = AppPreferences.prefs.getString(pageTagKey, "")!!

    // Loads from SPUtils on first use and caches the parsed bean. An empty value, or JSON that
    // fails to parse, yields null and is tried again on the next call.
    fun getCachedWallPaper(): WallPaperBean? {
        var wallPaperBean = cachedWallPaper
        if (wallPaperBean == null) {
            val json = SPUtils.getInstance().getString(wallPaperJsonKey)
            if (!TextUtils.isEmpty(json)) {
                try {
                    wallPaperBean = GsonUtils.fromJson(json, WallPaperBean::class.java)
                    cachedWallPaper = wallPaperBean
                } catch (e: Exception) {
                }
            }
        }
        return wallPaperBean
    }

    // A null value falls through to the default branch.
    fun resolvePageTag(pageTagValue: String?): String = when (pageTagValue) {
        PageTag.TEXT_LOCK_LIST_VIEW.info -> StringDecoder.decode("")
        PageTag.VIDEO_COMMUNITY.info -> StringDecoder.decode("")
        else -> StringDecoder.decode("")
    }

    // A null activity or wallpaper returns at once without calling onLocked.
    fun setTextLock(activity: Activity?, wallPaper: WallPaperBean?, onLocked: Function0<Unit> = {}) {
        if (activity == null) {
            return
        }
        if (wallPaper == null) {
            return
        }
        // Each step moves on only by calling its callback, so a step that never calls back ends
        // the chain and onLocked is never run.
        checkPermissionThen(activity) {
            Tag.log(StringDecoder.decode(""))
            ensureWallPaperDownloaded(activity, wallPaper) {
                Tag.log(StringDecoder.decode(""))
                applyTextLock(activity, wallPaper, onLocked)
            }
        }
    }

    private fun checkPermissionThen(activity: Activity, callback: (Int) -> Unit) {
        // Both overlay permission and the accessibility service are needed; if either is missing,
        // the dialog decides whether the chain goes on and with which code.
        if (!canDrawOverlays() || !isAccessibilityServiceEnabled(activity)) {
            val dialog = Permission4TextLockDialog(activity,
                { code ->
                        callback(code)
                }
            )
            DialogBuilder.Builder(activity).setDialog(dialog).show()
        } else {
            callback(200)
        }
    }

    private fun ensureWallPaperDownloaded(activity: Activity, wallPaper: WallPaperBean, callback: (Int) -> Unit) {
        val filePath = WallPaperModuleHelper.getWallPaperFilePath(activity, wallPaper)
        val file = File(filePath)
        // A file that already exists skips the download and goes on at once with 200.
        if (file.exists()) {
            callback(200)
        } else {
            LoadingHelper.showLoading(StringDecoder.decode(""), activity = activity)
            DownloadHelper.download(activity, wallPaper, object : DownloadCallback<WallPaperBean> {
                override fun onProgress(current: Int, total: Int) {}

                // On failure this only hides the loading view; the callback is not called, so no
                // lock is applied.
                override fun onFailed() {
                    LoadingHelper.hideLoading(activity)
                }

                override fun onSuccess(downloadedWp: WallPaperBean) {
                    LoadingHelper.hideLoading(activity)
                    // Stops once the activity is destroyed, so no lock is applied for a closed
                    // screen.
                    if (activity.isDestroyed) {
                        return
                    }
                    // The path is worked out again from the requested wallpaper, not the
                    // downloaded bean, and the chain goes on only if that file now exists.
                    val path = WallPaperModuleHelper.getWallPaperFilePath(activity, wallPaper)
                    val downloadedFile = File(path)
                    if (downloadedFile.exists()) {
                        callback(200)
                    }
                }
            })
        }
    }

    // Can be called directly, which skips the permission and download checks.
    fun applyTextLock(activity: Activity, wallPaper: WallPaperBean, onLocked: Function0<Unit> = {}) {
        markTextLockEnabled()
        cachedWallPaper = wallPaper
        val wpJson = GsonUtils.toJson(wallPaper)
        // Persisting the JSON lets getCachedWallPaper restore the wallpaper once the copy in
        // memory is gone.
        SPUtils.getInstance().put(wallPaperJsonKey, wpJson)
        bindLockService(activity)
        WallPaperModuleHelper.reportSetSuccess(activity, SetSuccessScene.TEXT_LOCK, wallPaper, PageTagUtils.getPageTag(activity))
        // Writes the package names from setLockedApps; a null list stores an empty list, so no app
        // triggers the lock.
        notifyLockedAppsChanged()
        markTextLockShown()
        onLocked.invoke()
    }

    fun openOverlaySettings(context: Context) {
        val intent = Intent(StringDecoder.decode(""))
        context.startActivity(intent)
    }

    private fun saveWallPaperJson(json: String) {
        AppPreferences.prefs.put(savedWallPaperJsonKey, json)
    }

    private fun bindLockService(context: Context) {
        val intent = Intent(context, TextLockService::class.java)
        // BIND_AUTO_CREATE creates the service if needed. The binder arrives later in
        // onServiceConnected, so show or hide calls made before then find no binder.
        context.bindService(intent, lockServiceConnection, Context.BIND_AUTO_CREATE)
    }

    private fun notifyLockedAppsChanged() {
        saveLockedApps(lockedApps)
    }

    private fun saveSecondaryPreference(value: String) {
        AppPreferences.prefs.put(pageTagKey, value)
    }

    // One-shot result holder for requestOverlayPermission, answered by onPermissionGranted or
    // onPermissionFailed.
    interface PermissionCallback {
        fun onFailed()
        fun onGranted()
    }
}
