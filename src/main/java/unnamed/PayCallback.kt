package unnamed

/**
 * The result of a payment, an unlock or a download that may need one: [onSuccess] with the result,
 * or a failure. Callers report a failure as [onFailure], [onFailed] or [onNeedPay] (the user must pay
 * or watch an ad first); all of them reach [onFailure].
 */
interface PayCallback<S, F> {
    fun onSuccess(result: S)

    fun onFailure(error: F) {}

    fun onFailed(error: F) = onFailure(error)

    fun onNeedPay(error: F) = onFailure(error)
}
