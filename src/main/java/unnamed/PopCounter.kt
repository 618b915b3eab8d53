/*
 * Keeps a per-day count for each key in the default SPUtils store, saved as a PopRecord serialized
 * with Gson. incrementPopCount writes the record and getPopCount reads it. Both compare the stored
 * date string with today's date formatted by the same pattern and Locale, so a record from another
 * day reads as 0 and restarts at 1.
 */
package unnamed

import android.text.TextUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.base.constants.Tag
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object PopCounter {

    fun getPopCount(countPosId: String): Int {
        var count = 0

        val sp = SPUtils.getInstance()
        val json: String? = sp.getString(countPosId)
        if (!TextUtils.isEmpty(json)) {
            val myPopRecord =
                GsonUtils.fromJson(json, PopRecord::class.java)
            val date = SimpleDateFormat(StringDecoder.decrypt(""), Locale.CHINA)
            val today = date.format(Date())
            Tag.log(StringDecoder.decrypt("") + myPopRecord + StringDecoder.decrypt("") + today)
            // A record for today with popCount 4 returns 4. A record from an earlier day returns
            // 0, as does a missing or empty entry.
            count = if ((myPopRecord.date == today)) myPopRecord.popCount else 0
        }

        return count
    }

    fun incrementPopCount(countPosId: String) {
        var myRecord: PopRecord?

        val sp = SPUtils.getInstance()
        val json: String? = sp.getString(countPosId)
        val date = SimpleDateFormat(StringDecoder.decrypt(""), Locale.CHINA)
        val today = date.format(Date())
        if (TextUtils.isEmpty(json)) {
            myRecord = PopRecord(today, 1)
        } else {
            myRecord = GsonUtils.fromJson(
                json,
                PopRecord::class.java
            )
            if (myRecord != null) {
                Tag.log(StringDecoder.decrypt("") + myRecord + StringDecoder.decrypt("") + today)
                // Same day adds one, so (today, 2) becomes (today, 3). Another day resets the
                // record in place to (today, 1).
                if ((myRecord.date == today)) {
                    myRecord.popCount++
                } else {
                    myRecord.date = today
                    myRecord.popCount = 1
                }
            }
            // A stored string that parses to null gets a new record.
            if (myRecord == null) {
                myRecord = PopRecord(today, 1)
            }
        }

        val update = GsonUtils.toJson(myRecord)
        sp.put(countPosId, update)
    }

    data class PopRecord(
        var date: String = "",
        var popCount: Int = 0
    )

    @JvmField
    val TAG = StringDecoder.decrypt("")
}
