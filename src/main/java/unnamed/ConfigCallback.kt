package unnamed

/** Hears a list-grouping (A/B) value once GroupingConfigCache has it: the index asked for and its value. */
interface ConfigCallback {
    fun onResult(i: Int, s: String?)
}
