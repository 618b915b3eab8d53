package unnamed

/** Told when the user takes the step an ad gate offers (the detail page then shows its rewarded ad). */
interface EventCallback {
    fun onEvent()
}
