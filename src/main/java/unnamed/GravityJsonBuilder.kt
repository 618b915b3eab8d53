/*
 * Builds two org.json objects from a GravityBean: a summary from toJson and a detail record from
 * toDetailJson. Every key, and some string values, come from StringDecoder.decrypt at run time,
 * while the other values are fixed constants or bean fields such as id, depth, fm, mb, sourceType,
 * xlist and imageGroup. Each call starts a fresh JSONObject, and the class keeps no other state
 * between calls. Both methods catch any exception, print it and still return the object, which
 * then holds only the keys put before the failing step.
 */
package unnamed

import android.text.TextUtils
import com.dalritro.pipi.wallpaper.home.bean.GravityBean
import org.json.JSONArray
import org.json.JSONObject

class GravityJsonBuilder(val gravityBean: GravityBean) {

    private val defaultArrayJson: String
        get() = StringDecoder.decrypt("")

    /**
     * Only sourceType 1 adds keys here. Each of the first three image groups with a non-empty
     * maskUrl sets true under its own decoded key, and groups from index 3 on add nothing. For
     * example, mask URLs "", "a" and "b" set only the second and third flags.
     */
    private fun appendImageMasks(json: JSONObject) {
        if (gravityBean!!.sourceType == 1) {
            val size = gravityBean.imageGroup!!.size
            for (i in 0 until size) {
                val group = gravityBean.imageGroup?.get(i)
                if (i == 0 && !TextUtils.isEmpty(group?.maskUrl)) {
                    json.put(StringDecoder.decrypt(""), true)
                } else if (i == 1 && !TextUtils.isEmpty(group?.maskUrl)) {
                    json.put(StringDecoder.decrypt(""), true)
                } else if (i == 2 && !TextUtils.isEmpty(group?.maskUrl)) {
                    json.put(StringDecoder.decrypt(""), true)
                }
            }
        }
    }

    fun toJson(): JSONObject {
        val json = JSONObject()
        try {
            json.put(StringDecoder.decrypt(""), gravityBean!!.id)
            json.put(StringDecoder.decrypt(""), false)
            json.put(StringDecoder.decrypt(""), false)
            json.put(StringDecoder.decrypt(""), 9)
            json.put(StringDecoder.decrypt(""), StringDecoder.decrypt(""))
            json.put(StringDecoder.decrypt(""), 1)
            json.put(StringDecoder.decrypt(""), 1653649935574L)
            // Two depth thresholds share one value: depth 1 gives false and false, depth 2 gives
            // false then true, and depth 3 or more gives true twice.
            json.put(StringDecoder.decrypt(""), gravityBean.depth >= 3)
            json.put(StringDecoder.decrypt(""), gravityBean.depth >= 2)
            json.put(StringDecoder.decrypt(""), false)
            json.put(StringDecoder.decrypt(""), false)
            // The value is the id as text plus a decoded suffix, so id 7 becomes "7" followed by
            // that suffix.
            json.put(StringDecoder.decrypt(""), gravityBean.id.toString() + StringDecoder.decrypt(""))
            json.put(StringDecoder.decrypt(""), StringDecoder.decrypt(""))
            json.put(StringDecoder.decrypt(""), StringDecoder.decrypt(""))
            json.put(StringDecoder.decrypt(""), false)
            json.put(StringDecoder.decrypt(""), 0)
            // The mask flags go in last, so an exception thrown while they are added still leaves
            // every key above in the returned object.
            appendImageMasks(json)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return json
    }

    fun toDetailJson(): JSONObject {
        val json = JSONObject()
        try {
            json.put(StringDecoder.decrypt(""), StringDecoder.decrypt(""))
            json.put(StringDecoder.decrypt(""), gravityBean!!.depth)
            json.put(StringDecoder.decrypt(""), "")
            json.put(StringDecoder.decrypt(""), "")
            json.put(StringDecoder.decrypt(""), "")
            json.put(StringDecoder.decrypt(""), StringDecoder.decrypt(""))
            json.put(StringDecoder.decrypt(""), gravityBean.fm)
            json.put(StringDecoder.decrypt(""), gravityBean.mb)

            json.put(StringDecoder.decrypt(""), gravityBean.sourceType == 1)
            json.put(StringDecoder.decrypt(""), true)
            json.put(StringDecoder.decrypt(""), "")
            json.put(StringDecoder.decrypt(""), 1)
            // With sourceType 1 the string form of xlist is parsed as the array. Any other type
            // uses the array decoded from defaultArrayJson, which is decoded again on each call.
            if (gravityBean.sourceType == 1) {
                json.put(StringDecoder.decrypt(""), JSONArray("" + gravityBean.xlist))
            } else {
                json.put(StringDecoder.decrypt(""), JSONArray(defaultArrayJson))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return json
    }
}
