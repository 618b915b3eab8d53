/*
 * Classifies an incoming Intent by its launch source and records one analytics event for it. The
 * checks run in a fixed order and the when stops at the first one that matches. An intent that
 * satisfies several checks is therefore counted only under the earliest: push, then widget, then
 * the two widget-update checks. Null intents, and intents matching none of the checks, record
 * nothing.
 */
package unnamed

import android.content.Intent
import com.dalritro.pipi.wallpaper.push.PushNotificationCustomManager

/**
 * 根据 Intent 的来源上报埋点
 */
object PushIntentHandler {

    /**
     * 处理 Intent 并上报对应的埋点
     * @param intent 待处理的 Intent，为空时不处理
     */
    fun handleIntent(intent: Intent?) {
        if (intent == null) return

        when {
            // 推送
            PushNotificationCustomManager.isFromPush(intent) -> {
                AnalyticsHelper.track2(
                    StringDecoder.decode(""),
                    AnalyticsHelper.buildParams(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode("")
                    )
                )
            }

            WidgetLaunchHelper.isFromWidget(intent) -> {
                AnalyticsHelper.track2(
                    StringDecoder.decode(""),
                    AnalyticsHelper.buildParams(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode("")
                    )
                )
            }

            // The two update branches pass key10 and key31 by name, while the first two branches
            // fill four positional parameters instead.
            TimeWidgetUpdater.hasUpdateExtra(intent) -> {
                AnalyticsHelper.track2(
                    StringDecoder.decode(""),
                    AnalyticsHelper.buildParams(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        key10 = StringDecoder.decode(""),
                        key31 = StringDecoder.decode("")
                    )
                )
            }
            WidgetUpdater2.shouldRefresh(intent) -> {
                AnalyticsHelper.track2(
                    StringDecoder.decode(""),
                    AnalyticsHelper.buildParams(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        key10 = StringDecoder.decode(""),
                        key31 = StringDecoder.decode("")
                    )
                )
            }
        }
    }
}
