package com.dalritro.pipi.wallpaper.base

import android.view.View
import com.airbnb.lottie.LottieAnimationView
import com.dalritro.pipi.wallpaper.home.bean.LandingBean
import com.dalritro.pipi.wallpaper.home.bean.MagicBean

/**
 * The moving "effect" badge over the items of the landing and magic lists: shown and looping for the app's
 * wallpapers, hidden for the ones the user made.
 */
object ListShowEffectHelper {

    fun showEffect(view: LottieAnimationView?, bean: LandingBean) = apply(view, !bean.userMake)

    fun bindEffect(view: LottieAnimationView?, bean: MagicBean) = apply(view, !bean.userMake)

    private fun apply(view: LottieAnimationView?, show: Boolean) {
        view ?: return
        if (show) {
            view.visibility = View.VISIBLE
            view.repeatCount = -1
            if (view.composition != null && !view.isAnimating) view.playAnimation()
        } else {
            view.cancelAnimation()
            view.visibility = View.GONE
        }
    }
}
