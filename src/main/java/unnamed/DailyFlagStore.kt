/*
 * Reads and writes preference flags through AppPreferences, with each boolean falling back to true
 * when nothing is stored. It also stores the current day of year as an int and compares a stored
 * day with today's.
 */
package unnamed

import java.util.Calendar

object DailyFlagStore {

    fun isFlagSet(): Boolean {
        return AppPreferences.preferences.getBoolean(StringDecoder.decrypt(""), true)
    }

    fun clearFlag() {
        AppPreferences.preferences.put(StringDecoder.decrypt(""), false)
    }

    fun isFlagOn(): Boolean {
        return AppPreferences.preferences.getBoolean(StringDecoder.decrypt(""), true)
    }

    fun markDayShown() {
        val day = Calendar.getInstance().get(Calendar.DAY_OF_YEAR)
        AppPreferences.preferences.put(StringDecoder.decrypt(""), day)
    }

    fun isPromptPending(): Boolean {
        return AppPreferences.preferences.getBoolean(StringDecoder.decrypt(""), true)
    }

    fun clearPrompt() {
        AppPreferences.preferences.put(StringDecoder.decrypt(""), false)
    }

    fun isNewDay(): Boolean {
        val lastDay = AppPreferences.preferences.getInt(StringDecoder.decrypt(""), 0)
        val currentDay = Calendar.getInstance().get(Calendar.DAY_OF_YEAR)
        // DAY_OF_YEAR starts at 1, so the default 0 makes the first check true. Only the day of
        // year is compared, so a stamp from the same date in an earlier year counts as today.
        return currentDay != lastDay
    }

    fun clearNewDay() {
        AppPreferences.preferences.put(StringDecoder.decrypt(""), false)
    }
}
