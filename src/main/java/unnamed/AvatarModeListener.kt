package unnamed

/** An avatar list told how many avatars it holds. */
interface AvatarModeListener {
    fun onAvatarCountChanged(count: Int)
}
