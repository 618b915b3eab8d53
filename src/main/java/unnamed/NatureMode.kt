package unnamed

/** The "nature" skins of the app run under an app mode of their own; the default (primary) app has none. */
object NatureMode {
    @JvmStatic
    fun isEnabled(): Boolean = !AppConfig.isPrimaryMode()
}
