/*
 * Pairs a record id with its saved file path.
 */
package unnamed

data class SaveRecord(
    var id: Int,
    var savePath: String
)
