/*
 * Runs WebViewHelper on real WebView instances under Robolectric. One test reads the mixed-content
 * mode that setupWebView leaves on the settings; the other collects every callback hasJsFunction
 * makes for a null function name.
 */
package unnamed

import android.app.Application
import android.webkit.WebSettings
import android.webkit.WebView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The H5 pages' web view set-up and its script helpers. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WebViewHelperTest {

    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun aSetUpWebViewNeverLoadsInsecureContentIntoASecurePage() {
        val webView = WebView(context)
        WebViewHelper.setupWebView(context, webView, false)
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, webView.settings.mixedContentMode)
    }

    @Test
    fun noFunctionNameIsAnsweredOnceAsMissing() {
        val answers = mutableListOf<Boolean>()
        // A list rather than a single value shows both that the callback came exactly once and
        // that it answered false.
        WebViewHelper.hasJsFunction(WebView(context), null) { answers += it }
        assertEquals(listOf(false), answers)
    }
}
