/*
 * Starts the Sensors Data analytics SDK once the privacy prompt is accepted and ties every event
 * to app and device identity. init picks the debug or production server, starts the SDK, and then
 * in a fixed order sets the distinct id, sends a one-time profile, registers super properties, an
 * event listener and a track callback, tracks fragment screens and records installation. State is
 * shared through the initialized flag and SettingsStore preferences: one key limits the profile to
 * the first run, and another holds the day of year so device info is uploaded at most once a day.
 */
package unnamed

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import androidx.core.text.util.AESUtils
import com.blankj.utilcode.util.AppUtils
import com.pipi.wallpaper.base.DeviceInformation
import com.sensorsdata.analytics.android.sdk.SAConfigOptions
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import com.sensorsdata.analytics.android.sdk.SensorsDataTrackEventCallBack
import com.sensorsdata.analytics.android.sdk.listener.SAEventListener
import java.io.IOException
import java.util.Calendar
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Response
import org.json.JSONObject

object SensorsAnalytics {
    private var initialized = false

    private val productionServerUrl = StringDecoder.decrypt("")
    private val debugServerUrl = StringDecoder.decrypt("")
    private val firstLaunchKey = StringDecoder.decrypt("")

    fun init(context: Context) {
        // The flag is set only after the privacy check passes, so a call made before acceptance
        // can be repeated once the user accepts.
        if (!StartupManager.isPrivacyAccepted() || initialized) return
        initialized = true

        val config = AppConfig
        val options = SAConfigOptions(if (config.isDebugMode()) debugServerUrl else productionServerUrl)
            .enableHeatMap(true)
            // auto-track event type bit mask
            .setAutoTrackEventType(11)
            .enableLog(config.isDebugMode())
        // Every sharedInstance call below works on the instance started here, so this call has to
        // come first.
        SensorsDataAPI.startWithConfigOptions(context, options)

        // Runs before the profile and super properties, so they are recorded under the id from
        // buildDistinctId.
        identifyUser()
        SensorsDataAPI.sharedInstance().enableLog(config.isDebugMode())
        uploadProfileOnce()
        buildSuperProperties()
        registerEventListener()
        registerTrackCallback()
        trackAppViewScreen()

        SensorsDataAPI.sharedInstance().trackInstallation(StringDecoder.decrypt(""))
    }

