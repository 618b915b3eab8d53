package unnamed

/**
 * The switches the pay and set-wallpaper flows read before choosing ad or purchase: the app's earning mode
 * (IAA ads / IAP purchases), sign-in and VIP state. They are kept by AppConfigManager.
 */
object AdSwitchManager {

    fun isIaa(): Boolean = AppConfigManager.isIaa()

    fun isIap(): Boolean = AppConfigManager.isIap()

    fun isLoggedIn(): Boolean = AppConfigManager.isLoggedIn()

    fun isAnyVip(): Boolean = AppConfigManager.hasAnyVip()

    fun hasPremiumAccess(): Boolean = AppConfigManager.hasPremiumAccess()

    /** A VIP plays without the free-play count going down. */
    fun shouldSkipCountDown(): Boolean = isAnyVip()
}
