package unnamed

/** Number parsing of stored text, as [FileUtils2] does it (0 when not a number). */
object NumberParser {
    @JvmStatic
    fun parseInt(text: String): Int = FileUtils2.parseIntOrZero(text)

    @JvmStatic
    fun parseLong(text: String): Long = FileUtils2.parseLongOrZero(text)
}
