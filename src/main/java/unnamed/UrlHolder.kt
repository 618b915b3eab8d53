/*
 * Holds a mutable URL; equality and hash depend on url alone.
 */
package unnamed

/**
 * 持有一个 URL 字符串的数据类。
 */
data class UrlHolder(var url: String) {

    override fun equals(other: Any?) = when {
        this === other -> true
        // Any non-UrlHolder casts to null, whose null url never equals this non-null url, so the
        // result is false.
        this.url != (other as? UrlHolder)?.url -> false
        else -> true
    }

    override fun hashCode() = url.hashCode()

    override fun toString(): String {
        return "${StringDecoder.decrypt("")}$url)"
    }
}
