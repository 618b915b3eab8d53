package unnamed

import androidx.annotation.ColorInt

/**
 * Colors for the normal, filled, hit and error states, plus the line width.
 */
data class ColorStyle(@param:ColorInt var normalColor: Int, @ColorInt var fillColor: Int, @ColorInt var hitColor :Int,@ColorInt var errorColor: Int, var lineWidth: Float)
