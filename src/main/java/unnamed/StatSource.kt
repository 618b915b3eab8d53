package unnamed

/** Where a content item was seen, for the statistics report. */
object StatSource {
    @JvmStatic
    fun detailSource(): String = StringDecoder.decrypt("")
}
