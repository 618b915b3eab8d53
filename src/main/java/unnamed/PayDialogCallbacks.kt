package unnamed

/**
 * The pay-failed detain dialog's answer: 1 pay again ([onOpen]), 0 give up ([close]). PayManager hands
 * it as a lambda of the code.
 */
fun interface PayFailedDetainCallback {
    fun onResult(code: Int)

    fun onOpen() = onResult(1)

    fun close() = onResult(0)
}

/** The auto-renewal dialog asks to start the payment. */
fun interface PayListener {
    fun startPay()
}

/** The auto-renewal success dialog was closed. */
fun interface PaySuccessCallback {
    fun close()
}
