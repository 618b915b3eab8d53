/*
 * Builds two kinds of JSON report, one from a StatEvent and one from a TaskInfo, and sends each
 * through a new JsonEventSender. Both put one top-level string pair plus a nested object of six
 * fields, all keyed by StringDecoder.decrypt results. Both ignore success and error replies alike.
 * Only reportData also logs the JSON through Tag.REPORT before sending.
 */
package unnamed

import com.dalritro.pipi.wallpaper.base.constants.Tag
import org.json.JSONObject

object StatReporter {

    /** Sends one content view to the statistics server. */
    fun report(record: StatEvent) {
        val json = JSONObject()
        json.put(StringDecoder.decrypt(""), StringDecoder.decrypt(""))

        val data = JSONObject()
        data.put(StringDecoder.decrypt(""), record.contentId)
        data.put(StringDecoder.decrypt(""), record.contentType)
        data.put(StringDecoder.decrypt(""), record.source)
        data.put(StringDecoder.decrypt(""), record.categoryId)
        data.put(StringDecoder.decrypt(""), record.userGroup)
        data.put(StringDecoder.decrypt(""), record.userType)

        json.put(StringDecoder.decrypt(""), data)

        // Both callbacks are empty, so the caller never learns whether the report was accepted.
        JsonEventSender().send(json, object : ApiCallbacks.JsonResponseListener {
            override fun onSuccess(jsonResponse: JSONObject?) {}
            override fun onError(errorResponse: JSONObject?) {}
        })
    }

    fun reportData(taskInfo: TaskInfo) {
        val json = JSONObject()
        json.put(StringDecoder.decrypt(""), StringDecoder.decrypt(""))
        
        val data = JSONObject()
        data.put(StringDecoder.decrypt(""), taskInfo.subtitle)
        data.put(StringDecoder.decrypt(""), taskInfo.config.key)
        data.put(StringDecoder.decrypt(""), taskInfo.key)
        data.put(StringDecoder.decrypt(""), taskInfo.title)
        data.put(StringDecoder.decrypt(""), taskInfo.task)
        data.put(StringDecoder.decrypt(""), taskInfo.description)

        json.put(StringDecoder.decrypt(""), data)

        // The full JSON is logged before sending, so it appears in the log whatever the send
        // outcome.
        Tag.REPORT.log(json.toString(), StringDecoder.decrypt(""))

        JsonEventSender().send(json, object : ApiCallbacks.JsonResponseListener {
            override fun onSuccess(jsonResponse: JSONObject?) {}
            override fun onError(errorResponse: JSONObject?) {}
        })
    }
}
