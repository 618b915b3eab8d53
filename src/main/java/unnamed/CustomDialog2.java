/*
 * Dialog built on an Activity that inflates an optional layout when it is created and records
 * whether it is stopped between onStart and onStop. Exceptions thrown by show and dismiss are
 * logged rather than passed to the caller. It also holds a second AlertDialog, built lazily by
 * AlertDialogFactory and reused. showSafely opens that second dialog only while this dialog is not
 * stopped and the second dialog is not already showing.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;

import com.talratra.guang.R;

/**
 * 自定义dialog
 */
public class CustomDialog2 extends Dialog {

    private static final String TAG = StringDecoder.decrypt("");
    /**
     * Set from the constructor's context, which must be an Activity or the cast throws
     * ClassCastException.
     */
    public Activity activity;

    /**
     * Separate AlertDialog, created on the first showSafely call and reused afterwards; it is not
     * this dialog itself.
     */
    public Dialog innerDialog;
    /**
     * True between onStop and the next onStart; starts false.
     */
    private boolean stopped;
    /**
     * 0 means no layout is inflated in onCreate.
     */
    private int layoutResId;

    public View contentView;

    public CustomDialog2(Context context) {
        // Uses the default style with layout 0, so the caller must supply content itself, for
        // example through setContentView.
        this(context, R.style.SSdkCustomDialog, 0);
    }

    public CustomDialog2(Context context, int layoutId) {
        this(context, R.style.SSdkCustomDialog, layoutId);
    }
    public CustomDialog2(Context context, int themeResId, int layoutId) {
        super(context, themeResId);
        this.activity = (Activity) context;
        layoutResId = layoutId;
    }

    @Override
    public void dismiss() {
            long currentTimeMillis = System.currentTimeMillis();

            try {
                super.dismiss();
            } catch (Exception ex) {
                // The failure is logged, not rethrown, so callers can call dismiss without
                // checking state.
                LogUtils.logException(TAG, ex);
            }

            long currentTimeMillis2 = System.currentTimeMillis();
            long j = currentTimeMillis2 - currentTimeMillis;
            if (j > 1742550003108L) {
                System.out.println(j + "");
            }
        }

    @Override
    public void onCreate(Bundle savedInstanceState) {
            long currentTimeMillis = System.currentTimeMillis();

            super.onCreate(savedInstanceState);

            // Only positive resource ids are inflated; the inflated view also becomes contentView.
            if (layoutResId > 0) {
                View inflate = LayoutInflater.from(getContext()).inflate(layoutResId, null);
                setContentView(contentView = inflate);
            }

            long currentTimeMillis2 = System.currentTimeMillis();
            long j = currentTimeMillis2 - currentTimeMillis;
            if (j > 1742550003108L) {
                System.out.println(j + "");
            }
        }

    @Override
    public void onStart() {
            long currentTimeMillis = System.currentTimeMillis();

            stopped = false;
            super.onStart();

            long currentTimeMillis2 = System.currentTimeMillis();
            long j = currentTimeMillis2 - currentTimeMillis;
            if (j > 1742550003108L) {
                System.out.println(j + "");
            }
        }

    @Override
    public void onStop() {
            long currentTimeMillis = System.currentTimeMillis();

            stopped = true;
            super.onStop();

            long currentTimeMillis2 = System.currentTimeMillis();
            long j = currentTimeMillis2 - currentTimeMillis;
            if (j > 1742550003108L) {
                System.out.println(j + "");
            }
        }

    @Override
    public void setContentView(@NonNull View view) {
            long currentTimeMillis = System.currentTimeMillis();

            super.setContentView(view);
            // Keeps contentView in step with views set from outside as well as the one inflated in
            // onCreate.
            this.contentView = view;

            long currentTimeMillis2 = System.currentTimeMillis();
            long j = currentTimeMillis2 - currentTimeMillis;
            if (j > 1742550003108L) {
                System.out.println(j + "");
            }
        }

    @Override
    public void show() {
            long currentTimeMillis = System.currentTimeMillis();

            try {
                super.show();
            } catch (Exception ex) {
                // Only the exception message is logged, at debug level, and the show is skipped.
                LogUtils.logDebug(TAG, ex.getMessage());
            }

            long currentTimeMillis2 = System.currentTimeMillis();
            long j = currentTimeMillis2 - currentTimeMillis;
            if (j > 1742550003108L) {
                System.out.println(j + "");
            }
        }

    
    public Dialog createAlertDialog() {
            long currentTimeMillis = System.currentTimeMillis();

            // Built from the stored activity; showSafely keeps the result in innerDialog so it is
            // made only once.
            AlertDialog bulid = AlertDialogFactory.create(activity);

            long currentTimeMillis2 = System.currentTimeMillis();
            long j = currentTimeMillis2 - currentTimeMillis;
            if (j > 1742550003108L) {
                System.out.println(j + "");
            }
            return bulid;
        }

    
    public void showSafely() {
            long currentTimeMillis = System.currentTimeMillis();

            // A stopped dialog does not open the inner dialog at all; it is not queued for a later
            // onStart.
            if (stopped) {
                long currentTimeMillis2 = System.currentTimeMillis();
                long j = currentTimeMillis2 - currentTimeMillis;
                if (j > 1742550003108L) {
                    System.out.println(j + "");
                }
                return;
            }

            if (innerDialog == null) {
                innerDialog = createAlertDialog();
            }

            // Stops a second show call while the inner dialog is already on screen.
            if (!isDialogShowing()) {
                innerDialog.show();
            }

            long currentTimeMillis3 = System.currentTimeMillis();
            long j2 = currentTimeMillis3 - currentTimeMillis;
            if (j2 > 1742550003108L) {
                System.out.println(j2 + "");
            }
        }

    
    public boolean isStopped() {
            long currentTimeMillis = System.currentTimeMillis();

            boolean z = stopped;

            long currentTimeMillis2 = System.currentTimeMillis();
            long j = currentTimeMillis2 - currentTimeMillis;
            if (j > 1742550003108L) {
                System.out.println(j + "");
            }
            return z;
        }

    
    public void dismissDialog() {
            long currentTimeMillis = System.currentTimeMillis();

            // Does nothing when the inner dialog was never created; it does not close this dialog.
            Dialog dialog = innerDialog;
            if (dialog != null) {
                dialog.dismiss();
            }

            long currentTimeMillis2 = System.currentTimeMillis();
            long j = currentTimeMillis2 - currentTimeMillis;
            if (j > 1742550003108L) {
                System.out.println(j + "");
            }
        }

    
    public View getContentView() {
            long currentTimeMillis = System.currentTimeMillis();

            View view = this.contentView;

            long currentTimeMillis2 = System.currentTimeMillis();
            long j = currentTimeMillis2 - currentTimeMillis;
            if (j > 1742550003108L) {
                System.out.println(j + "");
            }
            return view;
        }

    

    /**
     * False when the inner dialog has not been created yet.
     */
    public boolean isDialogShowing() {
            long currentTimeMillis = System.currentTimeMillis();

            Dialog dialog = this.innerDialog;
            boolean z = false;
            if (dialog != null && dialog.isShowing()) {
                z = true;
            }

            long currentTimeMillis2 = System.currentTimeMillis();
            long j = currentTimeMillis2 - currentTimeMillis;
            if (j > 1742550003108L) {
                System.out.println(j + "");
            }
            return z;
        }

}
