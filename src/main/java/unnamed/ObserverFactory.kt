/*
 * Builds network observers that report request state. One shows a load dialog tied to a Context,
 * and the other forwards state to a ViewStateListener. Both are returned as
 * NetworkObserver<NetworkState>, so callers only depend on that common type.
 */
package unnamed

import android.content.Context
import com.dalritro.pipi.wallpaper.base.net.okhttp.LoadDialogObserver
import com.dalritro.pipi.wallpaper.base.net.okhttp.ViewStateObserver
import com.dalritro.pipi.wallpaper.base.net.retrofit.callback.NetworkObserver
import com.dalritro.pipi.wallpaper.base.net.retrofit.callback.NetworkState

class ObserverFactory private constructor() {

    /**
     * Together with the private constructor, this throw stops any instance from being created,
     * even through reflection, so only the companion functions can be used.
     */
    init {
        throw RuntimeException(ObserverFactory::class.java.simpleName
                .plus(StringDecoder.decrypt("")))
    }

    companion object {
        fun createLoadDialogObserver(context: Context): NetworkObserver<NetworkState> =
                LoadDialogObserver(context)

        fun createViewStateObserver(
            listener: ViewStateListener
        ): NetworkObserver<NetworkState> = ViewStateObserver(listener)
    }
}
