/*
 * Mutable holder carrying a single Int tag, defaulting to zero.
 */
package unnamed

data class IntHolder3(var tag: Int = 0)
