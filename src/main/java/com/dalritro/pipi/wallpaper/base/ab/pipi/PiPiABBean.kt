/*
 * Holds one AB experiment record whose variant value is read from the JSON text in configData.
 */
package com.dalritro.pipi.wallpaper.base.ab.pipi

import androidx.annotation.Keep
import org.json.JSONObject
import unnamed.StringDecoder

/**
 * AB实验bean
 */
@Keep
class PiPiABBean {


    var id = 0
    var code = ""
    var prdSeries = 0
    var status = 0
    //配置信息
    var configData = ""
    var desc = ""

    //产品id
    var prdId = ""

    fun getAbValue(): String {
        // An empty config yields an empty value without parsing any JSON.
        if (configData.isNullOrEmpty()) return ""
        return JSONObject(configData).optString(StringDecoder.decrypt(""), "")
    }

}
