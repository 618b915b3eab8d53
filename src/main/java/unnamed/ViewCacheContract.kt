package unnamed

/**
 * A tab page of the main screen: told when its tab is selected ([onTabSelected]), when it shows for the first
 * time ([onFirstShow]) and when its ad should reload ([refreshAd]). BaseFragment implements these as no-ops.
 */
interface ViewCacheContract {
    fun onTabSelected(position: Int)

    fun onFirstShow()

    fun refreshAd()
}
