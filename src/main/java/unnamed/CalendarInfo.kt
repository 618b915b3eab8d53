package unnamed

import java.util.Calendar

/** The current date and time in the pieces the clock widgets show; [refresh] reads the clock again. */
object CalendarInfo {
    private val WEEKDAYS = arrayOf("星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六")

    var year = 0
        private set
    var month = 0
        private set
    var dayOfMonth = 0
        private set
    var hourString = ""
        private set
    var minuteString = ""
        private set
    var weekdayName = ""
        private set

    fun refresh() {
        val c = Calendar.getInstance()
        year = c.get(Calendar.YEAR)
        month = c.get(Calendar.MONTH) + 1
        dayOfMonth = c.get(Calendar.DAY_OF_MONTH)
        hourString = String.format("%02d", c.get(Calendar.HOUR_OF_DAY))
        minuteString = String.format("%02d", c.get(Calendar.MINUTE))
        weekdayName = WEEKDAYS[c.get(Calendar.DAY_OF_WEEK) - 1]
    }
}
