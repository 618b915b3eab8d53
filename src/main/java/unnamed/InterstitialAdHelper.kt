package unnamed

import android.content.Context

/**
 * Called just before the app hands over to a system screen (live-wallpaper chooser, crop) for a result: the return
 * from that screen is not a hot start, so the foreground full-screen ad is held back once.
 */
object InterstitialAdHelper {

    fun prepare(context: Context) {
        ForegroundAdController.setSuppressAd()
    }
}
