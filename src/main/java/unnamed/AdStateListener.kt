package unnamed

import com.dalritro.pipi.wallpaper.base.ad.AdStateEnum

/** Told how a held ad (the main screen's interstitial) ends: closed, finished or failed to show. */
interface AdStateListener {
    fun onStateChanged(status: AdStateEnum)
}
