package unnamed

/**
 * 标签持有者
 */
data class TagHolder2(
    var tag: String = ""
)
