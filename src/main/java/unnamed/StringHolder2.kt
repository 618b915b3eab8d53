/*
 * Mutable holder carrying a single String tag, empty by default.
 */
package unnamed

data class StringHolder2(var tag: String = "")
