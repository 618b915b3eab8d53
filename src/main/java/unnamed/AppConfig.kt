package unnamed

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.pm.ApplicationInfo
import java.lang.ref.WeakReference

/**
 * The app's runtime configuration: the Application and the payload [AppConfig2] given at start
 * (MainApplication calls [initConfig]), plus what is read from the installed app (debuggable flag, channel).
 */
object AppConfig {

    private var app: Application? = null
    private var payload: AppConfig2? = null
    private var focusedActivity: WeakReference<Activity>? = null

    /** Java callers: `AppConfig.config.isDebug()`. */
    @JvmField
    val config: AppConfig = this

    /** Token and its expiry, set when the start-up config answers (StartupManager). */
    var token: String? = null
    var expire: Long = 0L

    /** Product flavour values; the build gives none, so they stay empty. */
    var style: String = ""
    private var appMode: String = ""
    private var flavor: String = ""
    private var store: String = ""
    private var appVariant: String = ""
    private var appType: String = ""
    private var userId: String = ""
    private var userType: Int = 0
    private var channelName: String = "8278340"

    @JvmStatic
    fun initConfig(application: Application, config: AppConfig2) {
        app = application
        payload = config
    }

    @JvmStatic
    fun getInstance(): AppConfig = this

    val instance: AppConfig
        @JvmName("instanceValue") get() = this

    // -- application and context --

    @JvmStatic
    fun getApplication(): Application = app ?: throw IllegalStateException("AppConfig.initConfig() not called")

    val application: Application
        @JvmName("applicationValue") get() = getApplication()

    @JvmStatic
    fun getAppContext(): Context = getApplication().applicationContext

    @JvmStatic
    fun getContext(): Context = getAppContext()

    val appContext: Context
        @JvmName("appContextValue") get() = getAppContext()

    val context: Context
        @JvmName("contextValue") get() = getAppContext()

    val applicationContext: Context
        @JvmName("applicationContextValue") get() = getAppContext()

    @JvmStatic
    fun onWindowFocus(activity: Activity) {
        focusedActivity = WeakReference(activity)
    }

    @JvmStatic
    fun getFocusedActivity(): Activity? = focusedActivity?.get()

    // -- debug --

    @JvmStatic
    fun isDebug(): Boolean {
        val a = app ?: return false
        return (a.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
    }

    val isDebug: Boolean
        @JvmName("isDebugValue") get() = isDebug()

    val isDebugEnabled: Boolean
        get() = isDebug()

    val isCanDebug: Boolean
        get() = isDebug()

    @JvmStatic
    fun isDebugMode(): Boolean = isDebug()

    @JvmStatic
    fun isLogEnabled(): Boolean = isDebug()

    @JvmStatic
    fun canShowDeviceId(): Boolean = isDebug()

    // -- environment: the payload's netMode (0 test, 1 normal, 2 release host) --

    val envType: Int
        get() = payload?.netMode ?: 1

    @JvmStatic
    fun getEnvironment(): Int = envType

    @JvmStatic
    fun isTestEnvironment(): Boolean = envType == 0

    /** Inner mode: requests ask the server for plain (not encoded) answers. */
    @JvmStatic
    fun isInnerMode(): Boolean = envType == 1

    /** True when answers come plain (inner mode), so the body is read as it is. */
    @JvmStatic
    fun shouldDecode(): Boolean = isInnerMode()

    @JvmStatic
    fun isEnabled(): Boolean = app != null

    @JvmStatic
    fun isAutoLoadEnabled(): Boolean = true

    // -- product ids and keys --

    @JvmStatic
    fun getPrdId(): String = payload?.prdId ?: ""

    @JvmStatic
    fun getProductId(): String = getPrdId()

    @JvmStatic
    fun getAppId(): String = getPrdId()

    val appId: String
        @JvmName("appIdValue") get() = getAppId()

    @JvmStatic
    fun getUuidPrefix(): String = payload?.prefix ?: ""

    @JvmStatic
    fun getUmengAppKey(): String = payload?.umengAppKey ?: ""

    @JvmStatic
    fun getUmengPushSecret(): String = payload?.umengAppSecret ?: ""

    @JvmStatic
    fun getAppSecret(): String = payload?.umengAppSecret ?: ""

    val appKey: String
        get() = getUmengAppKey()

    val apiKey: String
        get() = getUmengAppKey()

    val secretKey: String
        get() = getAppSecret()

    // -- channel --

    @JvmStatic
    fun getChannel(): String = channelName

    /** The channel the app runs under (ChannelUtils' default channel until one is set). */
    @JvmStatic
    fun setChannel(channel: String) {
        channelName = channel
    }

    val channel: String?
        @JvmName("channelValue") get() = getChannel()

    @JvmStatic
    fun getChannelId(): String = getChannel()

    val channelId: String
        @JvmName("channelIdValue") get() = getChannelId()

    @JvmStatic
    fun getActivityChannel(): String = getChannel()

    // -- product flavour --

    @JvmStatic
    fun getAppMode(): String = appMode

    @JvmStatic
    fun isPrimaryMode(): Boolean = appMode.isEmpty()

    @JvmStatic
    fun getFlavor(): String = flavor

    @JvmStatic
    fun getStore(): String = store

    @JvmStatic
    fun getAppVariant(): String = appVariant

    @JvmStatic
    fun getAppType(): String = appType

    @JvmStatic
    fun getVersionCode(): Long = AppVersionInfo.getVersionCode(getAppContext())

    @JvmStatic
    fun getUserId(): String = userId

    @JvmStatic
    fun getUserType(): Int = userType
}
