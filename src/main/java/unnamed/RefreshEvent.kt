package unnamed

/** EventBus event: the lock screen posts it so the dynamic-wallpaper detail lists refresh. */
class RefreshEvent
