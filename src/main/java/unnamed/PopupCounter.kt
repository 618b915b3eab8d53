package unnamed

/** Counts today's showings of the launch popup (kept by [PopCounter] under the popup's key). */
object PopupCounter {

    @JvmStatic
    fun increment() {
        PopCounter.incrementPopCount(StringDecoder.decode(""))
    }
}
