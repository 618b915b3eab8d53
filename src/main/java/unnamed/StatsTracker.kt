package unnamed

import org.json.JSONObject

/** Reports (under its hidden event name) that the set-success ad is about to be asked for. */
object StatsTracker {

    fun track() {
        AnalyticsHelper.track2(StringDecoder.decrypt(""), JSONObject())
    }
}
