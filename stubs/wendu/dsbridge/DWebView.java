// Stand-in for DSBridge's DWebView (wendu.dsbridge, not served): a WebView with the library's one-argument
// evaluateJavascript and its file-chooser callback interface. The JS bridge itself is not reproduced.
package wendu.dsbridge;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.ValueCallback;
import android.webkit.WebView;

public class DWebView extends WebView {

    /** file choosing of old WebViews, forwarded by the chrome client */
    public interface FileChooser {
        void openFileChooser(ValueCallback valueCallback, String acceptType);

        void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture);
    }

    public DWebView(Context context) {
        super(context);
    }

    public DWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** runs the script in the page (on the main thread, no result) */
    public void evaluateJavascript(final String script) {
        post(() -> DWebView.super.evaluateJavascript(script, null));
    }
}
