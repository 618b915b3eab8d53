package unnamed

/** EventBus event: a wallpaper (type 1) or a text lock screen (type 2) was set. */
class SetSuccessMessage(val type: Int = 1)
