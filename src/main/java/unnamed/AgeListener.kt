package unnamed

/** The age picked in AgeDialog (null = cancelled). */
interface AgeListener {
    fun onResult(age: String?)
}
