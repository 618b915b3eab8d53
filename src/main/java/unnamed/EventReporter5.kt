/*
 * Packs four strings into one JSONObject under decoded keys and passes it, with a decoded event
 * name, to AnalyticsHelper.track2.
 */
package unnamed

import org.json.JSONObject

object EventReporter5 {

    fun reportEvent(value: String, value2: String, value3: String, value4: String) {
        val json = JSONObject()
        json.put(StringDecoder.decrypt(""), value)
        json.put(StringDecoder.decrypt(""), value2)
        json.put(StringDecoder.decrypt(""), value3)
        json.put(StringDecoder.decrypt(""), value4)
        AnalyticsHelper.track2(StringDecoder.decrypt(""), json)
    }
}
