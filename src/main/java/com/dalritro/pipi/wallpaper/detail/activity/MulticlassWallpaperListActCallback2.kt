/*
 * Reads one string field of a successful JSON response and parses it with Gson into a
 * WallPaperBean list for the supplied callback.
 */
package com.dalritro.pipi.wallpaper.detail.activity

import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import org.json.JSONObject
import unnamed.ApiCallbacks
import unnamed.StringDecoder

internal class MulticlassWallpaperListActCallback2(private val callback: (ArrayList<WallPaperBean>) -> Unit) :
    ApiCallbacks.JsonResponseListener {
    override fun onSuccess(root: JSONObject?) {
        root ?: return
        callback.invoke(GsonUtils.fromJson(root.optString(StringDecoder.decode("")), GsonUtils.getListType(WallPaperBean::class.java)))
    }

    /**
     * Failures are ignored, so the callback never runs.
     */
    override fun onFailure(response: JSONObject?) {}
}
