/*
 * Shows a full-screen popup that loads a web page into a KuYinWebView and turns messages from that
 * page into calls on a KuYinCallback. The page URL is built once, lazily, from a decoded prefix
 * plus a device-specific id. onCreate loads that URL and registers a KuYinJsInject bridge whose
 * listener moves to the main thread before closing the popup or dispatching a result. onShow and
 * onDismiss each send an analytics event, and onShow also sets a flag through FlagPrefs.
 */
package com.dalritro.pipi.wallpaper.ky.dialog

import android.app.Activity
import com.blankj.utilcode.util.GsonUtils
import com.pipi.wallpaper.base.DeviceInformation
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.expand.runInMainThread
import com.dalritro.pipi.wallpaper.ky.KuYinJsInject
import com.dalritro.pipi.wallpaper.ky.KuYinWebView
import com.dalritro.pipi.wallpaper.ky.ResultBean
import unnamed.AnalyticsHelper
import unnamed.AppConfig
import unnamed.FlagPrefs
import unnamed.KuYinCallback
import unnamed.KuYinJsListener
import unnamed.StringDecoder

class KuYinDialog : BaseFullScreenPopupView {

    var activity: Activity

    var kuYinCallback: KuYinCallback

    /**
     * Computed on first access, which is the log call in onCreate, so the UUID prefix and device
     * id are read then rather than at construction.
     */
    val url: String by lazy {
        if (AppConfig.isTestEnvironment()) StringDecoder.decrypt("") + getCustomUUID() else StringDecoder.decrypt("") + getCustomUUID()
    }

    constructor(activity: Activity, callback: KuYinCallback) : super(activity) {
        this.activity = activity
        this.kuYinCallback = callback
    }

    private fun getCustomUUID(): String {
        // Joins the configured prefix and the device id with an underscore; for example, prefix
        // "a" and id "123" give "a_123".
        return AppConfig.getUuidPrefix() + "_" + DeviceInformation.getDeviceId()
    }

    override fun onCreate() {
        super.onCreate()
        Tag.log(StringDecoder.decrypt("") + url)
        findViewById<KuYinWebView<*>>(R.id.kyWb).loadUrl(url)
        // Both listener callbacks go through runInMainThread before touching the popup, since
        // dismissing a view has to happen on the UI thread.
        findViewById<KuYinWebView<*>>(R.id.kyWb).addJsInterface<Any>(KuYinJsInject().apply {
            setListener(object : KuYinJsListener {
                override fun close() {
                    runInMainThread { closeDialog() }
                }

                override fun subscribeResult(orderId: String) {
                    Tag.log(StringDecoder.decrypt("") + orderId)

                    runInMainThread {
                        dispatchResult(orderId)
                    }
                }
            })
        }, StringDecoder.decrypt(""))
        attachWebView()
    }

    private fun attachWebView() {

    }

    private fun closeDialog() {
        dismiss()
    }

    override fun onShow() {
        super.onShow()
        FlagPrefs.setFlagSet()
        AnalyticsHelper.track2(
            StringDecoder.decrypt(""),
            AnalyticsHelper.buildParams(
                StringDecoder.decrypt(""),
                StringDecoder.decrypt(""),
                actionType = StringDecoder.decrypt("")
            )
        )
    }

    override fun onDismiss() {
        super.onDismiss()
        AnalyticsHelper.track2(
            StringDecoder.decrypt(""),
            AnalyticsHelper.buildParams(
                StringDecoder.decrypt(""),
                StringDecoder.decrypt(""),
                StringDecoder.decrypt(""),
                StringDecoder.decrypt("")
            )
        )
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_ku_yin
    }

    /**
     * 根据结果执行操作
     */
    private fun dispatchResult(orderId: String) {
        // Dismisses before parsing, so the popup closes whatever result the page reports.
        dismiss()
        val result: ResultBean = GsonUtils.fromJson(orderId, ResultBean::class.java)
        // The first decoded value reports opened and the second reports success; the third and any
        // value that matches none of them both report fail.
        when (result.result) {
            StringDecoder.decrypt("") -> {
                kuYinCallback.opened()
            }
            StringDecoder.decrypt("") -> {
                kuYinCallback.success()
            }
            StringDecoder.decrypt("") -> {
                kuYinCallback.fail()
            }
            else -> {
                kuYinCallback.fail()
            }
        }
    }
}
