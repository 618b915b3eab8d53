package unnamed

/** One view of a content item for the statistics report: the item, its kind, where it was seen, and who saw it. */
class StatEvent(
    val contentId: String,
    val contentType: String,
    val source: String
) {
    var categoryId: String = ""
    var userGroup: String = ""
    var userType: String = ""
}
