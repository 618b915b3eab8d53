/*
 * Wraps the JPush SDK. initialize grants collection consent and starts the SDK, then uploads the
 * registration ID to the server when one exists and a stored flag does not block it. The tag
 * helpers forward to JPushInterface.addTags, disablePush withdraws consent and auto wakeup, and
 * queryPushTags calls the server only when a registration ID is present.
 */
package unnamed

import android.content.Context
import android.text.TextUtils
import cn.jiguang.api.JCoreInterface
import cn.jiguang.api.utils.JCollectionAuth
import cn.jpush.android.api.JPushInterface
import com.dalritro.pipi.wallpaper.base.constants.Tag
import org.json.JSONObject

object PushManager {
    fun addTag(context: Context, tag: String) {
        val tags: MutableSet<String> = LinkedHashSet()
        tags.add(tag)
        JPushInterface.addTags(context, 1, tags)
    }

    fun initialize(context: Context) {
        // Consent is granted and location collection is switched off before init runs.
        JCollectionAuth.setAuth(context, true)
        JCoreInterface.setImLBSEnable(context, false)
        JPushInterface.setDebugMode(AppConfig.isDebug)
        JPushInterface.init(context.applicationContext)
        val registrationId = JPushInterface.getRegistrationID(context)
        // This boolean is read from the store returned by Util.loadFromAssets() and is false when
        // absent. If it is true, or if the registration ID is empty, the upload below is skipped.
        val pushRejected = Util.loadFromAssets().getBoolean(StringDecoder.decrypt(""), false)
        Tag.log(StringDecoder.decrypt("") + registrationId)
        JPushInterface.setBadgeNumber(context.applicationContext, 0)
        if (!TextUtils.isEmpty(registrationId) && !pushRejected) {
            uploadPushInfo(registrationId)
        }
    }

    fun disablePush(context: Context) {
        JCollectionAuth.setAuth(context, false)
        JCollectionAuth.enableAutoWakeup(context, false)
    }

    fun addTags(context: Context, tags: Set<String>) {
        JPushInterface.addTags(context, 1, tags)
    }

    fun uploadPushInfo(registrationId: String, extra: String = "") {
        val params = JSONObject()
        params.put(StringDecoder.decrypt(""), registrationId)
        params.put(StringDecoder.decrypt(""), extra)
        EventTracker().postPushInfo(
            params,
            object : ApiCallbacks.JsonResponseListener {
                override fun onSuccess(response: JSONObject?) {
                    Tag.log(StringDecoder.decrypt(""))
                    // After a successful upload, true is written into the store returned by
                    // Util.loadFromAssets().
                    Util.loadFromAssets().put(StringDecoder.decrypt(""), true)
                }

                override fun onFailure(response: JSONObject?) {
                }
            }
        )
    }

    fun queryPushTags(context: Context, callback: ResultCallback5<in Set<String>, Unit>) {
        // Without a registration ID the method returns at once and the callback is never invoked.
        if (TextUtils.isEmpty(JPushInterface.getRegistrationID(context))) {
            return
        }
        EventTracker().requestPushTags(object : ApiCallbacks.JsonResponseListener {
            override fun onSuccess(response: JSONObject?) {
                Tag.log(StringDecoder.decrypt(""))
                val tags: MutableSet<String> = LinkedHashSet()
                callback.invoke(tags)
            }

            override fun onFailure(response: JSONObject?) {
            }
        })
    }
}
