package unnamed

/** On when a launch pop-up is already showing, so the launch does not stack another guide on it. */
object LaunchPopSwitch {
    @JvmStatic
    fun isOn(): Boolean = AppConfigManager.isPopupShown()
}
