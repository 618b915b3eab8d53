/*
 * Holds fixed drawing settings: feature flags, a delay in milliseconds, colours parsed once on
 * first access to the object, and helpers that convert density-independent pixels and give a
 * preconfigured Paint.
 */
package unnamed

import android.content.res.Resources
import android.graphics.Color
import android.graphics.Paint
import android.util.TypedValue
import androidx.annotation.ColorInt

object DisplayStyle {

    private const val UNIT = TypedValue.COMPLEX_UNIT_DIP
    const val FLAG_A = true
    const val FLAG_B = false
    const val FLAG_C = false
    const val DELAY_MS = 1000
    const val FLAG_D = false
    private val KEY_A = StringDecoder.decrypt("")
    private val KEY_B = StringDecoder.decrypt("")
    private val KEY_C = StringDecoder.decrypt("")
    private val KEY_D = StringDecoder.decrypt("")
    @ColorInt
    val colorC: Int = Color.parseColor(StringDecoder.decrypt(""))
    @ColorInt
    val colorB: Int = Color.parseColor(StringDecoder.decrypt(""))
    @ColorInt
    val colorC2: Int = Color.parseColor(StringDecoder.decrypt(""))
    @ColorInt
    val colorD: Int = Color.parseColor(StringDecoder.decrypt(""))

    private fun dipToPx(dp: Float, resources: Resources): Float {
        // For DIP, the value is multiplied by the display density; for example, 1dp at density 2.0
        // gives 2.0 pixels.
        return TypedValue.applyDimension(UNIT, dp, resources.displayMetrics)
    }

    fun oneDipInPx(resources: Resources): Float {
        return dipToPx(1f, resources)
    }

    fun createPaint(): Paint {
        val paint = Paint()
        paint.isDither = true
        paint.isAntiAlias = true
        // Round joins and caps give stroked corners and line ends rounded shapes.
        paint.strokeJoin = Paint.Join.ROUND
        paint.strokeCap = Paint.Cap.ROUND
        return paint
    }
}
