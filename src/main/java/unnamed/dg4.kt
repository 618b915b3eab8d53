package unnamed

/** Kotlin's Unit under its obfuscated name (the result type of the app's callbacks that return nothing). */
typealias dg4 = Unit
