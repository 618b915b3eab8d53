package unnamed

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import com.dalritro.pipi.wallpaper.base.constants.Tag
import org.json.JSONObject

object AnalyticsHelper {

    // Empty strings and -1 values are left out of the result.
    fun buildParams(
        name: String = "",
        type: String = "",
        action: String = "",
        page: String = "",
        source: String = "",
        reason: String = "",
        code: Int = -1,
        extra1: String = "",
        extra2: String = "",
        extra3: String = "",
        extra4: String = "",
        duration: Long = -1L,
        extra5: String = ""
    ): JSONObject {
        val params = JSONObject()
        if(name.isNotEmpty()) params.put(StringDecoder.decrypt(""), name)
        if(type.isNotEmpty()) params.put(StringDecoder.decrypt(""), type)
        if(action.isNotEmpty()) params.put(StringDecoder.decrypt(""), action)
        if(page.isNotEmpty()) params.put(StringDecoder.decrypt(""), page)
        if(source.isNotEmpty()) params.put(StringDecoder.decrypt(""), source)
        if(reason.isNotEmpty()) params.put(StringDecoder.decrypt(""), reason)
        if (code != -1) params.put(StringDecoder.decrypt(""), code)
        if(extra1.isNotEmpty()) params.put(StringDecoder.decrypt(""), extra1)
        if(extra2.isNotEmpty()) params.put(StringDecoder.decrypt(""), extra2)
        if(extra3.isNotEmpty()) params.put(StringDecoder.decrypt(""), extra3)
        if(extra4.isNotEmpty()) params.put(StringDecoder.decrypt(""), extra4)
        if(duration != -1L) params.put(StringDecoder.decrypt(""), duration)
        if(extra5.isNotEmpty()) params.put(StringDecoder.decrypt(""), extra5)
        return params
    }

    fun track2(event: String, params: JSONObject) {
        Tag.log(StringDecoder.decrypt("") + event + StringDecoder.decrypt("") + params, StringDecoder.decrypt(""))
        SensorsDataAPI.sharedInstance().track(event, params)
    }
}
