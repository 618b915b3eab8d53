/*
 * Holds two mutable permission flags, both false until set.
 */
package unnamed

data class PermissionState(
    var backgroundPopPermission: Boolean = false,
    var lockShowPermission: Boolean = false
)
