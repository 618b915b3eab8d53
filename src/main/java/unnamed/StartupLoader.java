package unnamed;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.blankj.utilcode.util.Utils;
import com.tencent.mmkv.MMKV;

/**
 * Loads what the SDK needs before its first use (utilcode's Utils, MMKV) off the main thread, then runs the
 * caller's step on the main thread; later calls run the step at once.
 */
public class StartupLoader {

    private static volatile StartupLoader instance;

    private volatile boolean loaded;

    private StartupLoader() {
    }

    public static StartupLoader getInstance(Application application) {
        if (instance == null) {
            synchronized (StartupLoader.class) {
                if (instance == null) {
                    instance = new StartupLoader();
                }
            }
        }
        return instance;
    }

    public void load(Application application, Runnable onLoaded) {
        Handler main = new Handler(Looper.getMainLooper());
        if (loaded) {
            main.post(onLoaded);
            return;
        }
        new Thread(() -> {
            Utils.init(application);
            MMKV.initialize(application);
            loaded = true;
            main.post(onLoaded);
        }, "StartupLoader").start();
    }
}
