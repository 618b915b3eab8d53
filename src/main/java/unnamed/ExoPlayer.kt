package unnamed

/** The app's short names for ExoPlayer 2.19.1 (served). */
typealias ExoPlayer = com.google.android.exoplayer2.ExoPlayer

typealias MediaItem = com.google.android.exoplayer2.MediaItem

typealias VideoSize = com.google.android.exoplayer2.video.VideoSize
