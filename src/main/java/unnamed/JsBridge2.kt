/*
 * Exposes four methods to JavaScript running in a WebView. Two of them log a page action and pass
 * it to an optional listener. The other two return request header JSON and VIP status from
 * AppConfigManager.
 */
package unnamed

import android.webkit.JavascriptInterface
import com.dalritro.pipi.wallpaper.base.constants.Tag

class JsBridge2 {
    // 成员变量是一个WebView回调接口，用于处理WebView的回调事件。
    var listener: WebCallback? = null
    @JavascriptInterface
    fun goGrantVipView() {
        Tag.logInfo(StringDecoder.decrypt(""))
        // Without a listener the page action is only logged. WebView calls these methods on its
        // own background thread, so listener callbacks arrive off the main thread.
        if (listener != null) {
            listener!!.onGrantVip()
        }
    }

    @JavascriptInterface
    fun addUserFeedBack() {
        Tag.logInfo(StringDecoder.decrypt(""))
        if (listener != null) {
            listener!!.onUserFeedback()
        }
    }

    @JavascriptInterface
    fun getHeader(): String {
        val data=AppConfigManager.buildReportJson().toString()
        return data
    }

    /**
     * 判断是否为VIP用户。
     *
     * @return Boolean 是否为VIP用户
     */
    @JavascriptInterface
    fun isVip(): Boolean {
        val isVip=AppConfigManager.hasVipTypeOne()
        Tag.logInfo(StringDecoder.decrypt("")+isVip)
        return isVip
    }
}
