/*
 * Turns a successful response into a HomeDayRecommendBean, read from one string field of the JSON,
 * and passes it to the wrapped callback.
 */
package com.dalritro.pipi.wallpaper.home

import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.home.bean.HomeDayRecommendBean
import org.json.JSONObject
import unnamed.DataCallback
import unnamed.NetworkCallbacks
import unnamed.StringDecoder

/**
 * 每日推荐信息回调
 */
class DayRecommendCallback(
    private val callback: DataCallback<HomeDayRecommendBean>
) : NetworkCallbacks.JsonCallback {


    override fun onSuccess(json: JSONObject?) {
        val data = json?.let {
            GsonUtils.fromJson<HomeDayRecommendBean?>(
                it.optString(StringDecoder.decrypt("")),
                HomeDayRecommendBean::class.java
            )
        }
        // The callback is skipped when the response or the parsed bean is null.
        data?.let { callback.call(it) }
    }

    /**
     * Failures are ignored, so the caller hears nothing.
     */
    override fun onFailure(json: JSONObject?) {
    }

}
