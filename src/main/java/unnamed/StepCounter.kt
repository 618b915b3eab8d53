package unnamed

import com.blankj.utilcode.util.SPUtils
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Today's step count for the step widgets. StepService feeds it the step sensor's running total; the count of
 * today is that total less a base taken first today and shifted after a reboot (kept with the day in SPUtils, so it
 * restarts at midnight).
 */
object StepCounter {
    private const val KEY_DAY = "step_counter_day"
    private const val KEY_BASE = "step_counter_base"
    private const val KEY_TODAY = "step_counter_today"

    private fun today(): String = SimpleDateFormat("yyyyMMdd", Locale.US).format(Date())

    /** Takes the sensor's running total [sensorTotal] (steps since boot). */
    @JvmStatic
    fun onSensorTotal(sensorTotal: Int) {
        val sp = SPUtils.getInstance()
        if (sp.getString(KEY_DAY) != today()) {
            sp.put(KEY_DAY, today())
            sp.put(KEY_BASE, sensorTotal)
        } else if (sensorTotal - sp.getInt(KEY_BASE, 0) < sp.getInt(KEY_TODAY, 0)) {
            sp.put(KEY_BASE, sensorTotal - sp.getInt(KEY_TODAY, 0))
        }
        sp.put(KEY_TODAY, sensorTotal - sp.getInt(KEY_BASE, sensorTotal))
    }

    /** Steps taken today (0 on a new day until the sensor reports). */
    val todaySteps: Int
        @JvmName("todayStepsValue") get() {
            val sp = SPUtils.getInstance()
            return if (sp.getString(KEY_DAY) == today()) sp.getInt(KEY_TODAY, 0) else 0
        }

    @JvmStatic
    fun getTodaySteps(): Int = todaySteps

    @JvmStatic
    fun getStepCount(): Int = todaySteps

    @JvmStatic
    fun getTodayStep(): Int = todaySteps

    @JvmStatic
    fun stepCount(): Int = todaySteps
}
