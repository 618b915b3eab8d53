/*
 * Tracks per-item ad play counts and unlock state for VIP content. Play records live in one
 * Gson-serialized map under a single SPUtils key, so each write reads the whole map, replaces one
 * entry and saves the map back. Unlocks are held only in memory, keyed by type and config id.
 * markUnlocked fills them one at a time and syncUnlocks fills them from a server response. The
 * check methods compare stored counts with getAdUnlockLimit, which comes from the cached ad
 * config.
 */
package com.dalritro.pipi.wallpaper.vip

import android.text.TextUtils
import androidx.annotation.Keep
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.google.gson.internal.LinkedTreeMap
import com.dalritro.pipi.wallpaper.base.PayManager
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.bean.BaseBean
import com.dalritro.pipi.wallpaper.base.bean.BeanType
import com.dalritro.pipi.wallpaper.base.constants.Tag
import org.json.JSONObject
import unnamed.ApiCallbacks
import unnamed.EventTracker
import unnamed.StringDecoder

object FreeVipHelper {

    private val RECORD_CACHE_KEY = StringDecoder.decrypt("")

    /**
     * Held in memory only, so entries vanish with the process and come back only through
     * markUnlocked or syncUnlocks. Keys take the form type_configId: for example, type 1 and id a7
     * give 1_a7.
     */
    private val unlockCache = LinkedHashMap<String, UnlockBean>()

    @Keep
    data class RecordBean(
        var id: String,
        var playVideoCount: Int = 0,
        var isFree: Boolean = false
    )

    @Keep
    data class UnlockPostBean(
        var userUnlockList: ArrayList<UnlockBean>?
    )

    @Keep
    data class UnlockBean(
        var configId: String?,
        var type: Int
    )

    // ---------- record cache (play count per id) ----------

    private fun freeKeyOf(id: String): String {
        return "${StringDecoder.decrypt("")}$id"
    }

    private fun playKeyOf(id: String): String {
        return "${StringDecoder.decrypt("")}$id"
    }

    /**
     * An empty or missing stored string yields a new empty map, so callers can always index the
     * result.
     */
    private fun readRecords(): LinkedTreeMap<String, RecordBean> {
        val json = SPUtils.getInstance().getString(RECORD_CACHE_KEY)
        if (TextUtils.isEmpty(json)) return LinkedTreeMap()
        return GsonUtils.fromJson<LinkedTreeMap<String, RecordBean>>(json, GsonUtils.getMapType(String::class.java, RecordBean::class.java))
    }

    /**
     * Overwrites any entry under this id's record key with a new bean that holds type in
     * playVideoCount and has isFree set to false.
     */
    fun saveRecord(id: String, type: Int) {
        val records = readRecords()
        records[recordKeyOf(id)] = RecordBean(id, type, false)
        val json = GsonUtils.toJson(records)
        SPUtils.getInstance().put(RECORD_CACHE_KEY, json)
    }

    /**
     * Only type 1 is looked up, through the play key. Any other type returns null.
     */
    fun getRecord(id: String, type: Int): RecordBean? {
        if (type == 1) {
            return readRecords()[playKeyOf(id)]
        }
        return null
    }

    /**
     * isFree is fixed at the moment the count is written. With a limit of 3, a count of 3 stores
     * true, and it stays true even if the configured limit later rises.
     */
    fun updatePlayCount(id: String, count: Int) {
        val records = readRecords()
        records[playKeyOf(id)] = RecordBean(id, count, count >= getAdUnlockLimit())
        val json = GsonUtils.toJson(records)
        Tag.log("${StringDecoder.decrypt("")}$id${StringDecoder.decrypt("")}$json")
        SPUtils.getInstance().put(RECORD_CACHE_KEY, json)
    }

    fun saveFreeRecord(id: String, type: Int) {
        val records = readRecords()
        records[freeKeyOf(id)] = RecordBean(id, type, false)
        val json = GsonUtils.toJson(records)
        SPUtils.getInstance().put(RECORD_CACHE_KEY, json)
    }

