package unnamed

/**
 * A category picked in the category pop-up ([onSelected] is what the pop-ups call); the screens implement it
 * under [onSelect] or [onCategorySelected].
 */
interface CategorySelectListener {
    fun onSelect(position: Int) {}

    fun onCategorySelected(position: Int) {}

    fun onSelected(position: Int) {
        onSelect(position)
        onCategorySelected(position)
    }
}
