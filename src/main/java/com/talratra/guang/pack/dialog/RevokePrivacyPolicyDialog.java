/*
 * A static helper that shows a two-button AlertDialog, where each button runs its own Runnable; a
 * null Runnable makes that button only close the dialog.
 */
package com.talratra.guang.pack.dialog;

import android.app.Activity;
import android.app.AlertDialog;

import com.dalritro.pipi.wallpaper.R;

/** Asks whether to withdraw the consent to the privacy policy: {@code onKeep} keeps it, {@code onRevoke} withdraws. */
public final class RevokePrivacyPolicyDialog {

    private RevokePrivacyPolicyDialog() {
    }

    public static void show(Activity activity, Runnable onKeep, Runnable onRevoke) {
        // There is no null or isFinishing check here, so the activity passed in must be alive.
        // Cancelable is left at its default, so Back or an outside touch closes the dialog without
        // running either Runnable.
        new AlertDialog.Builder(activity)
                .setTitle(R.string.privacy_revoke_title)
                .setMessage(R.string.privacy_revoke_message)
                .setPositiveButton(R.string.privacy_keep, (dialog, which) -> {
                    if (onKeep != null) onKeep.run();
                })
                .setNegativeButton(R.string.privacy_revoke, (dialog, which) -> {
                    if (onRevoke != null) onRevoke.run();
                })
                .show();
    }
}
