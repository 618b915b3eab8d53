package unnamed

/** A callback taking one value (Kotlin's function type under the name its users give it). */
typealias ConfigBlock<T, R> = (T) -> R
