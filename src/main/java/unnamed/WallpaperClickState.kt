/*
 * Mutable record of one wallpaper's like and collect selections and their cancellations. All
 * fields default to 0 or false.
 */
package unnamed

/**
 * 点击壁纸时的点赞、收藏等状态信息
 */
data class WallpaperClickState(
    /** 壁纸 ID */
    var wallpaperId: Int = 0,
    /** 是否选中点赞 */
    var isClickLike: Boolean = false,
    /** 是否选中收藏 */
    var isClickCol: Boolean = false,
    /** 取消收藏 */
    var isClickCancelCol: Boolean = false,
    /** 取消点赞 */
    var isClickCancelLike: Boolean = false
) {
    /**
     * Replaces the generated data-class toString. It joins decrypted labels with each field in
     * declaration order and closes with ")".
     */
    override fun toString(): String  = StringDecryptor.decrypt("") +
            wallpaperId + StringDecryptor.decrypt("") +
            isClickLike + StringDecryptor.decrypt("") +
            isClickCol + StringDecryptor.decrypt("") +
            isClickCancelCol + StringDecryptor.decrypt("") +
            isClickCancelLike +
            ")"
}
