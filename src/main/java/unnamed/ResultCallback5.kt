package unnamed

/** A function from one value to a result (Kotlin's Function1), under the app's name */
typealias ResultCallback5<T, R> = (T) -> R
