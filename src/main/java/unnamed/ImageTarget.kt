package unnamed

/** Glide's CustomTarget under the app's name */
typealias ImageTarget<T> = com.bumptech.glide.request.target.CustomTarget<T>
