/*
 * Wraps TextConverter encode and decode so that any Exception yields a fallback, and formats
 * numeric text as a size through FileUtils2.
 */
package unnamed

/**
 * 文本编解码工具。
 */
object TextCodec {
    /**
     * 解码失败时返回备用文案，未指定备用文案时返回原值。
     */
    fun decodeOrDefault(value: String, fallback: String? = null): String {
        return try {
            TextConverter.decode(value)
        } catch (error: Exception) {
            // Only Exception subclasses are caught here; other Throwables still propagate.
            fallback ?: value
        }
    }

    /**
     * 编码失败时返回备用文案，未指定备用文案时返回原值。
     */
    fun encodeOrDefault(value: String, fallback: String? = null): String {
        return try {
            TextConverter.encode(value)
        } catch (error: Exception) {
            fallback ?: value
        }
    }

    /**
     * 先解析再格式化字符串。
     */
    fun formatSizeText(value: String): String {
        // The value is parsed to a Long first, and that number is what gets formatted.
        return FileUtils2.formatSize(FileUtils2.parseLongOrZero(value))
    }
}
