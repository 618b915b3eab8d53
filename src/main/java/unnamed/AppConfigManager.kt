/*
 * A process-wide singleton that keeps the app's session state and answers feature, VIP and mode
 * questions from it. Popup, insert-tag, tab-config, mode and ringtone state live only in memory,
 * while the user account, the server user info, the prompt flag and a launch counter are stored in
 * SPUtils. Most checks read the stored user info again on every call, and fetchUserInfo is what
 * refreshes it: it asks the server, merges fields, saves, posts a UserVipState on EventBus and
 * reports 1 or 0 to an optional callback. Tag builders pick a string by AppConfig's store, then
 * flavor, and a loading overlay is added to and removed from an activity's decor view.
 */
package unnamed

import android.app.Activity
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.text.util.AESUtils
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.pipi.wallpaper.base.DeviceInformation
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.AppMode
import com.dalritro.pipi.wallpaper.base.AppStyle
import com.dalritro.pipi.wallpaper.base.MainBodyType
import com.dalritro.pipi.wallpaper.base.WallpaperEnumType
import com.dalritro.pipi.wallpaper.base.appconfig.VideoRingtoneConfig
import com.dalritro.pipi.wallpaper.base.bean.DeviceInfo
import com.dalritro.pipi.wallpaper.base.bean.DevicesUserInfo
import com.dalritro.pipi.wallpaper.base.bean.MainTabBean
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.HomeInsertTagBean
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

/**
 * Central configuration manager. Holds session-scoped user state in memory
 * and persists user info through [SPUtils] as JSON made by [GsonUtils].
 */
object AppConfigManager {

    // -- state --
    private val userAccountKey = StringDecoder.decrypt("")

    /** The signed-in account; setting it also keeps it (or forgets it) where [loadUserAccount] reads it. */
    var userAccount: Settings2? = null
        set(value) {
            // The field is assigned before storage is touched. Setting null removes the stored
            // entry, so a later loadUserAccount returns null until a new account is set.
            field = value
            if (value == null) {
                SPUtils.getInstance().remove(userAccountKey)
            } else {
                SPUtils.getInstance().put(userAccountKey, GsonUtils.toJson(value))
            }
        }

    /**
     * Kept only in memory, so every new process starts with false.
     */
    private var popupShown: Boolean = false

    /**
     * Filled by fetchTagConfig. A null server response sets it back to null.
     */
    private var insertTag: HomeInsertTagBean? = null

    /**
     * When this is null, resolveAppStyle gives NATURAL_MODE and isAppStyleControlled gives true.
     */
    var tabConfig: MainTabBean? = null

    var appMode: AppMode = AppMode.IAA

    var bodyType: MainBodyType = MainBodyType.COMPANY

    var ringtoneConfig: VideoRingtoneConfig = VideoRingtoneConfig()

    /**
     * This is the preference key shared by isPromptShown and markPromptShown. Because it is a var,
     * changing it moves where the flag is read and written.
     */
    var promptKey: String = StringDecoder.decrypt("")

    // -- simple checks --

    fun hasUserAccount(): Boolean = userAccount != null

    /**
     * Reads the same in-memory flag as isPopupPending. Both setters below write that flag.
     */
    fun isPopupShown(): Boolean = popupShown

    /**
     * True as soon as the helper reports at least one wallpaper of any type.
     */
    fun hasWallpapers(): Boolean =
        WallPaperModuleHelper.getWallpaperCount(WallpaperEnumType.AllWallpaper) > 0

    /**
     * Returns false until markPromptShown has written the flag.
     */
    fun isPromptShown(): Boolean =
        SPUtils.getInstance().getBoolean(promptKey, false)

    fun isFeatureDisabled(): Boolean = false

    /**
     * The stored user info is parsed anew on each call. Missing info or a null field counts as 0,
     * and only the exact value 1 enables the ad. For example, 2 gives false.
     */
    fun isSlideAdEnabled(): Boolean {
        val info = loadUserInfo()
        return (info?.isPopAdForSlideHomeList ?: 0) == 1
    }

