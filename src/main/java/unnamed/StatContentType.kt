package unnamed

/** The content kinds of the statistics report. */
object StatContentType {
    @JvmStatic
    fun dynamicWallpaper(): String = StringDecoder.decrypt("")

    @JvmStatic
    fun staticWallpaper(): String = StringDecoder.decrypt("")
}
