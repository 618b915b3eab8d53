/*
 * Holds one mutable boolean that is true by default and marks whether something has changed.
 */
package unnamed

data class ChangeFlag(var isChange: Boolean = true)
