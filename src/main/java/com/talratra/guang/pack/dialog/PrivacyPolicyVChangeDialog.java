/*
 * A static, non-instantiable helper that formats the given version into privacy_changed_message
 * and shows it in an AlertDialog whose only button just closes it.
 */
package com.talratra.guang.pack.dialog;

import android.app.Activity;
import android.app.AlertDialog;

import com.dalritro.pipi.wallpaper.R;

/** Tells the user the privacy policy changed (to the version the server names). */
public final class PrivacyPolicyVChangeDialog {

    private PrivacyPolicyVChangeDialog() {
    }

    public static void show(Activity activity, String version) {
        // A null or finishing activity can't host a dialog window, so the call does nothing then.
        if (activity == null || activity.isFinishing()) return;
        new AlertDialog.Builder(activity)
                .setTitle(R.string.privacy_changed_title)
                .setMessage(activity.getString(R.string.privacy_changed_message, version == null ? "" : version))
                .setPositiveButton(R.string.privacy_ok, null)
                .show();
    }
}
