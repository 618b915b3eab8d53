package unnamed

/** EventBus event: the matching-set offer after a wallpaper is set has changed. */
class AssortedWallpaperChange
