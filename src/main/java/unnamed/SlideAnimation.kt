/*
 * Slides a view horizontally with FastOutSlowInInterpolator over 600 ms: prepare parks it
 * translationOffset pixels to the right, animateIn returns translationX to 0, animateOut sends it
 * back.
 */
package unnamed

import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import com.blankj.utilcode.util.ScreenUtils

class SlideAnimation : AnimatedView() {

    /**
     * Defaults to the screen height in pixels; prepare and animateOut read it, so set it before
     * either.
     */
    private var translationOffset: Float = ScreenUtils.getScreenHeight().toFloat()

    override fun animateIn() {
        view.animate().translationX(0f).setInterpolator(FastOutSlowInInterpolator())
            .setDuration(600).start()
    }

    override fun animateOut() {
        view.animate().translationX(translationOffset)
            .setInterpolator(FastOutSlowInInterpolator()).setDuration(600).start()
    }

    /**
     * Scale, alpha and rotation set here are not changed by animateIn, which moves only
     * translationX.
     */
    override fun prepare() {
        view.scaleX = 0f
        view.scaleY = 0f
        view.alpha = 0f
        view.rotation = 360f

        view.translationX = translationOffset
    }

    fun setTranslationOffset(translationOffset: Float) {
        this.translationOffset = translationOffset
    }

    fun getTranslationOffset(): Float {
        return translationOffset
    }
}
