package unnamed

/**
 * The app leaves for a system page (permission, wallpaper picker, pay): the hot-start splash ad must not show
 * when it comes back. Both names reach ForegroundAdController.
 */
object PermissionTracker {
    @JvmStatic
    val instance: ForegroundAdController
        get() = ForegroundAdController

    @JvmStatic
    fun reportGranted() {
        ForegroundAdController.setSuppressAd()
    }
}
