/*
 * Runs a service that starts MyForegroundService and registers one broadcast receiver for two
 * actions on the application context when it is created, then unregisters it when destroyed. The
 * receiver reacts to the first action by passing the broadcast's BluetoothDevice extra to
 * AirpodsManager.onDeviceConnected, and to the second by calling AirpodsManager.init again.
 * Binding is not offered, so the service can only be started.
 */
package com.dalritro.pipi.wallpaper.widget_new

import android.app.Service
import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.IBinder
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.base.MyForegroundService
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.widget_new.utils.airpods.AirpodsManager
import unnamed.StringDecoder.decrypt

class AirpodsService : Service() {

    override fun onCreate() {
        super.onCreate()
        MyForegroundService.start(this)
        val c = MainApplication.currentApp
        val intentFilterWifi = IntentFilter()
        intentFilterWifi.addAction(
            decrypt("")
        )

        intentFilterWifi.addAction(
            decrypt("")
        )
        // The receiver is registered on the application context, not the service, so onDestroy
        // must unregister it from that same context.
        c.registerReceiver(receiver, intentFilterWifi)
        Tag.log(decrypt(""))
    }

    override fun onDestroy() {
        super.onDestroy()
        MainApplication.currentApp.unregisterReceiver(receiver)
        Tag.log(decrypt(""))
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        return super.onStartCommand(intent, flags, startId)
    }

    /**
     * Property initializers run at construction, so this instance exists before onCreate registers
     * it; the same instance must be passed to unregisterReceiver, or Android throws.
     */
    private val receiver =  BluetoothConnectReceiver()
    inner class BluetoothConnectReceiver: BroadcastReceiver(){
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent == null) return
            when (intent.action) {
                decrypt("") -> {
                    // A broadcast without the device extra is dropped here rather than passed on
                    // as null.
                    val device =
                        intent.getParcelableExtra<BluetoothDevice>(
                            decrypt("")
                        ) ?: return
                    AirpodsManager.getInstanceLazy().onDeviceConnected(device)
                }
                decrypt("") -> {
                    AirpodsManager.getInstanceLazy().init()
                }
            }
        }
    }
}
