/*
 * Turns a JPush custom message into an action. Its extra JSON gives a type and a URL: type 1 goes
 * to PushNotificationCustomManager and type 2 to WidgetLaunchHelper, each after an analytics
 * event. The object also offers a helper that asks every open MainActivity to select its main tab,
 * and one that checks an intent for either of two launch flags.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import cn.jpush.android.api.CustomMessage
import com.blankj.utilcode.util.ActivityUtils
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.main.MainActivity
import com.dalritro.pipi.wallpaper.push.PushNotificationCustomManager
import org.json.JSONException
import org.json.JSONObject

/**
 * 推送消息处理器
 */
object PushMessageHandler {

    var pendingUrl: String = StringDecoder.decrypt("")

    /**
     * JSONObject(extras) throws JSONException on malformed JSON, and nothing here catches it, so
     * callers must handle it.
     */
    @Throws(JSONException::class)
    fun handleMessage(context: Context, message: CustomMessage) {
        // A null extra becomes empty, so the next check stops both null and empty payloads.
        val extras = message.extra?: ""

        if (TextUtils.isEmpty(extras)) {
            return
        }

        Tag.log(StringDecoder.decrypt("")+message)

        val jsonObject = JSONObject(extras)
        // A missing type defaults to 0, which matches neither branch below.
        val type = jsonObject.optInt(StringDecoder.decrypt(""), 0)
        val url = jsonObject.optString(StringDecoder.decrypt(""))

        Tag.logDebug(StringDecoder.decrypt("")+url)

        // Returns before any analytics call when the URL is absent.
        if (url.isEmpty()) return

        when (type) {
            1 -> {
                AnalyticsHelper.track2(
                    StringDecoder.decrypt(""),
                    AnalyticsHelper.buildParams(

                        StringDecoder.decrypt(""),
                        StringDecoder.decrypt(""),
                        StringDecoder.decrypt(""),
                        StringDecoder.decrypt("")

                    )
                )

                PushNotificationCustomManager.onMessage(context, url)
            }

            2 -> {
                AnalyticsHelper.track2(
                    StringDecoder.decrypt(""),
                    AnalyticsHelper.buildParams(

                        StringDecoder.decrypt(""),
                        StringDecoder.decrypt(""),
                        StringDecoder.decrypt(""),
                        StringDecoder.decrypt("")

                    )
                )
                WidgetLaunchHelper.showWidget(context, url)
            }
        }
    }

    fun refreshMainActivities() {
        ActivityUtils.getActivityList().forEach {
            if (it is MainActivity) {
                it.selectMainTabLater()
            }
        }
    }

    fun hasLaunchFlag(intent: Intent): Boolean {
        return intent.getBooleanExtra(StringDecoder.decrypt(""), false) || intent.getBooleanExtra(StringDecoder.decrypt(""), false)
    }
}
