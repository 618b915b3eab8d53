/*
 * Builds a JSON request body from a location and a day count, posts it through HttpRequester, and
 * reports the parsed forecast to a Consumer as a kotlin Result. When the context is a
 * FragmentActivity, a lifecycle observer sets a flag on destroy, and any network response that
 * arrives after that is dropped without calling the callback. A successful response is paired with
 * the requesting location in a WeatherInfo.
 */
package com.dalritro.pipi.wallpaper.widget_new.utils.weather

import android.content.Context
import androidx.annotation.IntRange
import androidx.core.util.Consumer
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.widget_new.bean.LocationBean
import com.dalritro.pipi.wallpaper.widget_new.bean.WeatherQueryDto
import org.json.JSONObject
import unnamed.HttpRequester
import unnamed.NetworkCallbacks
import unnamed.StringDecoder

class WeatherFetcher(private val context: Context) {
    // Set once the hosting activity is destroyed; responses arriving later are dropped.
    private var destroyed = false

    init {

        if (context is FragmentActivity) {
            // The observer is registered only for FragmentActivity contexts; for any other Context
            // the flag stays false and every response reaches the callback.
            context.lifecycle.addObserver(object : LifecycleObserver {
                @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                fun onDestroy(owner: LifecycleOwner) {
                    destroyed = true
                }
            })
        }
    }

    data class WeatherInfo(val locationBean: LocationBean, val weatherQuery: WeatherQueryDto)

    fun fetchWeather(
        location: LocationBean,
        @IntRange(from = 1, to = 15) days: Int = 1,
        callback: Consumer<kotlin.Result<WeatherInfo>>
    ) {
        val bodyJSON = JSONObject()

        /**
         * All field names come from StringDecoder. Days are sent as an int, and coordinates are
         * sent as strings. The 1 to 15 range is only an annotation and is not checked here.
         */
        bodyJSON.put(StringDecoder.decrypt(""), days)
        bodyJSON.put(StringDecoder.decrypt(""), location.province)
        bodyJSON.put(StringDecoder.decrypt(""), location.city)
        bodyJSON.put(StringDecoder.decrypt(""), location.district)
        bodyJSON.put(StringDecoder.decrypt(""), location.latitude.toString())
        bodyJSON.put(StringDecoder.decrypt(""), location.longitude.toString())

        val requester = HttpRequester()
        requester.post(bodyJSON, object : NetworkCallbacks.JsonCallback {
            override fun onFailure(json: JSONObject?) {

                // Both paths check the flag first, so no callback reaches an activity that has
                // already been destroyed.
                if (destroyed) return
                callback.accept(kotlin.Result.failure(IllegalStateException(StringDecoder.decrypt(""))))
            }

            override fun onSuccess(json: JSONObject?) {

                if (destroyed) return
                // A null json makes data null, and so does a null result from Gson. The code below
                // reports either case as a failure rather than a success.
                val data = json?.run {
                    optString(StringDecoder.decrypt(""))?.let {
                        GsonUtils.fromJson(it, WeatherQueryDto::class.java)
                    }
                }
                if (data == null) {
                    callback.accept(kotlin.Result.failure(IllegalStateException(StringDecoder.decrypt(""))))
                    return
                }
                // The caller's own location object is returned alongside the result, so it can
                // match the response to its request.
                val rs = WeatherInfo(location, data)
                callback.accept(kotlin.Result.success(rs))
            }
        })
    }
}
