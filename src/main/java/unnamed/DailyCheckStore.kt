/*
 * Keeps a per-key record in SPUtils preferences as PopDate JSON and reports whether that record
 * matches the current formatted date. Each key's save and check methods use the same preference
 * key field and the same date formatting, so a check only succeeds after a save made on a date
 * that formats identically.
 */
package unnamed

import android.text.TextUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.base.constants.Tag
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Remembers, per key, whether a flag was set on the current day.
 */
object DailyCheckStore {

    @JvmField
    val keyOne: String = StringDecoder.decode("")
    @JvmField
    val keyTwo: String = StringDecoder.decode("")
    @JvmField
    val keyThree: String = StringDecoder.decode("")

    /**
     * The argument is the stored JSON, not the preference key. An empty value means nothing was
     * saved, so it returns false. Otherwise it needs the same date string as now and isPop set.
     */
    private fun isCheckedToday(key: String): Boolean {
        if (TextUtils.isEmpty(key)) return false
        val json = GsonUtils.fromJson(key, PopDate::class.java)
        val cur = SimpleDateFormat(StringDecoder.decode(""), Locale.CHINA).format(Date())
        Tag.log(StringDecoder.decode("") + json + StringDecoder.decode("") + cur)
        return json.date == cur && json.isPop
    }

    /**
     * Always stores isPop as true. A later save on the same key overwrites the earlier record.
     */
    private fun saveToday(key: String) {
        val today = SimpleDateFormat(StringDecoder.decode(""), Locale.CHINA).format(Date())
        val json = GsonUtils.toJson(PopDate(today, true))
        SPUtils.getInstance().put(key, json)
    }

    /**
     * Reads the raw stored JSON for keyOne and hands it to isCheckedToday. A missing entry yields
     * false.
     */
    fun isCheckedKeyOne(): Boolean {
        val date = SPUtils.getInstance().getString(keyOne)
        val isChecked = isCheckedToday(date)
        Tag.log(StringDecoder.decode("") + isChecked)
        return isChecked
    }

    fun saveKeyOne() {
        saveToday(keyOne)
    }

    fun saveKeyTwo() {
        saveToday(keyTwo)
    }

    fun isCheckedKeyTwo(): Boolean {
        val date = SPUtils.getInstance().getString(keyTwo)
        return isCheckedToday(date)
    }

    fun saveKeyThree() {
        saveToday(keyThree)
    }

    fun isCheckedKeyThree(): Boolean {
        val date = SPUtils.getInstance().getString(keyThree)
        return isCheckedToday(date)
    }
}
