package unnamed

// Small text helpers the code imports from this package.

/** True when this text contains [other]. */
fun String?.containsText(other: String?): Boolean = this != null && other != null && this.contains(other)

/** True when [text] contains [other]. */
@JvmName("containsTextOf")
fun containsText(text: String?, other: String?): Boolean = text.containsText(other)

/** Equality of two texts, ignoring case when [ignoreCase]. */
fun String?.matchesIgnoreCase(other: String?, ignoreCase: Boolean = true): Boolean = this.equals(other, ignoreCase)

/** Equality of two texts, ignoring case when [ignoreCase]. */
fun equalsIgnoreCase(first: String?, second: String?, ignoreCase: Boolean = true): Boolean = first.equals(second, ignoreCase)

/** The string decoder as an extension: hands back the string unchanged, like [StringDecoder.decrypt]. */
fun String.decrypt(): String = StringDecoder.decrypt(this)
