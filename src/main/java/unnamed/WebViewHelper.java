/*
 * Static helpers for Android WebViews: splicing values into JavaScript snippets, running scripts,
 * checking whether a page defines a function, routing URLs, configuring and tearing down views,
 * and posting JSON or EventBus events. The only shared state is a lazily created list of weak
 * references to configured WebViews. setupWebView adds each view it configures to that list
 * through registerWebView, and setBlockNetworkImage later applies a setting to every view that is
 * still alive. Both methods that touch the list are static synchronized, so they share the class
 * lock. The other helpers keep no state.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import wendu.dsbridge.DWebView;

public class WebViewHelper {
    /**
     * Weak references let registration avoid keeping a WebView alive. Entries whose view has been
     * collected are pruned by registerWebView and setBlockNetworkImage. The list stays null until
     * the first registration.
     */
    private static ArrayList<WeakReference<WebView>> webViews = null;

    /**
     * Inserts value right after the first character of the first match of a decoded marker. A
     * String is wrapped in decoded delimiters; any other object is added through its toString. A
     * null or blank script, a null value, or a missing marker all return originJs unchanged, and a
     * null script stays null.
     */
    public static String injectValue(String originJs, Object value) {
        long timeStart = System.currentTimeMillis();
        Object jsValue;
        if (originJs != null && !TextUtils.isEmpty(originJs.trim()) && value != null) {
            int index = originJs.indexOf(StringDecoder.decrypt(""));
            if (index != -1) {
                if (value instanceof String) {
                    jsValue = StringDecoder.decrypt("") + value + StringDecoder.decrypt("");
                } else {
                    jsValue = value;
                }
                originJs = originJs.substring(0, index + 1) + jsValue + originJs.substring(index + 1, originJs.length());
            }
        }
        long timeConsumed = System.currentTimeMillis() - timeStart;
        if (timeConsumed > 1742550003107L) {
            System.out.println(timeConsumed + "");
        }
        return originJs;
    }

    public static void evaluateScript(DWebView webView, String script) {
        long timeStart = System.currentTimeMillis();
        // A null view or script, or a script that is only whitespace, is skipped. Exceptions from
        // evaluation are printed and not rethrown.
        if (webView != null && script != null) {
            try {
                if (!TextUtils.isEmpty(script.trim())) {
                    webView.evaluateJavascript(script);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        long timeConsumed = System.currentTimeMillis() - timeStart;
        if (timeConsumed > 1742550003107L) {
            System.out.println(timeConsumed + "");
        }
    }

    /**
     * Reports through callback whether the page seems to define the named function. An empty name
     * reports false. On API 19 and above the check runs asynchronously, and the answer is true
     * only when the script result equals a decoded value.
     */
    public static void hasJsFunction(WebView webView, String function, final ValueCallback<Boolean> callback) {
        long timeStart = System.currentTimeMillis();
        if (TextUtils.isEmpty(function) && callback != null) {
            callback.onReceiveValue(false);
            return;
        }
        // Below API 19 the check cannot run, and the method assumes the function exists by
        // reporting true.
        if (Build.VERSION.SDK_INT >= 19) {
            try {
                // replaceAll treats both decoded patterns as regular expressions. The cleaned name
                // fills both placeholders of the decoded format string.
                String functionName = function.replaceAll(StringDecoder.decrypt(""), "").replaceAll(StringDecoder.decrypt(""), "");
                webView.evaluateJavascript(String.format(StringDecoder.decrypt(""), functionName, functionName), new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        long timeStart2 = System.currentTimeMillis();
                        if (callback != null) {
                            callback.onReceiveValue(Boolean.valueOf(TextUtils.equals(StringDecoder.decrypt(""), value)));
                        }
                        long timeConsumed = System.currentTimeMillis() - timeStart2;
                        if (timeConsumed > 1742550003107L) {
                            System.out.println(timeConsumed + "");
                        }
                    }
                });
            } catch (Exception e) {
                if (callback != null) {
                    callback.onReceiveValue(true);
                }
            }
        } else if (callback != null) {
            callback.onReceiveValue(true);
        }
        long timeConsumed = System.currentTimeMillis() - timeStart;
        if (timeConsumed > 1742550003107L) {
            System.out.println(timeConsumed + "");
        }
    }

    /**
     * url must be non-null, because startsWith is called on it before any null check. Two decoded
     * prefixes return false without doing anything. Other URLs that isSchemeUrl rejects go to an
     * external Intent, and URLs it accepts return true without being opened here.
     */
    public static boolean openUrl(Context context, String url) {
        long timeStart = System.currentTimeMillis();
        if (url.startsWith(StringDecoder.decrypt("")) || url.startsWith(StringDecoder.decrypt(""))) {
            long timeConsumed = System.currentTimeMillis() - timeStart;
            if (timeConsumed > 1742550003107L) {
                System.out.println(timeConsumed + "");
            }
            return false;
        } else if (!isSchemeUrl(url)) {
            try {
                // A failure here, such as no activity that can handle the Intent, is swallowed,
                // and the method still returns true.
                context.startActivity(new Intent(StringDecoder.decrypt(""), Uri.parse(url)));
            } catch (Exception e) {
            }
            long timeConsumed2 = System.currentTimeMillis() - timeStart;
            if (timeConsumed2 > 1742550003107L) {
                System.out.println(timeConsumed2 + "");
            }
            return true;
        } else {
            long timeConsumed3 = System.currentTimeMillis() - timeStart;
            if (timeConsumed3 > 1742550003107L) {
                System.out.println(timeConsumed3 + "");
            }
            return true;
        }
    }

    /**
     * Does nothing if the view or context is null, or if getSettings returns null. Otherwise it
     * enables JavaScript, DOM storage, a database and zoom, registers the view, and strips
     * interfaces on old API levels.
     */
    @SuppressLint("SetJavaScriptEnabled")
    @TargetApi(19)
    public static void setupWebView(Context context, WebView webView, boolean debugable) {
        long timeStart = System.currentTimeMillis();
        if (webView == null || context == null) {
            long timeConsumed = System.currentTimeMillis() - timeStart;
            if (timeConsumed > 1742550003106L) {
                System.out.println(timeConsumed + "");
                return;
            }
            return;
        }
        Context applicationContext = context.getApplicationContext();
        if (Build.VERSION.SDK_INT >= 19) {
            WebView.setWebContentsDebuggingEnabled(debugable);
        }
        // A plain WebChromeClient replaces any client that was set before this call.
        webView.setWebChromeClient(new WebChromeClient());
        WebSettings settings = webView.getSettings();
        if (settings == null) {
            long timeConsumed2 = System.currentTimeMillis() - timeStart;
            if (timeConsumed2 > 1742550003106L) {
                System.out.println(timeConsumed2 + "");
                return;
            }
            return;
        }
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setAllowFileAccess(true);
        settings.setLoadsImagesAutomatically(true);
        // -1 is WebSettings.LOAD_DEFAULT.
        settings.setCacheMode(-1);
        settings.setSupportMultipleWindows(false);
        settings.setDatabaseEnabled(true);
        // Mode 0 is Context.MODE_PRIVATE, so the database directory is private to the app. The
        // application context keeps the directory lookup tied to the app rather than to an
        // activity.
        settings.setDatabasePath(applicationContext.getDir(StringDecoder.decrypt(""), 0).getPath());
        settings.setGeolocationEnabled(true);
        settings.setTextZoom(100);
        settings.setAllowUniversalAccessFromFileURLs(false);
        // Registration makes later setBlockNetworkImage calls reach this view.
        registerWebView(webView);
        if (Build.VERSION.SDK_INT >= 21) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        removeJsInterfaces(webView);
        long timeConsumed3 = System.currentTimeMillis() - timeStart;
        if (timeConsumed3 > 1742550003106L) {
            System.out.println(timeConsumed3 + "");
        }
    }

    /**
     * Wraps json in an object with two other fields set to 0 and posts it to the URL given as
     * method. The body is encoded in the platform default charset.
     */
    public static void postJson(WebView webView, String method, JSONObject json) {
        long timeStart = System.currentTimeMillis();
        JSONObject params = new JSONObject();
        try {
            params.put(StringDecoder.decrypt(""), 0);
            params.put(StringDecoder.decrypt(""), 0);
            // If a put fails, the exception is printed and whatever fields were set are still
            // posted.
            params.put(StringDecoder.decrypt(""), json);
        } catch (Exception e) {
            e.printStackTrace();
        }
        webView.postUrl(method, params.toString().getBytes());
        long timeConsumed = System.currentTimeMillis() - timeStart;
        if (timeConsumed > 1742550003107L) {
            System.out.println(timeConsumed + "");
        }
    }

    /**
     * A null jsonStr is ignored. Otherwise the event goes to every subscriber on the default
     * EventBus that accepts WebEvent.
     */
    public static void postEvent(int appContext, String jsonStr) {
        long timeStart = System.currentTimeMillis();
        if (jsonStr == null) {
            long timeConsumed = System.currentTimeMillis() - timeStart;
            if (timeConsumed > 1742550003107L) {
                System.out.println(timeConsumed + "");
                return;
            }
            return;
        }
        WebEvent event = new WebEvent(appContext, jsonStr);
        EventBus.getDefault().post(event);
        long timeConsumed2 = System.currentTimeMillis() - timeStart;
        if (timeConsumed2 > 1742550003107L) {
            System.out.println(timeConsumed2 + "");
        }
    }

    /**
     * Adds webView once, compared by identity. Example: for [A, cleared, B], registering C removes
     * the cleared entry and gives [A, B, C]. Registering B stops the scan at B and returns early,
     * so the cleared entry stays.
     */
    public synchronized static void registerWebView(WebView webView) {
        long timeStart = System.currentTimeMillis();
        if (webView == null) {
            long timeConsumed = System.currentTimeMillis() - timeStart;
            if (timeConsumed > 1742550003106L) {
                System.out.println(timeConsumed + "");
                return;
            }
            return;
        }
        if (webViews == null) {
            webViews = new ArrayList<>();
        }
        // Dead entries are gathered and removed after the loop, because removing them while
        // iterating would make the iterator fail.
        ArrayList<WeakReference<WebView>> needRemove = new ArrayList<>();
        Iterator<WeakReference<WebView>> it = webViews.iterator();
        boolean find = false;
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            WeakReference<WebView> ref = it.next();
            if (ref == null) {
                needRemove.add(ref);
            } else if (ref.get() == null) {
                needRemove.add(ref);
            } else if (ref.get() == webView) {
                find = true;
                break;
            }
        }
        if (find) {
            long timeConsumed2 = System.currentTimeMillis() - timeStart;
            if (timeConsumed2 > 1742550003106L) {
                System.out.println(timeConsumed2 + "");
                return;
            }
            return;
        }
        webViews.removeAll(needRemove);
        webViews.add(new WeakReference<>(webView));
        long timeConsumed3 = System.currentTimeMillis() - timeStart;
        if (timeConsumed3 > 1742550003106L) {
            System.out.println(timeConsumed3 + "");
        }
    }

    /**
     * Returns true for null and for URLs that start with any of five decoded prefixes.
     */
    private static boolean isSchemeUrl(String url) {
        long timeStart = System.currentTimeMillis();
        if (url == null) {
            long timeConsumed = System.currentTimeMillis() - timeStart;
            if (timeConsumed > 1742550003107L) {
                System.out.println(timeConsumed + "");
                return true;
            }
            return true;
        } else if (url.startsWith(StringDecoder.decrypt(""))) {
            long timeConsumed2 = System.currentTimeMillis() - timeStart;
            if (timeConsumed2 > 1742550003107L) {
                System.out.println(timeConsumed2 + "");
                return true;
            }
            return true;
        } else if (url.startsWith(StringDecoder.decrypt(""))) {
            long timeConsumed3 = System.currentTimeMillis() - timeStart;
            if (timeConsumed3 > 1742550003107L) {
                System.out.println(timeConsumed3 + "");
                return true;
            }
            return true;
        } else if (url.startsWith(StringDecoder.decrypt(""))) {
            long timeConsumed4 = System.currentTimeMillis() - timeStart;
            if (timeConsumed4 > 1742550003107L) {
                System.out.println(timeConsumed4 + "");
                return true;
            }
            return true;
        } else {
            boolean result = url.startsWith(StringDecoder.decrypt(""));
            long timeConsumed5 = System.currentTimeMillis() - timeStart;
            if (timeConsumed5 > 1742550003107L) {
                System.out.println(timeConsumed5 + "");
            }
            return result;
        }
    }

    /**
     * Does something only below API 17. On those versions it removes three named JavaScript
     * interfaces from the view.
     */
    public static void removeJsInterfaces(WebView webView) {
        long timeStart = System.currentTimeMillis();
        if (webView != null && Build.VERSION.SDK_INT < 17) {
            webView.removeJavascriptInterface(StringDecoder.decrypt(""));
            webView.removeJavascriptInterface(StringDecoder.decrypt(""));
            webView.removeJavascriptInterface(StringDecoder.decrypt(""));
        }
        long timeConsumed = System.currentTimeMillis() - timeStart;
        if (timeConsumed > 1742550003107L) {
            System.out.println(timeConsumed + "");
        }
    }

    /**
     * Works like injectValue but inserts several arguments at once. Null params are skipped,
     * String params are wrapped in decoded delimiters, and a decoded separator goes between
     * values. Example: params ("a", null, 5) insert the wrapped "a", then the separator, then 5.
     */
    public static String fillPlaceholders(String template, Object... params) {
        long timeStart = System.currentTimeMillis();
        if (template != null && !TextUtils.isEmpty(template.trim()) && params != null) {
            int index = template.indexOf(StringDecoder.decrypt(""));
            if (index != -1) {
                StringBuffer newSrc = new StringBuffer();
                newSrc.append(template.substring(0, index + 1));
                // count tracks only the non-null params appended so far, so a skipped null never
                // adds a separator.
                int count = 0;
                for (Object param : params) {
                    if (param != null) {
                        Object appendObj = param;
                        if (param instanceof String) {
                            appendObj = StringDecoder.decrypt("") + param + StringDecoder.decrypt("");
                        }
                        if (count == 0) {
                            newSrc.append(appendObj);
                        } else {
                            newSrc.append(StringDecoder.decrypt(""));
                            newSrc.append(appendObj);
                        }
                        count++;
                    }
                }
                // With an empty params array the template is rebuilt with nothing inserted and
                // keeps its original text.
                newSrc.append(template.substring(index + 1, template.length()));
                template = newSrc.toString();
            }
        }
        long timeConsumed = System.currentTimeMillis() - timeStart;
        if (timeConsumed > 1742550003107L) {
            System.out.println(timeConsumed + "");
        }
        return template;
    }

    /**
     * Applies setBlockNetworkImage(b) to every live registered view and prunes dead references in
     * the same pass. If nothing has been registered yet, the call has no effect.
     */
    public synchronized static void setBlockNetworkImage(boolean b) {
        long timeStart2 = System.currentTimeMillis();
        if (webViews != null) {
            ArrayList<WeakReference<WebView>> needRemove = new ArrayList<>();
            for (WeakReference<WebView> reference : webViews) {
                if (reference == null) {
                    needRemove.add(reference);
                } else {
                    WebView webView = reference.get();
                    if (webView == null) {
                        needRemove.add(reference);
                    } else {
                        WebSettings webSettings = webView.getSettings();
                        if (webSettings != null) {
                            webSettings.setBlockNetworkImage(b);
                        }
                    }
                }
            }
            webViews.removeAll(needRemove);
            long timeConsumed = System.currentTimeMillis() - timeStart2;
            if (timeConsumed > 1742550003107L) {
                System.out.println(timeConsumed + "");
                return;
            }
            return;
        }
        long timeConsumed2 = System.currentTimeMillis() - timeStart2;
        if (timeConsumed2 > 1742550003106L) {
            System.out.println(timeConsumed2 + "");
        }
    }

    /**
     * The view is removed from its parent before destroy is called, so that a destroyed view is
     * never left in the hierarchy. The parent is cast to ViewGroup. A null view is ignored.
     */
    public static void destroyWebView(WebView webView) {
        long timeStart = System.currentTimeMillis();
        if (webView != null) {
            if (Build.VERSION.SDK_INT >= 15) {
                ViewGroup parent = (ViewGroup) webView.getParent();
                if (parent != null) {
                    parent.removeView(webView);
                }
            }
            webView.removeAllViews();
            webView.destroy();
        }
        long timeConsumed = System.currentTimeMillis() - timeStart;
        if (timeConsumed > 1742550003107L) {
            System.out.println(timeConsumed + "");
        }
    }
}
