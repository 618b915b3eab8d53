// Stands in for drake Net's NetConfig (com.drake:net, not served): the application, the host that relative
// paths are resolved against, the OkHttp client and the converter of answers.
package com.drake.net

import android.app.Application
import android.content.Context
import com.drake.net.convert.NetConverter
import okhttp3.OkHttpClient
import java.util.concurrent.TimeUnit

object NetConfig {
    lateinit var app: Application

    var host: String = ""

    var okHttpClient: OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(15, TimeUnit.SECONDS)
        .readTimeout(15, TimeUnit.SECONDS)
        .build()

    var converter: NetConverter = NetConverter.DEFAULT

    /** Sets the host and the application; [config] adjusts the OkHttp client. */
    fun initialize(host: String = "", context: Context? = null, config: OkHttpClient.Builder.() -> Unit = {}) {
        this.host = host
        if (context != null) app = context.applicationContext as Application
        okHttpClient = okHttpClient.newBuilder().apply(config).build()
    }
}
