package com.talratra.guang.pack.dialog;

import android.app.Activity;
import android.app.AlertDialog;

import com.dalritro.pipi.wallpaper.R;

/**
 * The privacy policy shown at the first start: the user agrees or refuses. Setting the callbacks shows it; it can't
 * be dismissed any other way.
 */
public class PrivacyPolicyDialog {

    private final Activity activity;

    public PrivacyPolicyDialog(Activity activity) {
        this.activity = activity;
    }

    /** Shows the dialog: {@code onAgree} runs when the user agrees, {@code onRefuse} when they refuse. */
    public void setCallbacks(Runnable onAgree, Runnable onRefuse) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.privacy_title)
                .setMessage(R.string.privacy_message)
                .setCancelable(false)
                .setPositiveButton(R.string.privacy_agree, (dialog, which) -> {
                    if (onAgree != null) onAgree.run();
                })
                .setNegativeButton(R.string.privacy_refuse, (dialog, which) -> {
                    if (onRefuse != null) onRefuse.run();
                })
                .show();
    }
}
