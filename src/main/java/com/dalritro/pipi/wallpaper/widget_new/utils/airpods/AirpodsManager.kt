package com.dalritro.pipi.wallpaper.widget_new.utils.airpods

import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import android.content.Context
import android.content.Intent
import android.graphics.PixelFormat
import android.os.Build
import android.provider.Settings
import android.view.Gravity
import android.view.WindowManager
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.Utils
import com.dalritro.pipi.wallpaper.widget_new.AirpodsService
import com.dalritro.pipi.wallpaper.widget_new.bean.AirpodsConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.airpods.AirpodsPopView

/**
 * The AirPods pop-up: keeps the chosen style ([AirpodsConfig]) and, while one is set, runs [AirpodsService], which
 * reports Bluetooth connections here; a connected headset then gets the pop-up over other apps.
 */
class AirpodsManager private constructor() {

    private val context: Context get() = Utils.getApp()

    /** The saved style; empty when none is set. */
    val config: AirpodsConfig
        get() = try {
            GsonUtils.fromJson(SPUtils.getInstance().getString(KEY_CONFIG), AirpodsConfig::class.java) ?: AirpodsConfig()
        } catch (e: Exception) {
            AirpodsConfig()
        }

    fun hasConfig(): Boolean = config.widgetCode.isNotEmpty()

    fun saveConfig(config: AirpodsConfig) {
        SPUtils.getInstance().put(KEY_CONFIG, GsonUtils.toJson(config))
        restartServiceIfConfigured()
    }

    fun clearConfig() {
        SPUtils.getInstance().remove(KEY_CONFIG)
        context.stopService(Intent(context, AirpodsService::class.java))
    }

    /** Starts the Bluetooth listener when a style is set. */
    fun restartServiceIfConfigured() {
        if (!hasConfig()) return
        try {
            context.startService(Intent(context, AirpodsService::class.java))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /** Bluetooth switched on again: nothing is connected yet, so a pop-up still showing goes. */
    fun init() {
        popView?.dismiss(true)
    }

    /** A headset connected: show the pop-up in the saved style with the device's name. */
    @SuppressLint("MissingPermission")
    fun onDeviceConnected(device: BluetoothDevice) {
        if (!hasConfig()) return
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(context)) return
        val style = AirpodsStyleEnum.values().firstOrNull { it.widgetCode == config.widgetCode } ?: return
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        popView?.dismiss(true)
        val view = AirpodsPopView(context)
        view.setAirpodsStyle(style.resName)
        view.setDeviceName(config.customName.ifEmpty { device.name ?: "" })
        view.setAirpodsViewClickListener { view.dismiss() }
        val params = WindowManager.LayoutParams(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.WRAP_CONTENT,
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
            else @Suppress("DEPRECATION") WindowManager.LayoutParams.TYPE_PHONE,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
            PixelFormat.TRANSLUCENT
        ).apply { gravity = Gravity.BOTTOM }
        windowManager.addView(view, params)
        view.showWithAnimation()
        popView = view
    }

    private var popView: AirpodsPopView? = null

    companion object {
        private const val KEY_CONFIG = "airpods_config"

        @JvmStatic
        val instance: AirpodsManager by lazy { AirpodsManager() }

        @JvmStatic
        fun getInstanceLazy(): AirpodsManager = instance
    }
}
