package unnamed

/** Told when AvatarDownloader's position changes. */
interface PositionListener {
    fun onPositionChanged(position: Int)
}
