/*
 * Sets up the app's core services at startup and keeps the login state those services report.
 * startSession, reinitialize and syncSession each build a configuration from AppConfig values
 * through buildConfig and pass it to AppCore. Only reinitialize goes on to request a result
 * through AppCore.withRetry; handleResponse then stores loggedIn and token here and copies expire
 * and token into AppConfig. preferenceStore holds the privacy-consent flag: startSession creates
 * it, and isPrivacyAccepted creates it if it is still missing. buildPayload reads that flag and
 * adds device identifiers only when consent is stored.
 */
package unnamed

import android.app.Application
import androidx.core.text.util.AESUtils
import com.pipi.wallpaper.base.DeviceInformation
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.main.MainActivity
import org.json.JSONObject

/**
 * 应用启动管理器
 *
 * 负责启动时的初始化、登录状态的保存以及隐私协议状态的检查
 *
 * 使用单例模式，确保在应用生命周期中只有一个实例
 */
object StartupManager {

    /**
     * Starts as true, so getLoggedIn reports true until a response with code 200 replaces it; any
     * other code leaves it unchanged.
     */
    private var loggedIn = true
    /**
     * Nullable because result.token is assigned as is; getToken turns null into an empty string
     * for callers.
     */
    private var token: String? = ""
    /** 偏好设置存储 */
    private var preferenceStore: PrefsStore? = null

    /**
     * 初始化服务
     *
     * @param callback 完成回调 (可选)，成功时为200，失败时为-1
     */
    private fun initializeServices(callback: Callback3<Int>? = null) {
        // Every result given to the lambda goes to handleResponse, which reduces it to 200 or -1
        // for the optional callback.
        AppCore.withRetry(2) { result -> handleResponse(callback, result) }
    }

    /**
     * 使用默认Application构建配置
     */
    private fun buildDefaultConfig(): AdConfig2 {
        // AppConfig.application may be null; buildConfig then gets a null label through its safe
        // calls instead of throwing.
        return buildConfig(AppConfig.application)
    }

    /**
     * 构建配置
     */
    private fun buildConfig(application: Application?): AdConfig2 {
        // The setLoginCallback lambda calls onAdShown, and the timeout is fixed at 164 seconds;
        // the other values come from AppConfig, decoded strings or literals.
        val config = AdConfig2.builder()
            .setAppId(AppConfig.appId)
            .setMainAppSecret(StringDecoder.decrypt(""))
            .setSticky(true)
            .setMainAppKey(AppConfig.appKey)
            .setDebug(true)
            .setType(1)
            .setUrl(StringDecoder.decrypt(""))
            .setChannel(AppConfig.channelId)
            .setLabel(application?.resources?.getString(R.string.app_name))
            .setHost(StringDecoder.decrypt(""))
            .setTimeoutSeconds(164)
            .setNote(StringDecoder.decrypt(""))
            .setDeviceId(StringDecoder.decrypt(""))
            .setPattern(StringDecoder.decrypt(""))
            .setContentAppKey("")
            .setEnabled(true)
            .setUnionAppKey(AppConfig.apiKey)
            .setActivityClass(MainActivity::class.java)
            .setMediaAppKey(AppConfig.secretKey)
            .setLoginCallback{onAdShown()}
            .setAllowed(true)
            .setEnabled(true)
            .setIconUrl(StringDecoder.decrypt(""))
            .setFallback("")
            .setQuery("")
            .setOpenAppId("")
            .setSubtitle("")
            .setReason("")
            .setBidAppId(StringDecoder.decrypt(""))
            .setRegion(StringDecoder.decrypt(""))
            .setDescription("")
            .setDetail(StringDecoder.decrypt(""))
            .setFormat(StringDecoder.decrypt(""))
            .build()


        return config
    }

    private fun onAdShown() {
    }

    /**
     * 处理响应结果
     */
    private fun handleResponse(callback: Callback3<Int>?, result: ConfigInfo) {

        // Only code 200 counts as success, so codes such as 0 or 500 all lead to callback -1 and
        // leave loggedIn, token and AppConfig untouched.
        if(result.code == 200){
            Tag.log(StringDecoder.decrypt("") + result.loggedIn + StringDecoder.decrypt("") + result.token + StringDecoder.decrypt("") + result.expire)
            // 保存用户登录状态
            loggedIn = result.loggedIn
            token = result.token
            AppConfig.expire = result.expire
            // The token is kept both here and in AppConfig, while expire is stored only in
            // AppConfig.
            AppConfig.token = result.token
            Tag.info(StringDecoder.decrypt("") + loggedIn)
            Tag.info(StringDecoder.decrypt("") + result.token)
            val defaultProperties = JSONObject()
            AppConfig.channelId
            defaultProperties.put(StringDecoder.decrypt(""), AppConfig.appKey)
            // A one-entry object holding AppConfig.appKey is merged into the AnalyticsReporter
            // store on every successful response.
            AnalyticsReporter.getInstance().mergeIntoStore(defaultProperties)
            // The callback runs after all state is saved, so a caller that reads getToken inside
            // it sees the new token.
            callback?.call(200)
        }else{
            callback?.call(-1)
        }
    }

