package unnamed

/**
 * Result of a download. Callers name the same events in several ways (onSuccess/complete/onDownloadSuccess,
 * onFailure/onFailed/onDownloadFailed); the first form calls the others, so an override of any one is reached.
 */
interface DownloadCallback<T> {
    fun onSuccess(t: T) {
        complete(t)
        onDownloadSuccess(t)
    }

    fun complete(result: T) {}

    fun onDownloadSuccess(file: T) {}

    fun onFailure() {
        onFailed()
        onDownloadFailed()
        onError()
    }
    fun onError() {}

    fun onFailed() {}

    fun onDownloadFailed() {}

    fun onProgress(current: Int, total: Int) {}
}
