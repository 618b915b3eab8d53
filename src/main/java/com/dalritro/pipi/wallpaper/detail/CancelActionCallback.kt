/*
 * On a successful cancel request, posts a WallpaperClickState that marks a cancelled like or
 * collection for the wallpaper; there is no caller callback to notify.
 */
package com.dalritro.pipi.wallpaper.detail

import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import unnamed.ApiCallbacks
import unnamed.WallpaperClickState

class CancelActionCallback(
    private val type: Int,
    private val wallpaperId: Int
) : ApiCallbacks.JsonResponseListener {
    override fun onSuccess(response: JSONObject?) {
        // Only types 0 and 1 produce a state event
        val state = when (type) {
            0 -> WallpaperClickState(wallpaperId, isClickCancelLike = true)
            1 -> WallpaperClickState(wallpaperId, isClickCancelCol = true)
            else -> null
        }
        state?.let {
            EventBus.getDefault().post(it)
        }
    }

    /**
     * Failures are dropped, so no event is posted.
     */
    override fun onFailed(response: JSONObject?) {
    }
}
