package unnamed

/** What the camera of the transparent wallpaper is asked for: aspect (long/short side) and smallest heights. */
data class CameraConfig(
    var aspectRatio: Float = 0f,
    var pictureMinHeight: Int = 0,
    var previewMinHeight: Int = 0
)
