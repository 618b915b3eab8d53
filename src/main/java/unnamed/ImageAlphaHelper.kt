package unnamed

import android.widget.ImageView

object ImageAlphaHelper {

    fun setAlpha(imageView: ImageView, alpha: Int) {
        imageView.alpha = alpha.toFloat().div(100)
    }

}