    fun isPersonal(): Boolean = bodyType == MainBodyType.PERSONAL

    fun isCompany(): Boolean = bodyType == MainBodyType.COMPANY

    /**
     * The checks short-circuit in the order 1, 3, 2. Each check parses the stored user info again,
     * so one call can parse it up to three times.
     */
    fun hasAnyVip(): Boolean =
        hasVipTypeOne() || hasVipTypeThree() || hasVipTypeTwo()

    /**
     * Returns false when no user info has been saved yet.
     */
    fun isFirstDayUser(): Boolean {
        val info = loadUserInfo()
        return info != null && info.firstDay
    }

    fun isIaa(): Boolean = appMode == AppMode.IAA

    fun isIap(): Boolean = appMode == AppMode.IAP

    /**
     * Unlike isSlideAdEnabled, the default here is on. With no stored info or a null field the
     * flag becomes 1, so the result is true. Only a stored value other than 1 gives false.
     */
    fun isQqWxSkinAB(): Boolean {
        val info = loadUserInfo()
        val flag = info?.qqWxSkinAB ?: 1
        return flag == 1
    }

    fun isPopupPending(): Boolean = popupShown

    /**
     * True only when the A/B value that GroupingConfigCache holds for this channel equals the
     * decoded string.
     */
    fun matchesChannel(channel: Int): Boolean =
        StringDecoder.decrypt("") == GroupingConfigCache.getAbValue(channel)

    fun matchesOtherChannel(channel: Int): Boolean =
        StringDecoder.decrypt("") == GroupingConfigCache.getAbValue(channel)

    /**
     * The login check comes first, so the flavor is not read for a logged-out user.
     */
    fun isVerifiedUser(): Boolean =
        StartupManager.getLoggedIn() && AppConfig.getFlavor() == StringDecoder.decrypt("")

    fun isVerifiedUserAlt(): Boolean =
        StartupManager.getLoggedIn() && AppConfig.getFlavor() == StringDecoder.decrypt("")

    fun isLoggedIn(): Boolean = StartupManager.getLoggedIn()

    fun hasVipTypeOne(): Boolean = hasVipType(1)

    fun hasVipTypeTwo(): Boolean = hasVipType(2)

    fun hasVipTypeThree(): Boolean = hasVipType(3)

    /**
     * The checks run in order and return at the first match. vipCheckEnabled is the constant true,
     * so the first check depends only on isVerifiedUser. Each store check pairs a store match with
     * either login or verified-user state.
     */
    fun hasPremiumAccess(): Boolean {
        if (vipCheckEnabled && isVerifiedUser()) return true
        if (isVerifiedUserAlt()) return true
        val config = AppConfig
        if (config.getStore() == StringDecoder.decrypt("") && isLoggedIn()) return true
        if (config.getStore() == StringDecoder.decrypt("") && isLoggedIn()) return true
        if (config.getStore() == StringDecoder.decrypt("") && isVerifiedUser()) return true
        return false
    }

    // Logged in and running the expected variant in the expected store.
    fun isTargetVariantStore(): Boolean {
        // A logged-out user gets false whatever the variant or store.
        if (!isLoggedIn()) return false
        val config = AppConfig
        if (config.getAppVariant() != StringDecoder.decrypt("")) return false
        return config.getStore() == StringDecoder.decrypt("")
    }

    // -- build tags --
    // Each tag is picked by the store first and then by the flavor.

