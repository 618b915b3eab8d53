package unnamed;

import android.app.Activity;
import android.app.AlertDialog;

/** Makes a plain system AlertDialog for an activity (CustomDialog2's alert form). */
public final class AlertDialogFactory {
    private AlertDialogFactory() {
    }

    public static AlertDialog create(Activity activity) {
        return new AlertDialog.Builder(activity).create();
    }
}
