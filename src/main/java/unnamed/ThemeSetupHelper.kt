/*
 * Loads a ThemeBean for the theme id in the cached ad config and shows it in an icon-and-widget
 * dialog on the given activity. fetchTheme sends the id through EventTracker and stores the parsed
 * bean when the call succeeds. applyTheme shows the dialog if a bean is held; otherwise it shows a
 * toast and starts another fetch, so the user has to try again after the bean arrives. reportEvent
 * sends one fixed analytics event.
 */
package unnamed

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.assorted.theme.AssortedThemeSetIconAndWidgetDialog
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.theme.ThemeBean
import org.json.JSONObject

class ThemeSetupHelper(val activity: BaseActivity) {
    private var themeBean: ThemeBean? = null

    fun fetchTheme() {
        val config = AdManager.getCachedAdConfig()
        val themeId = config?.assortedThemeId
        // With a theme id of 0, no request is sent and themeBean keeps its current value.
        if (themeId != 0) {
            val params = JSONObject()
            params.put(StringDecoder.decrypt(""), themeId)
            EventTracker().trackEvent(params, object : RequestCallbacks.JsonResponseListener {
                override fun onSuccess(response: JSONObject?) {
                    // A null response clears any earlier bean. Otherwise one field of the response
                    // is read as a JSON string and parsed into a ThemeBean.
                    themeBean = if (response == null) null else GsonUtils.fromJson(
                        response.optString(StringDecoder.decrypt("")),
                        ThemeBean::class.java
                    )
                }

                // A failure leaves themeBean unchanged, so applyTheme keeps starting new fetches
                // until one succeeds.
                override fun onFailure(response: JSONObject?) {}
            })
        }
    }

    fun applyTheme() {
        if (themeBean == null) {
            ToastUtils.showLong(StringDecoder.decrypt(""))
            fetchTheme()
            return
        }
        themeBean?.let { beans ->
            DialogBuilder.Builder(activity)
                .setCanceledOnTouchOutside(false)
                .setCustomView(AssortedThemeSetIconAndWidgetDialog(activity, beans))
                .show()
        }
    }

    fun reportEvent() {
        AnalyticsHelper.track2(
            StringDecoder.decrypt(""),
            AnalyticsHelper.buildParams(
                StringDecoder.decrypt(""),
                StringDecoder.decrypt(""),
                StringDecoder.decrypt(""),
                StringDecoder.decrypt("")
            )
        )
    }
}
