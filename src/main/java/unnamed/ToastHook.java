package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;
import android.widget.Toast;

import java.lang.reflect.Field;

/**
 * The Android 7.1 toast fix (ToastUtils2): a toast shown after its window token is gone throws
 * BadTokenException from the toast's own handler; the hook wraps that handler so the toast is dropped instead.
 */
public class ToastHook {

    private ToastHook() {
    }

    public static void hookToast(Toast toast) {
        if (toast == null) {
            return;
        }
        try {
            Field tnField = Toast.class.getDeclaredField("mTN");
            tnField.setAccessible(true);
            Object tn = tnField.get(toast);
            Field handlerField = tn.getClass().getDeclaredField("mHandler");
            handlerField.setAccessible(true);
            Handler handler = (Handler) handlerField.get(tn);
            if (!(handler instanceof SafeHandler)) {
                handlerField.set(tn, new SafeHandler(handler));
            }
        } catch (Exception e) {
            LogUtils.logException(null, e);
        }
    }

    private static final class SafeHandler extends Handler {
        private final Handler target;

        SafeHandler(Handler target) {
            super(target.getLooper());
            this.target = target;
        }

        @Override
        public void dispatchMessage(Message msg) {
            try {
                super.dispatchMessage(msg);
            } catch (WindowManager.BadTokenException e) {
                LogUtils.logException(null, e);
            }
        }

        @Override
        public void handleMessage(Message msg) {
            target.handleMessage(msg);
        }
    }
}
