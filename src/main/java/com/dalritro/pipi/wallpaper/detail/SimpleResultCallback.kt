/*
 * Bridges a JSON API listener to an optional Callback, turning success into onSuccess(null) and
 * failure into onFailed(), and discards the response body.
 */
package com.dalritro.pipi.wallpaper.detail

import org.json.JSONObject
import unnamed.ApiCallbacks
import unnamed.Callback

class SimpleResultCallback(
    private val callback: Callback?
) : ApiCallbacks.JsonResponseListener {
    override fun onFailed(response: JSONObject?) {
        callback?.onFailed()
    }

    override fun onSuccess(response: JSONObject?) {
        callback?.onSuccess(null)
    }
}
