/*
 * Same shape: a mutable Int value, zero by default, compared by value.
 */
package unnamed

data class IntHolder(var value: Int = 0)
