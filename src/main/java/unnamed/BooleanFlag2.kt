/*
 * Holds one mutable on/off flag that starts disabled.
 */
package unnamed

data class BooleanFlag2(
    var enabled:Boolean = false
)
