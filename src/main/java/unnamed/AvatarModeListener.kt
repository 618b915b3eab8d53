package unnamed

/** An avatar list told how many avatars it holds. */
interface AvatarModeListener : PositionListener {
    fun onAvatarCountChanged(count: Int)

    /** AvatarDownloader tells its position (the avatar shape picked) here */
    override fun onPositionChanged(position: Int) = onAvatarCountChanged(position)
}
