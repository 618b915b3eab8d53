/*
 * Records whether a replacement succeeded, defaulting to true, along with an integer type.
 */
package unnamed

data class ChangeResult(
    var isChangeSuccessful: Boolean = true, // 是否替换成功
    var type: Int = 0,
)
