package unnamed

/** Posted on the EventBus when a search list got its first page: which source, and whether it found any. */
data class SearchResultEvent(val type: Int, val isSuccess: Boolean)
