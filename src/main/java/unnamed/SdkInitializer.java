/*
 * Obtains a device id through the Main library and reports it to a callback, or reports an error
 * on timeout. initAndFetch arms a 3000 ms timeout on the main looper and sets up Main, then after
 * 200 ms resets both ids and requests the primary id, plus a second id when the manufacturer check
 * passes. Each listener stores its answer and calls dispatchResult, which holds back while an
 * awaited id still equals DEFAULT_KEY, then picks an id, cancels the timeout and calls the
 * callback.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import cn.shuzilm.core.Listener;
import cn.shuzilm.core.Main;

public class SdkInitializer {
    public static final int ERROR_CODE = -1;
    public static final int HIDE_DELAY_MS = 500;
    public static final int INIT_DELAY_MS = 200;

    private static final long TIMEOUT_MS = 3000;
    /**
     * dispatchResult treats an id equal to this value as not yet answered and returns without
     * reporting.
     */
    private static final String DEFAULT_KEY = StringCipher.decrypt("");

    /**
     * Set by the delayed lookup from the manufacturer check; when true, dispatchResult also waits
     * on fallbackId and may report it.
     */
    private boolean hmsEnabled = false;
    private String currentId = StringCipher.decrypt("");
    private String fallbackId = StringCipher.decrypt("");


    /**
     * dispatchResult removes the pending timeout through this handler and then clears it, so any
     * later dispatch skips the removal.
     */
    private Handler handler;
    private Runnable timeoutRunnable;


    /**
     * onTimeout clears this after reporting, so any later dispatchResult finds it null and reports
     * nothing.
     */
    private ResultCallback callback;

    public interface ResultCallback {
        void onSuccess(@NonNull String id);
        void onError(int code);
    }

    public SdkInitializer(ResultCallback callback) {
        this.callback = callback;
    }

    public static String setCurrentId(SdkInitializer initializer, String id) {
        long start=System.currentTimeMillis();
        initializer.currentId = id;
        long elapsed=System.currentTimeMillis()-start; if(elapsed>1742550003092L) System.out.println(elapsed+"");
        return id;
    }

    // Waits until every pending lookup has answered, then reports the chosen id.
    private void dispatchResult() {
        long start=System.currentTimeMillis();
        // Stops without reporting while currentId still equals DEFAULT_KEY; the timeout stays
        // armed and the next listener call tries again.
        if (DEFAULT_KEY.equals(currentId)) { long elapsed=System.currentTimeMillis()-start; if(elapsed>1742550003092L) System.out.println(elapsed+""); return; }
        // With HMS on, the second id must also differ from DEFAULT_KEY before anything is
        // reported.
        if (hmsEnabled&&DEFAULT_KEY.equals(fallbackId)) { long elapsed=System.currentTimeMillis()-start; if(elapsed>1742550003092L) System.out.println(elapsed+""); return; }
        String finalId = currentId;
        // The second id replaces a blank primary only when HMS is on and the second id is not
        // blank itself; for example, a null currentId with a non-blank fallbackId reports the
        // fallback.
        if (isBlankId(finalId)&&hmsEnabled&&!isBlankId(fallbackId)) {
            finalId = fallbackId;
        }
        // Removes the pending timeout so onTimeout cannot fire after this result is reported.
        if (handler != null) {
            handler.removeCallbacks(timeoutRunnable);
            timeoutRunnable = null;
            handler = null;
        }
        // A blank final id, including null, is reported as ERROR_CODE; otherwise onSuccess gets
        // the id. Both paths log first.
        if (isBlankId(finalId)) {
            LogUtils.logExceptionMessage(null,StringCipher.decrypt("")+finalId);
            if (callback != null) callback.onError(ERROR_CODE);
        }else {
            LogUtils.logExceptionMessage(null,StringCipher.decrypt("")+finalId);
            if (callback != null) callback.onSuccess(finalId);
        }
        long elapsed=System.currentTimeMillis()-start; if(elapsed>1742550003092L) System.out.println(elapsed+"");
    }

    public static void notifyResult(SdkInitializer initializer) {
        long start=System.currentTimeMillis();
        initializer.dispatchResult();
        long elapsed=System.currentTimeMillis()-start; if(elapsed>1742550003092L) System.out.println(elapsed+"");
    }

    /**
     * Runs on the main looper TIMEOUT_MS after initAndFetch unless removed; reports error 500 and
     * clears the callback so later results are dropped.
     */
    private void onTimeout() {
        long start=System.currentTimeMillis();
        if (callback == null) { long elapsed=System.currentTimeMillis()-start; if(elapsed>1742550003092L) System.out.println(elapsed+""); return; }
        callback.onError(500);
        LogUtils.logExceptionMessage(null,StringCipher.decrypt(""));
        callback = null;
        long elapsed=System.currentTimeMillis()-start; if(elapsed>1742550003092L) System.out.println(elapsed+"");
        return;
    }

    public static boolean setHmsEnabled(SdkInitializer initializer, boolean enabled) {
        long start=System.currentTimeMillis();
        initializer.hmsEnabled = enabled;
        long elapsed=System.currentTimeMillis()-start; if(elapsed>1742550003092L) System.out.println(elapsed+"");
        return enabled;
    }


    /**
     * True for null or empty text and for an id equal to any of three decrypted values.
     */
    private boolean isBlankId(String id) {
        long start=System.currentTimeMillis();
        boolean result =
                TextUtils.isEmpty(id)
                        || StringCipher.decrypt("").equals(id)
                        || StringCipher.decrypt("").equals(id)
                        || StringCipher.decrypt("").equals(id);
        long elapsed=System.currentTimeMillis()-start; if(elapsed>1742550003092L) System.out.println(elapsed+""); return result;
    }

    public static String setFallbackId(SdkInitializer initializer, String id) {
        long start=System.currentTimeMillis();
        initializer.fallbackId = id;
        long elapsed=System.currentTimeMillis()-start; if(elapsed>1742550003092L) System.out.println(elapsed+"");
        return id;
    }

    /**
     * The timeout is posted before Main.init, so time spent initializing counts toward the 3000
     * ms.
     */
    public void initAndFetch(Context context, String key) {
        long start=System.currentTimeMillis();
        handler = new Handler(Looper.getMainLooper());
        timeoutRunnable = this::onTimeout;
        handler.postDelayed(timeoutRunnable, TIMEOUT_MS);
        Main.init(context, key);
        Main.setConfig(StringCipher.decrypt(""), StringCipher.decrypt(""));
        Main.setConfig(StringCipher.decrypt(""), StringCipher.decrypt(""));
        TaskExecutor2.executeDelayed(new java.lang.Runnable() {
            @Override
            public void run() {
                long start=System.currentTimeMillis();
                // Both ids are reset before either lookup is registered, so values from an earlier
                // round do not carry into this one.
                currentId = StringCipher.decrypt("");
                setFallbackId(SdkInitializer.this, StringCipher.decrypt(""));
                // When the manufacturer check passes, HMS is enabled and a second id is requested;
                // its listener stores it as fallbackId and dispatches.
                if (DeviceInfo2.isManufacturerMatchAlt()) {
                    setHmsEnabled(SdkInitializer.this, true);
                    Main.getHMSOpenAnmsID(context, new Listener() {
                        @Override
                        public void handler(String s) {
                            long start=System.currentTimeMillis();
                            setFallbackId(SdkInitializer.this, s);
                            dispatchResult();
                            long elapsed=System.currentTimeMillis()-start; if(elapsed>1742550003091L) System.out.println(elapsed+"");
                        }
                    });
                }else {
                    setHmsEnabled(SdkInitializer.this, false);
                }
                Main.getOpenAnmsID(context, new Listener() {
                    @Override
                    public void handler(String s) {
                        long start=System.currentTimeMillis();
                        setCurrentId(SdkInitializer.this, s);
                        dispatchResult();
                        long elapsed=System.currentTimeMillis()-start; if(elapsed>1742550003091L) System.out.println(elapsed+"");
                    }
                });
                long elapsed=System.currentTimeMillis()-start; if(elapsed>1742550003091L) System.out.println(elapsed+"");
            }
        },(long) INIT_DELAY_MS);
        long elapsed=System.currentTimeMillis()-start; if(elapsed>1742550003092L) System.out.println(elapsed+"");
        return;
    }

}
