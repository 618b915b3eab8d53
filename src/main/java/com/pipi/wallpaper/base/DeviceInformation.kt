/*
 * Gathers device facts for the server from the application context that Utils.getApp returns.
 * These are a device id kept in private shared preferences, the build model, brand and release,
 * the screen size and density, the default locale's language and time zone, and the transport of
 * the active network. getDeviceInfo packs the id, model, brand and system version into one JSON
 * string. Build fields that are null come back as empty strings.
 */
package com.pipi.wallpaper.base

import android.annotation.SuppressLint
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.provider.Settings
import com.blankj.utilcode.util.Utils
import java.util.Locale
import java.util.TimeZone
import java.util.UUID

/** What the app tells the server about the device: id, model, system, screen, network, locale. */
object DeviceInformation {
    /**
     * The preferences file and key that hold the id. After the first call stores it, later calls
     * return the same value.
     */
    private const val PREFS = "device_information"
    private const val KEY_ID = "device_id"

    private val context: Context
        get() = Utils.getApp()

    /** ANDROID_ID, or an id made once for this install when the system gives none. */
    @SuppressLint("HardwareIds")
    @JvmStatic
    fun getDeviceId(): String {
        val prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        // Once an id is stored it is returned at once, and ANDROID_ID is not read again.
        prefs.getString(KEY_ID, null)?.let { return it }
        val androidId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        // A null or empty ANDROID_ID, or the single fixed value written here, is replaced by a
        // random UUID with its four dashes removed, leaving 32 hex characters.
        val id = if (androidId.isNullOrEmpty() || androidId == "9774d56d682e549c") {
            UUID.randomUUID().toString().replace("-", "")
        } else {
            androidId
        }
        // apply writes to disk in the background, and the id is returned without waiting for that
        // write.
        prefs.edit().putString(KEY_ID, id).apply()
        return id
    }

    @JvmStatic
    fun getSystemVersion(): String = Build.VERSION.RELEASE ?: ""

    @JvmStatic
    val osVersion: String
        get() = getSystemVersion()

    @JvmStatic
    fun getPhoneModel(): String = Build.MODEL ?: ""

    @JvmStatic
    fun getModel(): String = Build.MODEL ?: ""

    @JvmStatic
    fun getBrand(): String = Build.BRAND ?: ""

    @JvmStatic
    @get:JvmName("screenWidthPixels")
    val screenWidth: Int
        get() = context.resources.displayMetrics.widthPixels

    @JvmStatic
    fun getScreenWidth(): Int = screenWidth

    @JvmStatic
    fun getScreenHeight(): Int = context.resources.displayMetrics.heightPixels

    @JvmStatic
    fun getLanguage(): String = Locale.getDefault().language

    @JvmStatic
    fun getTimeZone(): String = TimeZone.getDefault().id

    /** WIFI, MOBILE, ETHERNET or NONE. */
    @JvmStatic
    fun getNetworkType(): String {
        // A missing connectivity service and missing capabilities for the active network both
        // report NONE.
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return "NONE"
        val caps = cm.getNetworkCapabilities(cm.activeNetwork) ?: return "NONE"
        // The transports are checked in this order, so a network that reports both wifi and
        // cellular counts as WIFI.
        return when {
            caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> "WIFI"
            caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> "MOBILE"
            caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> "ETHERNET"
            else -> "NONE"
        }
    }

    @JvmStatic
    fun getDensity(): Float = context.resources.displayMetrics.density

    /** Device id, model, brand and system version as one JSON string (sent encrypted). */
    @JvmStatic
    fun getDeviceInfo(): String = org.json.JSONObject()
        .put("deviceId", getDeviceId()).put("model", getModel())
        .put("brand", getBrand()).put("osVersion", getSystemVersion()).toString()
}