    fun buildDeviceTag(): String {
        // The when branches are tested top to bottom against the store, and the first equal value
        // wins. Inside a branch the flavor picks the result. In the else branch the store name
        // itself is placed between two decoded pieces, so a store not listed still gets a tag that
        // contains its name.
        val config = AppConfig
        return when (config.getStore()) {
            StringDecoder.decrypt("") -> if (config.getFlavor() == StringDecoder.decrypt("")) StringDecoder.decrypt("") else if (config.getFlavor() == StringDecoder.decrypt("")) StringDecoder.decrypt("") else StringDecoder.decrypt("")
            StringDecoder.decrypt("") -> if (config.getFlavor() == StringDecoder.decrypt("")) StringDecoder.decrypt("") + config.getStore() + StringDecoder.decrypt("") else StringDecoder.decrypt("") + config.getStore() + StringDecoder.decrypt("")
            StringDecoder.decrypt("") -> if (config.getFlavor() == StringDecoder.decrypt("")) StringDecoder.decrypt("") + config.getStore() + StringDecoder.decrypt("") else StringDecoder.decrypt("")
            StringDecoder.decrypt("") -> if (config.getFlavor() == StringDecoder.decrypt("")) StringDecoder.decrypt("") else StringDecoder.decrypt("")
            StringDecoder.decrypt("") -> if (config.getFlavor() == StringDecoder.decrypt("")) StringDecoder.decrypt("") else StringDecoder.decrypt("")
            StringDecoder.decrypt("") -> if (config.getFlavor() == StringDecoder.decrypt("")) StringDecoder.decrypt("") else StringDecoder.decrypt("")
            StringDecoder.decrypt("") -> if (config.getFlavor() == StringDecoder.decrypt("")) StringDecoder.decrypt("") else StringDecoder.decrypt("")
            StringDecoder.decrypt("") -> if (config.getFlavor() == StringDecoder.decrypt("")) StringDecoder.decrypt("") else StringDecoder.decrypt("")
            else -> if (config.getFlavor() == StringDecoder.decrypt("")) StringDecoder.decrypt("") + config.getStore() + StringDecoder.decrypt("") else if (config.getFlavor() == StringDecoder.decrypt("")) StringDecoder.decrypt("") + config.getStore() + StringDecoder.decrypt("") else StringDecoder.decrypt("") + config.getStore() + StringDecoder.decrypt("")
        }
    }

    /**
     * Uses the same store-then-flavor selection as buildDeviceTag, with its own set of results.
     */
    fun buildUserTag(): String {
        val config = AppConfig
        return when (config.getStore()) {
            StringDecoder.decrypt("") -> if (config.getFlavor() == StringDecoder.decrypt("")) StringDecoder.decrypt("") else if (config.getFlavor() == StringDecoder.decrypt("")) StringDecoder.decrypt("") else StringDecoder.decrypt("")
            StringDecoder.decrypt("") -> if (config.getFlavor() == StringDecoder.decrypt("")) StringDecoder.decrypt("") + config.getStore() + StringDecoder.decrypt("") else StringDecoder.decrypt("") + config.getStore() + StringDecoder.decrypt("")
            StringDecoder.decrypt("") -> if (config.getFlavor() == StringDecoder.decrypt("")) StringDecoder.decrypt("") else StringDecoder.decrypt("")
            StringDecoder.decrypt("") -> if (config.getFlavor() == StringDecoder.decrypt("")) StringDecoder.decrypt("") else StringDecoder.decrypt("")
            StringDecoder.decrypt("") -> if (config.getFlavor() == StringDecoder.decrypt("")) StringDecoder.decrypt("") else StringDecoder.decrypt("")
            StringDecoder.decrypt("") -> if (config.getFlavor() == StringDecoder.decrypt("")) StringDecoder.decrypt("") else StringDecoder.decrypt("")
            StringDecoder.decrypt("") -> if (config.getFlavor() == StringDecoder.decrypt("")) StringDecoder.decrypt("") else StringDecoder.decrypt("")
            StringDecoder.decrypt("") -> if (config.getFlavor() == StringDecoder.decrypt("")) StringDecoder.decrypt("") else StringDecoder.decrypt("")
            else -> if (config.getFlavor() == StringDecoder.decrypt("")) StringDecoder.decrypt("") + config.getStore() + StringDecoder.decrypt("") else if (config.getFlavor() == StringDecoder.decrypt("")) StringDecoder.decrypt("") + config.getStore() + StringDecoder.decrypt("") else StringDecoder.decrypt("") + config.getStore() + StringDecoder.decrypt("")
        }
    }

