package unnamed

/** EventBus event: the live wallpaper was (re)set and screens showing it refresh. */
class UpdateLiveWallpaperEvent
