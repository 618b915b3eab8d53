/*
 * A mutable wrapper around one optional ExecItem, null by default.
 */
package unnamed

data class ValueHolder(
    var  value:ExecItem? = null
)
