/*
 * Adapts a JSON API listener to a plain Callback and, on success, posts a WallpaperClickState on
 * EventBus so other subscribers learn that a wallpaper was liked or collected.
 */
package com.dalritro.pipi.wallpaper.detail

import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import unnamed.ApiCallbacks
import unnamed.Callback
import unnamed.WallpaperClickState

class AddActionCallback(
    private val callback: Callback?,
    private val type: Int,
    private val wallpaperId: Int
) : ApiCallbacks.JsonResponseListener {
    override fun onFailed(response: JSONObject?) {
        callback?.onFailed()
    }

    override fun onSuccess(response: JSONObject?) {
        // The caller is told first, with no response body passed on, and only then is the state
        // event posted.
        callback?.onSuccess(null)
        // Only types 0 and 1 produce a state event
        val state = when (type) {
            0 -> WallpaperClickState(wallpaperId, isClickLike = true)
            1 -> WallpaperClickState(wallpaperId, isClickCol = true)
            else -> null
        }
        state?.let {
            EventBus.getDefault().post(it)
        }
    }
}
