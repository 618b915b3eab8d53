package unnamed

/** EventBus event: the image live wallpaper changed its picture. */
class RefreshWallpaperEvent
