package unnamed

/** Calls from the KuYin H5 page. */
interface KuYinJsListener {
    fun close()

    fun subscribeResult(orderId: String)
}