    /**
     * Uses the same store-then-flavor selection, this time for the channel tag.
     */
    fun buildChannelTag(): String {
        val config = AppConfig
        return when (config.getStore()) {
            StringDecoder.decrypt("") -> if (config.getFlavor() == StringDecoder.decrypt("")) StringDecoder.decrypt("") else if (config.getFlavor() == StringDecoder.decrypt("")) StringDecoder.decrypt("") else StringDecoder.decrypt("")
            StringDecoder.decrypt("") -> if (config.getFlavor() == StringDecoder.decrypt("")) StringDecoder.decrypt("") + config.getStore() + StringDecoder.decrypt("") else StringDecoder.decrypt("") + config.getStore() + StringDecoder.decrypt("")
            StringDecoder.decrypt("") -> if (config.getFlavor() == StringDecoder.decrypt("")) StringDecoder.decrypt("") else StringDecoder.decrypt("")
            StringDecoder.decrypt("") -> if (config.getFlavor() == StringDecoder.decrypt("")) StringDecoder.decrypt("") else StringDecoder.decrypt("")
            StringDecoder.decrypt("") -> if (config.getFlavor() == StringDecoder.decrypt("")) StringDecoder.decrypt("") else StringDecoder.decrypt("")
            StringDecoder.decrypt("") -> if (config.getFlavor() == StringDecoder.decrypt("")) StringDecoder.decrypt("") else StringDecoder.decrypt("")
            StringDecoder.decrypt("") -> if (config.getFlavor() == StringDecoder.decrypt("")) StringDecoder.decrypt("") else StringDecoder.decrypt("")
            StringDecoder.decrypt("") -> if (config.getFlavor() == StringDecoder.decrypt("")) StringDecoder.decrypt("") else StringDecoder.decrypt("")
            else -> if (config.getFlavor() == StringDecoder.decrypt("")) StringDecoder.decrypt("") + config.getStore() + StringDecoder.decrypt("") else if (config.getFlavor() == StringDecoder.decrypt("")) StringDecoder.decrypt("") + config.getStore() + StringDecoder.decrypt("") else StringDecoder.decrypt("") + config.getStore() + StringDecoder.decrypt("")
        }
    }

    // -- actions --

    fun markPromptShown() {
        // From now on isPromptShown returns true, until preferences are cleared or promptKey
        // changes.
        SPUtils.getInstance().put(promptKey, true)
    }

    fun setInsertTagBean(bean: HomeInsertTagBean?) {
        insertTag = bean
    }

    /**
     * This is a read, increment and write. The tag is reported with the new value before it is
     * saved. For example, stored 4 reports a tag ending in 5 and then stores 5. An absent entry
     * counts as 0.
     */
    fun incrementLaunchCount() {
        val current = SPUtils.getInstance().getInt(StringDecoder.decrypt(""), 0)
        val updated = current + 1
        Tag.reportTag(StringDecoder.decrypt("") + updated)
        SPUtils.getInstance().put(StringDecoder.decrypt(""), updated)
    }

    /**
     * This writes the same flag as markPopupShown but can also clear it.
     */
    fun setPopupShown(shown: Boolean) {
        popupShown = shown
    }

    fun markPopupShown() {
        popupShown = true
    }

    /**
     * The whole object is serialized, replacing any earlier entry. fetchUserInfo calls this after
     * merging the server's fields.
     */
    fun saveUserInfo(userInfo: DevicesUserInfo) {
        val json = GsonUtils.toJson(userInfo)
        SPUtils.getInstance().put(StringDecoder.decrypt(""), json)
    }

    /**
     * An absent or empty entry gives null. Otherwise Gson parses it on every call with no caching,
     * so each derived check costs a preference read and a parse.
     */
    fun loadUserInfo(): DevicesUserInfo? {
        val raw = SPUtils.getInstance().getString(StringDecoder.decrypt(""))
        return if (TextUtils.isEmpty(raw)) null else GsonUtils.fromJson(raw, DevicesUserInfo::class.java)
    }

