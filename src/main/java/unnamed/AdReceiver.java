package unnamed;

import android.content.BroadcastReceiver;

/** The receiver class an app names in its ad configuration (AdConfig2.receiverClass). */
public abstract class AdReceiver extends BroadcastReceiver {
}
