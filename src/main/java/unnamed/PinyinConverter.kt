/*
 * Passes the text, separator and format straight to jpinyin's PinyinHelper. It offers two names
 * that give the same result.
 */
package unnamed

import com.github.stuxuhai.jpinyin.PinyinFormat
import com.github.stuxuhai.jpinyin.PinyinHelper

/** jpinyin's PinyinHelper.convertToPinyinString under the names the app-choosing dialogs use. */
object PinyinConverter {
    fun toPinyinString(text: String, separator: String, format: PinyinFormat): String =
        PinyinHelper.convertToPinyinString(text, separator, format)

    /**
     * Same result as toPinyinString.
     */
    fun convertToPinyin(text: String, separator: String, format: PinyinFormat): String =
        toPinyinString(text, separator, format)
}
