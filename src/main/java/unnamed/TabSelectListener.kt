package unnamed

/** A page told which of its tabs is selected. */
interface TabSelectListener {
    fun onTabSelected(position: Int)
}
