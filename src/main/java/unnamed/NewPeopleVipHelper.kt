/*
 * Fetches the new-user VIP offer and caches the parsed NewPeopleVipBean for needsVipUpgrade. It
 * also keeps guide-shown flags in SPUtils preferences, which read as false until they are set.
 */
package unnamed

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.act.NewPeopleVipBean
import com.dalritro.pipi.wallpaper.base.constants.Tag
import org.json.JSONObject

object NewPeopleVipHelper {

    /**
     * Null until a fetch succeeds; a successful response with a null body resets it to null.
     */
    var cachedVipBean: NewPeopleVipBean? = null

    interface VipInfoListener {
        fun onSuccess(bean: Any)
        fun onFailed()
    }

    fun fetchVipInfo(listener: VipInfoListener? = null) {
        val eventTracker = EventTracker()
        eventTracker.fetchNewPeopleVip(object : ApiCallbacks.JsonResponseListener {
            override fun onSuccess(obj: JSONObject?) {
                // A null response gives a null bean. Otherwise one string field of the JSON is
                // itself parsed with Gson.
                val bean = if (obj == null) null
                else GsonUtils.fromJson(obj.optString(StringDecoder.decrypt("")), NewPeopleVipBean::class.java)
                Tag.log(StringDecoder.decrypt("") + bean)
                cachedVipBean = bean
                listener?.onSuccess(bean!!)
            }

            override fun onFailure(obj: JSONObject?) {
                listener?.onFailed()
            }
        })
    }

    fun hasShownNewPeopleGuide(): Boolean {
        return SPUtils.getInstance().getBoolean(StringDecoder.decrypt(""), false)
    }

    fun markNewPeopleGuideShown() {
        SPUtils.getInstance().put(StringDecoder.decrypt(""), true)
    }

    fun isNewPeopleGuideShown(): Boolean {
        return SPUtils.getInstance().getBoolean(StringDecoder.decrypt(""), false)
    }

    fun setNewPeopleGuideShown() {
        SPUtils.getInstance().put(StringDecoder.decrypt(""), true)
    }

    fun needsVipUpgrade(): Boolean {
        // True when no bean is cached or freeVipStatus is not 3; for example, status 1 and no
        // fetch yet both give true.
        return cachedVipBean?.freeVipStatus != 3
    }

    fun prefetchVipInfo() {
        // Only reports the launch. Both callbacks are empty, so nothing is cached or returned.
        EventTracker().reportLaunch(object : ApiCallbacks.JsonResponseListener {
            override fun onSuccess(obj: JSONObject?) {}
            override fun onFailure(obj: JSONObject?) {}
        })
    }
}
