/*
 * Forwards ad lifecycle events to one no-argument callback, and records a StatsTracker hit on
 * show, close and click.
 */
package com.dalritro.pipi.wallpaper.detail

import unnamed.Ad
import unnamed.AdListener
import unnamed.StatsTracker

class CallbackAdListener(
    private val callback: () -> Unit
) : AdListener() {
    override fun onAdLoaded(ad: Ad) {
        callback.invoke()
    }

    override fun onAdShow(ad: Ad) {
        StatsTracker.track()
        callback.invoke()
    }

    /**
     * Closing only tracks and never invokes the callback.
     */
    override fun onAdClose(ad: Ad) {
        StatsTracker.track()
    }

    override fun onAdReward(ad: Ad) {}

    override fun onAdClick(ad: Ad) {
        StatsTracker.track()
        callback.invoke()
    }
}
