package unnamed

/** The gender picked in GenderDialog (null = cancelled). */
interface GenderListener {
    fun onResult(gender: String?)
}