    /**
     * The in-memory account is returned first. On a miss, the stored JSON is parsed and assigned
     * through the property setter, which writes the same JSON back. Null is returned when nothing
     * is stored.
     */
    fun loadUserAccount(): Settings2? {
        userAccount?.let { return it }
        val raw = SPUtils.getInstance().getString(userAccountKey)
        if (!TextUtils.isEmpty(raw)) {
            userAccount = GsonUtils.fromJson(raw, Settings2::class.java)
            return userAccount
        }
        return null
    }

    /**
     * Reads only the in-memory field, not loadUserAccount, so it returns an empty string while the
     * account has not been loaded yet, even if one is stored.
     */
    fun getUserAccountName(): String = userAccount?.getOwner() ?: ""

    fun getInsertTagBean(): HomeInsertTagBean? = insertTag

    /**
     * Gives 0 when no user info is stored or the field is null.
     */
    fun getSex(): Int = loadUserInfo()?.sex ?: 0

    /**
     * Turns the stored boolean into 1 or 0. Missing info gives 0.
     */
    fun getFirstDayFlag(): Int = if (loadUserInfo()?.firstDay == true) 1 else 0

    fun getLaunchCount(): Int =
        SPUtils.getInstance().getInt(StringDecoder.decrypt(""), 0)

    /**
     * True only when the counter is exactly 1.
     */
    fun isFirstLaunch(): Boolean = getLaunchCount() == 1

    /**
     * A new EventTracker is made for each request.
     */
    fun fetchUserInfo(callback: ProgressCallback? = null) {
        val tracker = EventTracker()
        tracker.requestUserInfo(object : ApiCallbacks.JsonResponseListener {
            override fun onSuccess(response: JSONObject?) {
                // A null response, or JSON without the expected field, leaves deviceInfo or
                // userInfo null. The method then returns early, and the callback is not called in
                // that case.
                val deviceInfo = if (response == null) null else GsonUtils.fromJson(
                    response.optString(StringDecoder.decrypt("")),
                    DeviceInfo::class.java
                )
                val userInfo = deviceInfo?.userInfo
                if (userInfo == null) return
                // After the early return deviceInfo is non-null, so these defaults cover only null
                // fields. They copy device-level values into the one object that gets saved. The
                // qqWxSkinAB default of 1 matches the default used by isQqWxSkinAB.
                userInfo.vipDoc = deviceInfo?.vipDoc ?: ""
                userInfo.popVipWindows = deviceInfo?.popVipWindows ?: 0
                userInfo.qqWxSkinAB = deviceInfo?.qqWxSkinAB ?: 1
                userInfo.firstStartAdPositionAB = deviceInfo?.firstStartAdPositionAB ?: 0
                userInfo.isPopAdForSlideHomeList = deviceInfo?.isPopAdForSlideHomeList ?: 0
                // taskAB is passed through as-is, including null.
                ClickTracker.setShowFlag(deviceInfo?.taskAB)
                // The save happens before the event is posted, so subscribers that call
                // loadUserInfo see the new values.
                saveUserInfo(userInfo)
                val eventState = UserVipState()
                eventState.devicesUserInfo = userInfo
                eventState.vipInfo = deviceInfo?.vipDoc ?: ""
                // Subscribers receive both the user info and the VIP text.
                EventBus.getDefault().post(eventState)
                // The callback gets 1 on success and 0 on failure.
                callback?.onResult(1)
            }

            override fun onFailure(error: JSONObject?) {
                callback?.onResult(0)
            }
        })
    }

