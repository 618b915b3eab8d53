/*
 * Mutable holder for one Int tag, defaulting to zero, with data-class equality.
 */
package unnamed

data class IntBox3(
    var tag: Int = 0
)
