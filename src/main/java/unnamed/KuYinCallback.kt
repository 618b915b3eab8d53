package unnamed

/** The outcome of the video-ringtone (KuYin) subscription page. */
interface KuYinCallback {
    /** the user already has the ringtone service */
    fun opened()

    fun success()

    fun fail()
}
