/*
 * Gives WebView JavaScript one method that returns a decoded string.
 */
package unnamed

import android.webkit.JavascriptInterface

class AppIdBridge {

    @JavascriptInterface
    fun getAppId(): String {
        return StringDecoder.decrypt("")
    }

}
