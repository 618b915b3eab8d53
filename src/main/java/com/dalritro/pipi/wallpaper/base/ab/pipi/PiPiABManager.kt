/*
 * Fetches AB experiment records from the server and checks whether an expected value equals an
 * experiment's server-side variant. requestAB sends an experiment code, parses the returned list
 * into PiPiABBean objects and stores each one in beanCache by its code. verificationAB answers
 * from the cache and fetches only on a miss. matchAB reads the cache only and never fetches.
 * postAB just fills the cache.
 */
package com.dalritro.pipi.wallpaper.base.ab.pipi

import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.base.constants.Tag
import org.json.JSONObject
import unnamed.ApiCallbacks
import unnamed.EventTracker
import unnamed.StringDecoder

/**
 * PiPi AB实验管理类
 */
object PiPiABManager {


    /**
     * Lives for the life of this singleton; entries are overwritten and never removed.
     */
    private val beanCache: MutableMap<String, PiPiABBean> = mutableMapOf<String, PiPiABBean>()

    fun verificationAB(
        abEnum: PiPiABEnum,
        s: String,
        callback: (Boolean) -> Unit
    ) {
        if (beanCache[abEnum.code] != null) {
            val bean: PiPiABBean = beanCache[abEnum.code]!!
            if (s == bean.getAbValue()) {
                callback.invoke(true)
            } else {
                callback.invoke(false)
            }
        } else {
            // After the fetch, the answer is read from the cache, so a failed request or a
            // response without this code always gives false.
            requestAB(
                abEnum
            ) {
                // 拉取完成后按缓存中的值再比较一次
                callback.invoke(s == beanCache[abEnum.code]?.getAbValue())
            }
        }
    }

    fun requestAB(
        abEnum: PiPiABEnum,
        callback: (Boolean) -> Unit
    ) {
        val tracker = EventTracker()
        val params = JSONObject().put(
            StringDecoder.decrypt(""),
            abEnum.code
        )
        tracker.sendJson(params, object : ApiCallbacks.JsonResponseListener {
            override fun onSuccess(jsonObject: JSONObject?) {
                val data: ArrayList<PiPiABBean>? = jsonObject?.let {
                    GsonUtils.fromJson<ArrayList<PiPiABBean>>(
                        it.optString(StringDecoder.decrypt("")),
                        GsonUtils.getListType(PiPiABBean::class.java)
                    )
                }
                if (data != null) {
                    for (abBean in data) {
                        // A later entry with the same code overwrites an earlier one, and codes
                        // other than the requested one are cached too.
                        beanCache[abBean.code] = abBean
                    }
                }
                //请求成功
                if (data != null && data.isNotEmpty()) {
                    callback.invoke(true)
                } else {
                    callback.invoke(false)
                }
            }

            override fun onFailure(jsonObject: JSONObject?) {
                //请求失败
                callback.invoke(
                    false
                )
            }
        })
    }

    fun postAB(abEnum: PiPiABEnum) {
        requestAB(
            abEnum
        ) { }
    }

    fun matchAB(abEnum: PiPiABEnum, s: String): Boolean {
        val abBean: PiPiABBean? = beanCache[abEnum.code]
        // A missing entry counts as an empty value, so an empty s matches an experiment that has
        // not been fetched.
        val serverValue = abBean?.getAbValue() ?: ""
        Tag.log(
            StringDecoder.decrypt("") + abEnum.code + StringDecoder.decrypt("") + serverValue + StringDecoder.decrypt("") + s
        )
        return s == serverValue
    }
}
