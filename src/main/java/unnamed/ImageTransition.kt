package unnamed

/** Glide's Transition under the app's name */
typealias ImageTransition<R> = com.bumptech.glide.request.transition.Transition<R>
