/*
 * Pairs a mutable tag string with an integer status, defaulting to empty and zero.
 */
package unnamed

data class TagStatus(var tag: String = "", var status: Int = 0)