    fun fetchTagConfig(callback: ProgressCallback) {
        val tracker = EventTracker()
        tracker.requestInsertTag(object : ApiCallbacks.JsonResponseListener {
            override fun onSuccess(response: JSONObject?) {
                // A null response gives a null bean. That clears any earlier insert tag, and the
                // callback still gets 1.
                val bean = if (response == null) null else GsonUtils.fromJson(
                    response.optString(StringDecoder.decrypt("")),
                    HomeInsertTagBean::class.java
                )
                AppConfigManager.setInsertTagBean(bean)
                callback.onResult(1)
            }

            override fun onFailure(error: JSONObject?) {
                callback.onResult(0)
            }
        })
    }

    /**
     * The time is read once, so the timestamp field and the signature below are built from the
     * same value.
     */
    fun buildReportJson(): JSONObject {
        val timestamp = System.currentTimeMillis()
        return JSONObject().apply {
            val config = AppConfig
            put(StringDecoder.decrypt(""), config.getStore())
            put(StringDecoder.decrypt(""), config.getStore())
            val info = DeviceInformation
            // The device info string is encrypted with AESUtils before it goes into the body.
            put(StringDecoder.decrypt(""), AESUtils.encrypt(info.getDeviceInfo()))
            put(StringDecoder.decrypt(""), timestamp)
            // The signature is made from the same timestamp as the field above.
            put(StringDecoder.decrypt(""), AESUtils.generateSign(timestamp, StringDecoder.decrypt("")))
            put(StringDecoder.decrypt(""), StringDecoder.decrypt(""))
            put(StringDecoder.decrypt(""), StringDecoder.decrypt(""))
            val appInfo = AppVersionInfo
            // Both version values are looked up by the configured version code.
            put(StringDecoder.decrypt(""), appInfo.getVersionName(config.getVersionCode()))
            put(StringDecoder.decrypt(""), appInfo.getBuildNumber(config.getVersionCode()))
            // The same build number is also sent as text, next to the numeric field above.
            put(StringDecoder.decrypt(""), appInfo.getBuildNumber(config.getVersionCode()).toString())
            put(StringDecoder.decrypt(""), appInfo.getVersionName(config.getVersionCode()))
            put(StringDecoder.decrypt(""), info.getModel())
            put(StringDecoder.decrypt(""), info.getModel())
            put(StringDecoder.decrypt(""), info.getBrand())
            put(StringDecoder.decrypt(""), info.osVersion)
            put(StringDecoder.decrypt(""), appInfo.getChannelId())
            put(StringDecoder.decrypt(""), StringDecoder.decrypt(""))
            put(StringDecoder.decrypt(""), config.getAppVariant())
            put(StringDecoder.decrypt(""), config.getFlavor())
            put(StringDecoder.decrypt(""), config.getFlavor())
            put(StringDecoder.decrypt(""), info.getBrand())
            put(StringDecoder.decrypt(""), info.screenWidth)
            put(StringDecoder.decrypt(""), info.getScreenHeight())
            put(StringDecoder.decrypt(""), info.getDensity())
            // The login state is sent as a JSON boolean.
            put(StringDecoder.decrypt(""), StartupManager.getLoggedIn())
        }
    }

    /**
     * The activity is given both to the share call and to the callback built for it.
     */
    fun requestPermissions(activity: Activity) {
        AppCore.openShare(activity, PermissionCallback(activity))
    }

