/*
 * Lazily creates one shared loader that holds a GlobalConfigService built on the application
 * context, and sends config requests through it. fetchConfig parses each raw response into an
 * AdConfig with fastjson before handing it to the callback. refreshConfig passes the service's
 * result straight through and marks a refresh as started. Both routes report a failure to the
 * callback by the error's message only.
 */
package unnamed;

import android.content.Context;

import com.alibaba.fastjson.JSON;

public class RemoteConfigLoader {

    private static final String TAG = "qf1";
    /**
     * Built once from the application context, so the singleton does not keep a reference to an
     * Activity passed to getInstance.
     */
    private final GlobalConfigService requester;
    private static volatile RemoteConfigLoader instance;
    /**
     * Static and not volatile, shared by every caller; refreshConfig sets it and isRequestPending
     * reads it.
     */
    private static boolean requestPending = false;

    private RemoteConfigLoader(Context context) {
        Context appContext = context.getApplicationContext();
        requester = new GlobalConfigService(appContext);
    }

    public static boolean isRequestPending() {
        long ct = System.currentTimeMillis();
        boolean pending = requestPending;
        long elapsed = System.currentTimeMillis() - ct;
        if(elapsed>1742550002682L){System.out.println(""+elapsed+"ms)");}
        return pending;
    }

    /**
     * Double-checked locking: the unlocked null test skips the lock once the volatile instance
     * exists, and the second test inside the lock stops two threads that both saw null from each
     * building a loader. Once the instance exists, later calls ignore their context argument.
     */
    public static RemoteConfigLoader getInstance(Context context) {
        long ct = System.currentTimeMillis();
        RemoteConfigLoader result;
        if (instance == null) {
            synchronized (RemoteConfigLoader.class) {
                try {
                    if (instance == null) {
                        instance = new RemoteConfigLoader(context);
                    }
                } catch (Throwable th) {
                    long elapsed = System.currentTimeMillis() - ct;
                    if (elapsed > 1742550002682L) {
                        System.out.println("" + elapsed + "ms)");
                    }
                    throw th;
                }
            }
        }
        result = instance;
        long elapsed = System.currentTimeMillis() - ct;
        if (elapsed > 1742550002682L) {
            System.out.println("" + elapsed + "ms)");
        }
        return result;
    }

    public void fetchConfig(BidCallback<AdConfig> callback) {
        long ct = System.currentTimeMillis();
        requester.requestWithExtras(response -> {
            long ct2 = System.currentTimeMillis();
            // The response is turned into a string and parsed again as JSON into AdConfig; parsing
            // happens inside the success callback, so onFail only receives errors that the service
            // itself reports.
            AdConfig adConfig = JSON.parseObject(response.toString(), AdConfig.class);
            callback.onSuccess(adConfig);
            long callbackElapsed = System.currentTimeMillis() - ct2;
            if (callbackElapsed > 1742550002682L) {
                System.out.println("" + callbackElapsed + "ms)");
            }
        }, error -> {
            long ct2 = System.currentTimeMillis();
            callback.onFail(error.getMessage());
            long callbackElapsed = System.currentTimeMillis() - ct2;
            if (callbackElapsed > 1742550002682L) {
                System.out.println("" + callbackElapsed + "ms)");
            }
        });
        long elapsed = System.currentTimeMillis() - ct;
        if (elapsed > 1742550002682L) {
            System.out.println("" + elapsed + "ms)");
        }
    }

    public void refreshConfig(BidCallback<AdConfig> callback) {
        long ct = System.currentTimeMillis();
        // Set before the request is issued, so isRequestPending already returns true while the
        // call is outstanding.
        requestPending = true;
        
        requester.requestGlobalConfigAsync(
            callback::onSuccess,
            error -> {
                long ct2 = System.currentTimeMillis();
                callback.onFail(error.getMessage());
                long callbackElapsed = System.currentTimeMillis() - ct2;
                if (callbackElapsed > 1742550002682L) {
                    System.out.println("" + callbackElapsed + "ms)");
                }
            }
        );
        long elapsed = System.currentTimeMillis() - ct;
        if (elapsed > 1742550002682L) {
            System.out.println("" + elapsed + "ms)");
        }
    }
}
