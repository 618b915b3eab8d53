package unnamed

/** A message an H5 page sends to the app (posted on the EventBus by WebViewHelper.postEvent). */
data class WebEvent(val type: Int, val json: String)
