/*
 * Extends BaseLifecycleReceiver with hooks for new intents, for widget intents and for receiving a
 * DetailViewContract.
 */
package unnamed

import android.content.Intent
import androidx.lifecycle.LifecycleOwner
import com.dalritro.pipi.wallpaper.detail.interfaces.BaseLifecycleReceiver

interface LifecycleIntentReceiver: BaseLifecycleReceiver {
    fun onNewIntent(intent: Intent)

    fun setContract(contract: DetailViewContract)

    fun onWidgetIntent(intent: Intent)
}
