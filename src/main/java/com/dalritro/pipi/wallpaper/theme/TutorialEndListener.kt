package com.dalritro.pipi.wallpaper.theme

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import com.airbnb.lottie.LottieAnimationView
import com.dalritro.pipi.wallpaper.R

/** Hides the end animation of the theme tutorial once it has played. */
class TutorialEndListener(private val activity: ThemeDetailAct) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        activity.findViewById<LottieAnimationView>(R.id.guideEndAnimation)?.visibility = View.GONE
    }
}
