/*
 * Holds one category string, which is empty by default.
 */
package unnamed

data class CategoryParam(
    val category: String = ""
)
