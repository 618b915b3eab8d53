/*
 * Keeps one shared StorageState current with battery, screen brightness, Wi-Fi, Bluetooth and
 * mobile-data readings, and also listens for a set of further broadcast actions. It then announces
 * changes as one merged DeviceStatusEvent on the EventBus. register must be called before any of
 * this works. Each listener writes the current value into deviceState before it subscribes, so
 * snapshotState returns real values before any broadcast arrives. After that, every handler
 * updates deviceState and calls scheduleUpdate with a tag. The tags collect in pendingActions, and
 * one event carrying all of them is posted 500 ms after the last call.
 */
package com.dalritro.pipi.wallpaper.widget_new.monitor

import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.database.ContentObserver
import android.net.wifi.WifiManager
import android.os.BatteryManager
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.telephony.PhoneStateListener
import android.telephony.TelephonyManager
import android.util.Log
import com.dalritro.pipi.wallpaper.MainApplication
import org.greenrobot.eventbus.EventBus
import unnamed.DeviceStatusEvent
import unnamed.StorageState
import unnamed.StringDecoder

class DeviceStatusMonitor {
    /**
     * Every receiver and observer below writes into this one instance in place, while
     * snapshotState hands callers copy() of it.
     */
    private var deviceState = StorageState()
    /**
     * A set, so a tag raised many times within one 500 ms window appears once in the posted event;
     * filled by scheduleUpdate and drained by pendingRunnable.
     */
    private val pendingActions = hashSetOf<String>()

    /**
     * Unlike the other listeners, this one stores nothing in deviceState; it only schedules an
     * event.
     */
    private val timeChangeReceiver = object : BroadcastReceiver() {
        fun register(context: Context) {
            val filter = IntentFilter().apply {
                addAction(StringDecoder.decrypt(""))
                addAction(StringDecoder.decrypt(""))
                addAction(StringDecoder.decrypt(""))
                addAction(StringDecoder.decrypt(""))
            }
            context.registerReceiver(this, filter)
        }

        override fun onReceive(context: Context?, intent: Intent?) {
            context ?: return
            intent ?: return

            // Three matched actions share one tag and a fourth gets another; any other action
            // falls through without scheduling anything.
            when (intent.action) {
                StringDecoder.decrypt(""),
                StringDecoder.decrypt(""),
                StringDecoder.decrypt("") -> scheduleUpdate(StringDecoder.decrypt(""))
                StringDecoder.decrypt("") -> scheduleUpdate(StringDecoder.decrypt(""))
            }
        }
    }

    private val batteryChangeReceiver = object : BroadcastReceiver() {
        fun register(context: Context) {
            val manager = context.getSystemService(StringDecoder.decrypt("")) as BatteryManager
            // Record initial state, without updating
            val percent = manager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY)
            // Seeds the battery value synchronously from BATTERY_PROPERTY_CAPACITY, so it is set
            // before the first broadcast.
            deviceState.refreshStorage(percent)

            context.registerReceiver(this, IntentFilter(StringDecoder.decrypt("")))
        }

