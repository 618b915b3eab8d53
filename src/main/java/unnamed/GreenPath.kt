package unnamed

import com.blankj.utilcode.util.SPUtils

/**
 * The step the user has reached on the main (download and set) path: [set] keeps it, [recordDownloadBG] reports a
 * background download that failed at that step.
 */
object GreenPath {

    @JvmStatic
    fun set(step: String) {
        SPUtils.getInstance().put(StringDecoder.decode(""), step)
    }

    @JvmStatic
    fun recordDownloadBG() {
        val step = SPUtils.getInstance().getString(StringDecoder.decode(""), "")
        AnalyticsHelper.track2(StringDecoder.decode(""), AnalyticsHelper.buildEventParams(step, StringDecoder.decode("")))
    }
}