    private fun buildPayload(): JSONObject {
        // The time is read once, so the timestamp field and the signature below share the same
        // value.
        val currentTime = System.currentTimeMillis()
        val textJson = JSONObject()
        textJson.put(StringDecoder.decrypt(""), AppConfig.appId)
        textJson.put(StringDecoder.decrypt(""), AppConfig.appId)
        // Without stored consent, the encrypted device id and the signature become empty strings,
        // though the keys are still written.
        textJson.put(StringDecoder.decrypt(""), if (isPrivacyAccepted()) AESUtils.encrypt(DeviceInformation.getDeviceId()) else "")
        textJson.put(StringDecoder.decrypt(""), currentTime)
        textJson.put(StringDecoder.decrypt(""), if (isPrivacyAccepted()) AESUtils.generateSign(currentTime, StringDecoder.decrypt("")) else "")
        textJson.put(StringDecoder.decrypt(""), StringDecoder.decrypt(""))
        textJson.put(StringDecoder.decrypt(""), StringDecoder.decrypt(""))
        textJson.put(StringDecoder.decrypt(""), AppVersionInfo.getVersionName(AppConfig.appContext))
        textJson.put(StringDecoder.decrypt(""), AppVersionInfo.getVersionCode(AppConfig.appContext))
        // The version code goes in twice, once as a number and once as its string form.
        textJson.put(StringDecoder.decrypt(""), AppVersionInfo.getVersionCode(AppConfig.appContext).toString())
        textJson.put(StringDecoder.decrypt(""), AppVersionInfo.getVersionName(AppConfig.appContext))
        textJson.put(StringDecoder.decrypt(""), DeviceInformation.getModel())
        textJson.put(StringDecoder.decrypt(""), DeviceInformation.getModel())
        textJson.put(StringDecoder.decrypt(""), DeviceInformation.osVersion)
        textJson.put(StringDecoder.decrypt(""), DeviceInformation.screenWidth)
        textJson.put(StringDecoder.decrypt(""), AppVersionInfo.getBuildType())
        textJson.put(StringDecoder.decrypt(""), StringDecoder.decrypt(""))
        textJson.put(StringDecoder.decrypt(""), AppConfig.channelId)
        textJson.put(StringDecoder.decrypt(""),AppConfig.channelId)
        textJson.put(StringDecoder.decrypt(""), AppConfig.channelId)
        textJson.put(StringDecoder.decrypt(""), DeviceInformation.osVersion)
        textJson.put(StringDecoder.decrypt(""), DeviceInformation.getNetworkType())
        textJson.put(StringDecoder.decrypt(""), DeviceInformation.getLanguage())
        textJson.put(StringDecoder.decrypt(""), DeviceInformation.getTimeZone())
        return textJson
    }

    /**
     * 初始化并创建偏好设置存储
     */
    fun startSession(){
        // startSession passes true and uses initialize, while reinitialize and syncSession pass
        // false and use initializeFull.
        AppCore.setupAdsPlaceholder(AppConfig.application, true)
        AppCore.initialize(AppConfig.application,buildDefaultConfig())
        // The store is created after AppCore setup, so isPrivacyAccepted calls made before this
        // point create it themselves.
        preferenceStore = PrefsStore(AppConfig.appContext, StringDecoder.decrypt(""))
    }

    fun reinitialize(callback: Callback3<Int>? = null){
        AppCore.setupAdsPlaceholder(AppConfig.application, false)
        AppCore.initializeFull(AppConfig.application,buildDefaultConfig())
        // The service call runs after full initialization; its result reaches callback through
        // handleResponse.
        initializeServices(callback)
    }

    /**
     * Same setup as reinitialize but without the service call, so login state is not refreshed and
     * no callback runs.
     */
    fun syncSession(){
        AppCore.setupAdsPlaceholder(AppConfig.application, false)
        AppCore.initializeFull(AppConfig.application,buildDefaultConfig())
    }

    fun getLoggedIn(): Boolean {
        return loggedIn
    }

    fun getToken(): String {
        return this.token?:""
    }

    /**
     * 判断用户是否已同意隐私协议
     * @return true: 已同意 false: 未同意
     */
    fun isPrivacyAccepted(): Boolean {
        // 确保store已初始化
        if (preferenceStore == null) {
            // Creating the store lazily lets the consent check work even if startSession has not
            // run yet.
            preferenceStore = PrefsStore(AppConfig.appContext, StringDecoder.decrypt(""))
        }
        // 从本地存储读取，默认为false
        return preferenceStore!!.getBoolean(StringDecoder.decrypt(""), false)
    }
}
