package com.talratra.guang.standard;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * The "permission needed" tip: a title, the reason, a button that goes on (to the app's settings) and one that
 * gives up; each runs its Runnable once the tip is closed.
 */
public class PermissionTipDialog {
    private final Activity activity;

    public PermissionTipDialog(Activity activity) {
        this.activity = activity;
    }

    public void showTip(String title, String message, Runnable onConfirm, Runnable onCancel) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    dialog.dismiss();
                    if (onConfirm != null) onConfirm.run();
                })
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> {
                    dialog.dismiss();
                    if (onCancel != null) onCancel.run();
                })
                .show();
    }
}
