package com.dalritro.pipi.wallpaper.detail

import unnamed.Ad
import unnamed.AdListener
import unnamed.ClickTracker

class CallbackAdListener(
    private val callback: () -> Unit
) : AdListener() {
    override fun onAdLoaded(ad: Ad) {
        callback.invoke()
    }

    override fun onAdShow(ad: Ad) {
        ClickTracker.track()
        callback.invoke()
    }

    override fun onAdClose(ad: Ad) {
        ClickTracker.track()
    }

    override fun onAdReward(ad: Ad) {}

    override fun onAdClick(ad: Ad) {
        ClickTracker.track()
        callback.invoke()
    }
}
