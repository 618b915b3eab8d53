/*
 * Holds one mutable on/off value, which is false unless set otherwise.
 */
package unnamed

data class BooleanFlag (var enabled: Boolean = false)
