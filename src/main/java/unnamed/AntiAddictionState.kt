/*
 * Maps two nullable status codes to flags: only exactly 1 reads true, so null or any other code
 * reads false.
 */
package unnamed

/**
 * 防沉迷状态判定。
 *
 * [antiAddictionStatus]：是否开启未成年人防沉迷
 * [authenStatus]：是否进行了实名认证
 */
data class AntiAddictionState(
    val antiAddictionStatus: Int?,
    val authenStatus: Int?
) {
    val isAntiAddictionActive: Boolean
        get() = antiAddictionStatus == 1

    val isAuthenticated: Boolean
        get() = authenStatus == 1
}
