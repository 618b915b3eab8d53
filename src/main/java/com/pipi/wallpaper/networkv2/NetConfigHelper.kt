package com.pipi.wallpaper.networkv2

import android.app.Application
import com.drake.net.NetConfig
import unnamed.EventTracker
import unnamed.GsonResponseConverter

/** Sets up drake Net for the app: the API host and the converter of the server's {success, code, msg, data}. */
object NetConfigHelper {
    @JvmStatic
    fun init(application: Application) {
        val host = System.getProperty(EventTracker.BASE_URL_PROPERTY) ?: "https://api.service.example/"
        NetConfig.initialize(host, application)
        NetConfig.converter = GsonResponseConverter()
    }
}