        override fun onReceive(context: Context?, intent: Intent?) {
            context ?: return
            intent ?: return

            // A non-matching action is only logged and changes no state.
            if (intent.action != StringDecoder.decrypt("")) {
                Log.d(StringDecoder.decrypt(""), intent.action.toString())
                return
            }

            // Calculate percentage
            val level = intent.getIntExtra(StringDecoder.decrypt(""), 0)
            val total = intent.getIntExtra(StringDecoder.decrypt(""), 0)
            // Multiplying before dividing keeps integer precision: level 37 of total 50 gives 3700
            // / 50 = 74, and level 1 of 3 truncates to 33.
            deviceState.refreshStorage(level * 100 / total)
            scheduleUpdate(StringDecoder.decrypt(""))
        }
    }

    private val brightnessObserver = object : ContentObserver(Handler(Looper.getMainLooper())) {
        // Read once, when the enclosing monitor is constructed, so MainApplication.currentApp must
        // already be set by then.
        val maxBrightness: Int

        init {
            // Read max brightness value
            val app = MainApplication.currentApp.applicationContext
            maxBrightness = app.resources.getInteger(
                app.resources.getIdentifier(
                    StringDecoder.decrypt(""),
                    StringDecoder.decrypt(""),
                    StringDecoder.decrypt("")
                )
            )
        }

        fun register(context: Context) {
            val brightness = readBrightnessPercent()
            deviceState.updateCount(brightness)
            // The true flag also delivers changes for descendant URIs of this setting.
            context.contentResolver.registerContentObserver(
                Settings.System.getUriFor(StringDecoder.decrypt("")),
                true,
                this
            )
        }

        // Runs on the main looper, because that is the Handler passed to the ContentObserver.
        override fun onChange(selfChange: Boolean) {
            super.onChange(selfChange)
            deviceState.updateCount(readBrightnessPercent())
            scheduleUpdate(StringDecoder.decrypt(""))
        }

        private fun readBrightnessPercent(): Int {
            return try {
                val rawLight = Settings.System.getInt(
                    MainApplication.currentApp.contentResolver,
                    StringDecoder.decrypt("")
                )
                // Scales the raw setting to a percentage: raw 128 with max 255 gives 128 / 255 *
                // 100 = 50.19, truncated to 50. If max is zero or below, the raw value is returned
                // unscaled.
                return if (maxBrightness > 0) (rawLight.toFloat() / maxBrightness * 100).toInt() else rawLight
            } catch (e: Exception) {
                e.printStackTrace()
                0
            }
        }
    }

    private val wifiReceiver = object : BroadcastReceiver() {
        fun register(context: Context) {
            val manager = context.applicationContext.run {
                getSystemService(StringDecoder.decrypt(""))
            } as WifiManager
            // Seeds the Wi-Fi value from isWifiEnabled before listening.
            deviceState.updateEnabled(manager.isWifiEnabled)
            val filter = IntentFilter().apply {
                addAction(StringDecoder.decrypt(""))
            }
            context.registerReceiver(this, filter)
        }

        override fun onReceive(context: Context?, intent: Intent?) {
            context ?: return
            intent ?: return
            if (intent.action == StringDecoder.decrypt("")) {
                // A missing extra defaults to DISABLED and counts as off. Transitional or unknown
                // states return false, so only settled on/off changes schedule an event.
                val isUpdate = when (intent!!.getIntExtra(
                    StringDecoder.decrypt(""),
                    WifiManager.WIFI_STATE_DISABLED
                )) {
                    WifiManager.WIFI_STATE_ENABLED -> { deviceState.updateEnabled(true); true }
                    WifiManager.WIFI_STATE_DISABLED -> { deviceState.updateEnabled(false); true }
                    else -> false
                }

                if (isUpdate) scheduleUpdate(StringDecoder.decrypt(""))
            }
        }
    }

    private val bluetoothReceiver = object : BroadcastReceiver() {
        fun register(context: Context) {
            // A null default adapter is recorded the same as Bluetooth being off.
            val deviceEnabled = BluetoothAdapter.getDefaultAdapter()?.isEnabled ?: false
            deviceState.updateLocked(deviceEnabled)
            val filter = IntentFilter().apply {
                addAction(StringDecoder.decrypt(""))
            }
            context.registerReceiver(this, filter)
        }

        override fun onReceive(context: Context?, intent: Intent?) {
            // With no null checks here, a null intent simply makes this comparison false.
            if (intent?.action == StringDecoder.decrypt("")) {
                // A missing extra defaults to ERROR, which lands in else. Turning-on and
                // turning-off states are also ignored.
                val isUpdate = when (intent!!.getIntExtra(
                    StringDecoder.decrypt(""),
                    BluetoothAdapter.ERROR
                )) {
                    BluetoothAdapter.STATE_ON -> {
                        deviceState.updateLocked(true)
                        true
                    }
                    BluetoothAdapter.STATE_OFF -> {
                        deviceState.updateLocked(false)
                        true
                    }
                    else -> false
                }

                if (isUpdate) {
                    scheduleUpdate(StringDecoder.decrypt(""))
                }
            }
        }
    }

    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }
    /**
     * The same Runnable instance must be reused, because removeCallbacks matches by identity; lazy
     * guarantees that. The set is copied before clearing so the posted list is independent of
     * later additions.
     */
    private val pendingRunnable by lazy {
        Runnable {
            // Trigger update
            val actions = ArrayList(pendingActions)
            pendingActions.clear()
            EventBus.getDefault().post(DeviceStatusEvent(actions))
        }
    }

    /**
     * Forces an event tagged UPDATE_TAG even when nothing changed; it is still subject to the 500
     * ms delay and merged with other pending tags.
     */
    fun requestUpdate() {
        scheduleUpdate(UPDATE_TAG)
    }

    fun register(context: Context) {
        // Register receivers for various status
        timeChangeReceiver.register(context)
        batteryChangeReceiver.register(context)
        brightnessObserver.register(context)
        wifiReceiver.register(context)
        bluetoothReceiver.register(context)
        registerPhoneListener(context)
    }

    /**
     * Returns a non-reference copy of current device status.
     */
    fun snapshotState(): StorageState {
        return deviceState.copy()
    }

    @SuppressLint("MissingPermission")
    private fun registerPhoneListener(context: Context) {
        val manager = context.getSystemService(StringDecoder.decrypt("")) as TelephonyManager
        //通过反射获取数据连接状态
        var isDataConn = false
        try {
            @Suppress("PrivateApi")
            val telephonyManagerClass = TelephonyManager::class.java
            // Any failure here, whether from lookup, access or invocation, leaves isDataConn
            // false, and a non-Boolean result also becomes false through as?.
            val dataStateMethod =
                telephonyManagerClass.getDeclaredMethod(StringDecoder.decrypt(""))
            isDataConn = dataStateMethod.invoke(manager) as? Boolean ?: false
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Seeds the data-connection value before the listener is attached.
        deviceState.updateVisible(isDataConn)
        // Register phone listener
        manager.listen(object : PhoneStateListener() {
            @SuppressLint("MissingPermission")
            override fun onDataConnectionStateChanged(state: Int) {
                super.onDataConnectionStateChanged(state)
                // Connecting and suspended states are ignored. The value stored is re-read through
                // reflection instead of being taken from state.
                if (state == TelephonyManager.DATA_DISCONNECTED || state == TelephonyManager.DATA_CONNECTED) {
                    //通过反射获取数据连接状态
                    var isDataCon = false
                    try {
                        @Suppress("PrivateApi")
                        val telephonyManagerClass = TelephonyManager::class.java
                        val dataStateMethod =
                            telephonyManagerClass.getDeclaredMethod(
                                StringDecoder.decrypt("")
                            )
                        isDataCon = dataStateMethod.invoke(manager) as? Boolean ?: false
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                    deviceState.updateVisible(isDataCon)
                    scheduleUpdate(StringDecoder.decrypt(""))
                }
            }
        }, PhoneStateListener.LISTEN_DATA_CONNECTION_STATE)
    }

    /**
     * Each call pushes the event back: calls at 0, 200 and 400 ms produce a single event at 900 ms
     * carrying every distinct tag from the three calls.
     */
    fun scheduleUpdate(actionType: String) {
        pendingActions.add(actionType)
        // Clear pending update
        mainHandler.removeCallbacks(pendingRunnable)
        // Schedule update in 500ms later
        mainHandler.postDelayed(pendingRunnable, 500)
    }

    companion object {
        @JvmField
        val LOG_TAG = StringDecoder.decrypt("")
        @JvmField
        val UNUSED_STRING_1 = StringDecoder.decrypt("")
        @JvmField
        val UNUSED_STRING_2 = StringDecoder.decrypt("")
        @JvmField
        val UNUSED_STRING_3 = StringDecoder.decrypt("")
        @JvmField
        val UNUSED_STRING_4 = StringDecoder.decrypt("")
        @JvmField
        val UNUSED_STRING_5 = StringDecoder.decrypt("")
        @JvmField
        val UNUSED_STRING_6 = StringDecoder.decrypt("")
        @JvmField
        val UNUSED_STRING_7 = StringDecoder.decrypt("")
        /**
         * The tag sent by requestUpdate.
         */
        @JvmField
        val UPDATE_TAG = StringDecoder.decrypt("")
    }
}
