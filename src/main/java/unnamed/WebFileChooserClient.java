/*
 * Routes WebView file-picker requests to a FileChooserCallback given at construction. The newer
 * multi-file entry point goes to openChooser, and both older single-file openFileChooser overloads
 * go to openLegacyChooser with their accept type.
 */
package unnamed;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import wendu.dsbridge.DWebView;

/**
 * 自定义 ChromeClient，实现 DWebView 的文件选择接口。
 * 将 openFileChooser 调用统一转发给外部回调处理。
 *
 */
public class WebFileChooserClient extends WebChromeClient implements DWebView.FileChooser {

    // 文件选择回调接口，由外部实现
    public interface FileChooserCallback {
        // onShowFileChooser 调用的回调
        void openChooser(ValueCallback<Uri[]> uploadMessage);

        // openFileChooser 调用的回调
        void openLegacyChooser(ValueCallback<Uri> uploadMsg, String acceptType);
    }

    /**
     * Not null-checked, so a null delegate throws on the first picker request.
     */
    private FileChooserCallback delegate;

    public WebFileChooserClient(FileChooserCallback delegate) {
        this.delegate = delegate;
    }

    /**
     * Returning true tells WebView that the delegate now owns the request, so the delegate must
     * eventually deliver a result to filePathCallback, null to cancel. fileChooserParams is not
     * forwarded.
     */
    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                     FileChooserParams fileChooserParams) {
        long _jc0 = System.currentTimeMillis();
        delegate.openChooser(filePathCallback);
        long _jc1 = System.currentTimeMillis() - _jc0;
        if (_jc1 > 1742550003106L) {
            System.out.println(_jc1 + "ms)");
        }
        return true;
    }

    // 兼容老版本文件选择
    @Override
    public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
        long _jc3 = System.currentTimeMillis();
        delegate.openLegacyChooser(uploadMsg, acceptType);
        long _jc4 = System.currentTimeMillis() - _jc3;
        if (_jc4 > 1742550003106L) {
            System.out.println(_jc4 + "ms)");
        }
    }

    @Override
    public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
        long _jc5 = System.currentTimeMillis();
        delegate.openLegacyChooser(valueCallback, acceptType);
        long _jc6 = System.currentTimeMillis() - _jc5;
        if (_jc6 > 1742550003106L) {
            System.out.println(_jc6 + "ms)");
        }
    }

}
