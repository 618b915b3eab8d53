/*
 * Companion helpers that format byte counts, parse numeric strings leniently to zero, map small
 * codes to labels and pull the last decimal digit of a number.
 */
package unnamed

import android.text.TextUtils

class FileUtils2 {

    companion object FileSizeUtil {
        /**
         * Counts under 1024 come back as bare numbers; larger ones become KB, then MB with two
         * decimals taken from the KB remainder. Example: 1,572,864 bytes gives kb 1536, remainder
         * 512 and mb 1; (512*100)/1024 = 50, so the result is "1.50" plus the suffix.
         */
        fun formatSize(bytes: Long): String {
            if (bytes < 1024) return bytes.toString()
            val kb = bytes / 1024
            if (kb < 1024) return kb.toString() + StringDecoder.decode("")
            val kbRemainder = kb % 1024
            val mb = kb / 1024
            return if (mb < 1024) ((mb * 100) / 100).toString() + "." + (((kbRemainder * 100) / 1024) % 100).toString().padStart(2, '0') + StringDecoder.decode("") else (((mb * 100) / 1024) / 100).toString() + "." + (((mb * 100) / 1024) % 100).toString().padStart(2, '0') + StringDecoder.decode("")
        }

        fun parseLongOrZero(str: String): Long {
            try {
                // Empty input yields 0, and so does a sign or any other non-digit character. An
                // overflowing value throws inside the try and falls through to 0.
                return if (TextUtils.isEmpty(str) || TextUtils.isDigitsOnly(str)) {
                    if (!TextUtils.isEmpty(str)) str.toLong() else 0L
                } else {
                    0L
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return 0L
        }

        fun parseIntOrZero(str: String): Int {
            try {
                return if (TextUtils.isEmpty(str) || TextUtils.isDigitsOnly(str)) {
                    if (!TextUtils.isEmpty(str)) str.toInt() else 0
                } else {
                    0
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return 0
        }

        /**
         * Codes 0 through 5 map to decoded labels; null and any other value give an empty string.
         */
        fun labelOf(num: Int?): String {
            if (num != null) {
                return when (num) {
                    0 -> StringDecoder.decode("")
                    1 -> StringDecoder.decode("")
                    2 -> StringDecoder.decode("")
                    3 -> StringDecoder.decode("")
                    4 -> StringDecoder.decode("")
                    5 -> StringDecoder.decode("")
                    else -> ""
                }
            } else {
                return ""
            }
        }

        /**
         * Null or unparseable input becomes 0, so the result is 0; for "4827" the last character
         * "7" is returned.
         */
        fun lastDigit(num1: String?): Int {
            val num: Int = parseIntOrZero(num1 ?: "")
            val substring = num.toString().substring(num.toString().length - 1, num.toString().length)
            return substring.toInt()
        }
    }
}
