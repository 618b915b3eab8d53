/*
 * Sets an ImageView's opacity from a 0–100 percent value, so 50 becomes 0.5f.
 */
package unnamed

import android.widget.ImageView

object ImageAlphaHelper {

    fun applyAlpha(imageView: ImageView, alpha: Int) = setAlpha(imageView, alpha)

    fun setAlpha(imageView: ImageView, alpha: Int) {
        imageView.alpha = alpha.toFloat().div(100)
    }

}