    // ---------- unlock state cache ----------

    private fun isUnlocked(configId: String, type: Int): Boolean {
        Tag.log("${StringDecoder.decrypt("")}$configId${StringDecoder.decrypt("")}$type${StringDecoder.decrypt("")}${unlockCache.keys}")
        // The key format must match the one used by markUnlocked and putUnlocks: type first, then
        // the id.
        return unlockCache.containsKey("${type}_$configId")
    }

    fun markUnlocked(id: String, type: BeanType) {
        val bean = UnlockBean(id, type.code)
        unlockCache["${bean.type}_${bean.configId}"] = bean
    }

    private fun putUnlocks(list: ArrayList<UnlockBean>?) {
        list?.forEach { unlockCache["${it.type}_${it.configId}"] = it }
    }

    /**
     * Calls onComplete on both success and failure. On success the returned unlock list is merged
     * into the cache. Existing entries are never removed, and a null response or list leaves the
     * cache unchanged.
     */
    fun syncUnlocks(onComplete: () -> Unit) {
        EventTracker().request(object : ApiCallbacks.JsonResponseListener {
            override fun onFailure(json: JSONObject?) { onComplete() }

            override fun onSuccess(json: JSONObject?) {
                val data = if (json == null) null
                    else GsonUtils.fromJson(json.optString(StringDecoder.decrypt("")), UnlockPostBean::class.java)
                data?.userUnlockList?.let { putUnlocks(it) }
                onComplete()
            }
        })
    }

    // ---------- limit checks ----------

    fun canPlay(id: String): Boolean {
        val record = readRecords()[playKeyOf(id)]
        val count = record?.playVideoCount ?: 0
        val isFree = record?.isFree ?: false
        Tag.log("${StringDecoder.decrypt("")}$id${StringDecoder.decrypt("")}$count${StringDecoder.decrypt("")}$isFree")
        // True when the stored isFree flag is set or the count has reached the current limit. An
        // id with no record gives count 0 and isFree false, so the result is false unless the
        // limit is 0 or less.
        return isFree || count >= getAdUnlockLimit()
    }

    fun isFreeLimitReached(id: String): Boolean {
        val record = readRecords()[freeKeyOf(id)]
        return (record?.playVideoCount ?: 0) >= getAdUnlockLimit()
    }

    fun isPlayLimitReached(id: String): Boolean {
        val record = readRecords()[recordKeyOf(id)]
        return (record?.playVideoCount ?: 0) >= getAdUnlockLimit()
    }

    private fun recordKeyOf(id: String): String {
        return "${StringDecoder.decrypt("")}$id"
    }

    /**
     * Ad-unlock count threshold. Reads from the ad config; defaults to 3.
     */
    fun getAdUnlockLimit(): Int {
        val config = AdManager.getCachedAdConfig()
        // The fallback applies whenever the safe call yields null.
        return config?.adUnlockVipContent ?: 3
    }

    /**
     * Whether a product is available for this bean's type.
     */
    fun isLockedForPurchase(bean: BaseBean): Boolean {
        // Returns true for static or dynamic wallpapers when a current product exists, and for
        // themes when a single product exists. Every other case gives false.
        val type = bean.beanType
        if (((type == BeanType.WALLPAPER_DYNAMIC || type == BeanType.WALLPAPER_STATIC)
                && PayManager.getCurrentProduct() != null)
            || (type == BeanType.THEME && PayManager.getSingleProduct() != null)) {
            return true
        }
        return false
    }

    fun isSupportedBeanType(type: Int): Boolean {
        return type == 0 || type == 1 || type == 2 || type == 5
    }

    /**
     * Uses getExecId as the config id, so it must equal the id passed to markUnlocked for the
     * cache key to match.
     */
    fun isBeanUnlocked(bean: BaseBean): Boolean = isUnlocked(bean.getExecId(), bean.beanType.code)
}
