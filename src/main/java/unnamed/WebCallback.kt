package unnamed

/** Calls from the H5 desk page (JsBridge2). */
interface WebCallback {
    fun onGrantVip()

    fun onUserFeedback()
}