    private fun trackAppViewScreen() {
        try {
            SensorsDataAPI.sharedInstance().trackFragmentAppViewScreen()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Builds a GET URL from a debug or production base, decoded separators, the device id
     * encrypted with androidx AESUtils rather than AesCipher, and the app id. A new OkHttpClient
     * sends it asynchronously, tagged with the current time in milliseconds, and only logs the
     * failure or the response code and message.
     */
    private fun uploadDeviceInfo() {
        val urlBuilder = StringBuffer()
        val config = AppConfig
        if (config.isDebugMode()) {
            urlBuilder.append(StringDecoder.decrypt(""))
        } else {
            urlBuilder.append(StringDecoder.decrypt(""))
        }
        val query = urlBuilder
            .append(StringDecoder.decrypt(""))
            .append(StringDecoder.decrypt(""))
            .append(AESUtils.encrypt(DeviceInformation.getDeviceId()))
            .append(StringDecoder.decrypt(""))
            .append(config.getAppId())

        val request = okhttp3.Request.Builder().tag(System.currentTimeMillis().toString())
            .url(query.toString()).build()

        OkHttpClient.Builder().build().newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                Logger.log(StringDecoder.decrypt(""), StringDecoder.decrypt(""))
            }

            override fun onResponse(call: Call, response: Response) {
                Logger.log(
                    StringDecoder.decrypt(""),
                    StringDecoder.decrypt("") + response.code +
                            StringDecoder.decrypt("") + response.message + "}"
                )
            }
        })
    }

    /**
     * The preference defaults to true, so the first run passes; it is set to false before the
     * profile is built, so later inits skip it. profileSetOnce leaves any property that already
     * has a value unchanged.
     */
    private fun uploadProfileOnce() {
        if (SettingsStore.getPreferences().getBoolean(firstLaunchKey, true)) {
            SettingsStore.getPreferences().put(firstLaunchKey, false)
            val props = JSONObject().apply {
                put(StringDecoder.decrypt(""), AppConfig.getAppId())
                put(StringDecoder.decrypt(""), AppConfig.getAppSecret())
                put(StringDecoder.decrypt(""), AppUtils.getAppName())
                put(StringDecoder.decrypt(""), AppUtils.getAppVersionCode().toString())
                put(StringDecoder.decrypt(""), AppUtils.getAppVersionCode())
                put(StringDecoder.decrypt(""), StringDecoder.decrypt(""))
            }
            SensorsDataAPI.sharedInstance().profileSetOnce(props)
        }
    }

    private fun identifyUser() {
        SensorsDataAPI.sharedInstance().identify(buildDistinctId())
    }

    /**
     * If AppCore.decryptValue yields a non-empty value, the id is that value followed by the
     * device id; otherwise it is the raw app id, a decoded separator and the device id.
     */
    private fun buildDistinctId(): String {
        val sb = StringBuffer()
        val appId = AppConfig.getAppId()
        if (!TextUtils.isEmpty(AppCore.decryptValue(appId))) {
            sb.append(AppCore.decryptValue(appId))
            sb.append(DeviceInformation.getDeviceId())
        } else {
            sb.append(appId)
            sb.append(StringDecoder.decrypt(""))
            sb.append(DeviceInformation.getDeviceId())
        }
        return sb.toString()
    }

    /**
     * Super properties are attached to every event tracked after registration.
     */
    private fun buildSuperProperties() {
        val props = JSONObject().apply {
            put(StringDecoder.decrypt(""), AppConfig.getAppId())
            put(StringDecoder.decrypt(""), AppConfig.getAppSecret())
            put(StringDecoder.decrypt(""), AppConfig.getChannel())
            put(StringDecoder.decrypt(""), AppConfig.getAppSecret())
            put(StringDecoder.decrypt(""), false)
            put(StringDecoder.decrypt(""), AppConfig.getAppId())
            put(StringDecoder.decrypt(""), AppUtils.getAppVersionCode().toString())
            put(StringDecoder.decrypt(""), AppUtils.getAppVersionCode())
            put(StringDecoder.decrypt(""), 164)
        }
        registerSuperProperties(props)
    }

    /**
     * Public, so other code can add more super properties to the same SDK instance.
     */
    fun registerSuperProperties(obj: JSONObject) {
        SensorsDataAPI.sharedInstance().registerSuperProperties(obj)
    }

    private fun registerEventListener() {
        SensorsDataAPI.sharedInstance().addEventListener(object : SAEventListener {
            // optString gives an empty string for a missing key, so event is null only when
            // eventObj is null; the substring match is case-sensitive and schedules a flush 1000
            // ms later on the main thread.
            override fun trackEvent(eventObj: JSONObject?) {
                val event = eventObj?.optString(StringDecoder.decrypt(""))
                if (event != null && event.contains(StringDecoder.decrypt(""), false)) {
                    Handler(Looper.getMainLooper()).postDelayed({
                        SensorsDataAPI.sharedInstance().flush()
                    }, 1000)
                }
            }
            override fun identify() {}
            override fun login() {}
            override fun logout() {}
            override fun resetAnonymousId() {}
        })
    }

    private fun registerTrackCallback() {
        SensorsDataAPI.sharedInstance().setTrackEventCallBack(object : SensorsDataTrackEventCallBack {
            // Returns true on every path, so no event is dropped here; the check below only
            // decides whether to upload extra data.
            override fun onTrackEvent(eventName: String?, eventProperties: JSONObject?): Boolean {
                if (eventName != null && (eventName == StringDecoder.decrypt("") || eventName == StringDecoder.decrypt(""))) {
                    // Example: saved holds 45 and today is day 46, so 46 is stored, device info is
                    // uploaded and a flush runs 300 ms later; a second matching event that day
                    // returns early.
                    val dayOfYear = Calendar.getInstance().get(Calendar.DAY_OF_YEAR)
                    val saved = SettingsStore.getPreferences().getInt(StringDecoder.decrypt(""), 0)
                    if (dayOfYear == saved) return true
                    SettingsStore.getPreferences().put(
                        StringDecoder.decrypt(""),
                        Calendar.getInstance().get(Calendar.DAY_OF_YEAR)
                    )
                    uploadDeviceInfo()
                    Handler(Looper.getMainLooper()).postDelayed({
                        SensorsDataAPI.sharedInstance().flush()
                    }, 300)
                }
                return true
            }
        })
    }
}