    /**
     * The target is the given activity, or else the top activity. If there is neither, the method
     * returns without doing anything.
     */
    fun showProgressBar(message: String = StringDecoder.decrypt(""), id: Int = 0, activity: Activity? = null) {
        try {
            val target = activity ?: ActivityUtils.getTopActivity() ?: return
            val rootView = (target.window.decorView as ViewGroup)
            // Removes the view with id clProgressRoot. Repeated calls replace the overlay instead
            // of stacking only if the inflated layout carries that id.
            rootView.findViewById<ViewGroup>(R.id.clProgressRoot)?.let { rootView.removeView(it) }
            // Because it is inflated with a null parent, the root's XML layout params are dropped,
            // and addView uses the decor view's defaults.
            val overlay = LayoutInflater.from(target).inflate(R.layout.layout_progress_bar, null)
            // The id is kept as the view tag. dismissProgressBar does not look at it, so any
            // dismiss removes the overlay whatever its id.
            overlay.tag = Integer.valueOf(id)
            overlay.findViewById<TextView>(R.id.tvProgress).text = message
            rootView.addView(overlay)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Finds the target the same way as showProgressBar and removes only the view with id
     * clProgressRoot.
     */
    fun dismissProgressBar(activity: Activity? = null) {
        try {
            val target = activity ?: ActivityUtils.getTopActivity() ?: return
            val rootView = (target.window.decorView as ViewGroup)
            rootView.findViewById<ViewGroup>(R.id.clProgressRoot)?.let { rootView.removeView(it) }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // -- the names the pages call these by --

    /** The loading overlay of [showProgressBar]. */
    fun showLoading(message: String = StringDecoder.decrypt(""), id: Int = 0, activity: Activity? = null) =
        showProgressBar(message, id, activity)

    /**
     * Shows the same overlay as showProgressBar.
     */
    fun showPrompt(message: String = StringDecoder.decrypt(""), id: Int = 0, activity: Activity? = null) =
        showProgressBar(message, id, activity)

    /**
     * Shows the same overlay as showProgressBar.
     */
    fun requestAdPrompt(message: String = StringDecoder.decrypt(""), id: Int = 0, activity: Activity? = null) =
        showProgressBar(message, id, activity)

    /** Takes the overlay of [showProgressBar] away. */
    fun dismissLoading(activity: Activity? = null) = dismissProgressBar(activity)

    /**
     * This and the next aliases all remove the overlay through dismissProgressBar.
     */
    fun hideLoading(activity: Activity? = null) = dismissProgressBar(activity)

    fun hideProgressBar(activity: Activity? = null) = dismissProgressBar(activity)

    fun finishLoading(activity: Activity? = null) = dismissProgressBar(activity)

    fun refreshAccount(activity: Activity? = null) = dismissProgressBar(activity)

    /** Asks the server for the user's info again ([fetchUserInfo]). */
    fun refreshUserInfo(callback: ProgressCallback? = null) = fetchUserInfo(callback)

    /**
     * Another name for fetchUserInfo.
     */
    fun refresh(callback: ProgressCallback? = null) = fetchUserInfo(callback)

    /** The permission pages explain a permission first while the server's tab config controls the app's look. */
    fun isPromptEnabled(): Boolean = isAppStyleControlled()

    /** The user has premium access ([hasPremiumAccess]): the "become VIP" card is not shown. */
    fun isUserActive(): Boolean = hasPremiumAccess()

    /** A signed-in user of the verified variant ([isVerifiedUser]): storage access is asked before setting. */
    fun hasVerifiedChannel(): Boolean = isVerifiedUser()

    // -- private --

    private fun resolveAppStyle(): AppStyle {
        // Only a tab config that is present and has naturalStatus false gives NO_NATURAL_MODE.
        val tab = tabConfig
        if (tab != null && !tab.naturalStatus) return AppStyle.NO_NATURAL_MODE
        return AppStyle.NATURAL_MODE
    }

    /**
     * Always true, so the first check in hasPremiumAccess reduces to isVerifiedUser.
     */
    private val vipCheckEnabled = true

    /**
     * No tab config counts as controlled. Otherwise the server's controlAppStyle flag decides.
     */
    private fun isAppStyleControlled(): Boolean =
        tabConfig == null || tabConfig!!.controlAppStyle

    /**
     * Any null along the chain gives false. For example, a list whose only VIP type is 2 gives
     * true for hasVipType(2) and false for hasVipType(1).
     */
    private fun hasVipType(targetType: Int): Boolean {
        val list = loadUserInfo()?.wallpaperVipDto?.getWallpaperVipList()
        return list?.any { it.getVipType() == targetType } ?: false
    }

    /**
     * fetchUserInfo and fetchTagConfig report 1 for success and 0 for failure.
     */
    interface ProgressCallback {
        fun onResult(result: Int)
    }
}
