/*
 * Mutable Int holder defaulting to zero, with data-class equality.
 */
package unnamed

data class IntBox(var value: Int = 0)
