/*
 * Opens an outside app at a link chosen by LinkType, fetching the link details from the server
 * only until one fetch succeeds. open either reuses pendingLink or shows a progress bar, asks
 * EventTracker for JSON and parses one of its string fields into MediaLinkInfo with Gson. It then
 * caches the result and hands it to dispatchLink. dispatchLink picks the key or user id that
 * matches the type and passes it to an opener. The opener checks that the target app is installed,
 * appends the value to a decoded prefix and starts an activity for that URL through
 * startViewIntent.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.base.LinkType
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.bean.MediaLinkInfo
import org.json.JSONObject

object MediaLinkLauncher {

    /**
     * Set after the first fetch that yields a link, and kept for the life of the process because
     * this is an object; while it is non-null, open makes no network request.
     */
    var pendingLink: MediaLinkInfo? = null

    /** some callers reach the launcher as a singleton's instance */
    val instance: MediaLinkLauncher
        get() = this

    fun open(activity: Activity, type: LinkType) {
        if (pendingLink != null) {
            dispatchLink(activity, type, pendingLink!!)
            return
        }
        AppConfigManager.showProgressBar(StringDecoder.decrypt(""), activity = activity)
        // The progress bar is dismissed in both callbacks, so it closes whether the request
        // succeeds or fails.
        EventTracker().get(object : ApiCallbacks.JsonResponseListener {
            override fun onSuccess(json: JSONObject?) {
                AppConfigManager.dismissProgressBar(activity)
                // A null json leaves link null; then nothing is cached or opened, and no message
                // is shown to the user.
                val link = json?.let {
                    GsonUtils.fromJson(
                        it.optString(StringDecoder.decrypt("")), MediaLinkInfo::class.java
                    )
                }
                if (link != null) {
                    pendingLink = link
                    dispatchLink(activity, type, link)
                }
            }

            override fun onFailure(json: JSONObject?) {
                AppConfigManager.dismissProgressBar(activity)
                ToastUtils.showShort(StringDecoder.decrypt(""))
            }
        })
    }

    private fun dispatchLink(context: Context, type: LinkType, info: MediaLinkInfo) {
        // Each type reads its own field of info; a null field, or a type not listed here, does
        // nothing.
        when (type) {
            LinkType.QQ_CUSTOMER_SERVICES -> info.customerKey?.let { openQq(context, it) }
            LinkType.QQ_GROUP -> info.qqGroupKey?.let { openQq(context, it) }
            LinkType.DOU_YIN -> info.douYinUserId?.let { openDouYin(context, it) }
            LinkType.KUAI_SHOU -> info.kuaiShouUserId?.let { openKuaiShou(context, it) }
            else -> {}
        }
    }

    private fun openQq(context: Context, key: String) {
        try {
            // The app check comes first, so a missing app produces a toast and no launch attempt.
            if (!AppUtils.isAppInstalled(StringDecoder.decrypt(""))) {
                ToastUtils.showShort(StringDecoder.decrypt(""))
                return
            }
            startViewIntent(
                context,
                StringDecoder.decrypt("") + key
            )
        } catch (e: Exception) {
        }
    }

    private fun openDouYin(context: Context, userId: String) {
        try {
            if (!AppUtils.isAppInstalled(StringDecoder.decrypt(""))) {
                ToastUtils.showShort(StringDecoder.decrypt(""))
                return
            }
            startViewIntent(
                context,
                StringDecoder.decrypt("") + userId
            )
        } catch (e: Exception) {
        }
    }

    private fun openKuaiShou(context: Context, userId: String) {
        try {
            if (!AppUtils.isAppInstalled(StringDecoder.decrypt(""))) {
                ToastUtils.showShort(StringDecoder.decrypt(""))
                return
            }
            startViewIntent(
                context,
                StringDecoder.decrypt("") + userId
            )
        } catch (e: Exception) {
        }
    }

    private fun startViewIntent(context: Context, url: String) {
        try {
            val intent = Intent()
            intent.data = Uri.parse(url)
            // NEW_TASK lets startActivity work from any Context, not only from the Activity that
            // open passes down.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            // The ad controller is told to suppress its ad just before the user leaves for the
            // other app.
            ForegroundAdController.setSuppressAd()
            context.startActivity(intent)
        } catch (e: Exception) {
            Tag.logD(StringDecoder.decrypt(""))
        }
    }
}
