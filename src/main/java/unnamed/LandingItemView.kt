/*
 * Default methods fan each presenter call out to several hooks, in a fixed order. Implementers
 * override only the hooks they use.
 */
package unnamed

import android.view.View
import com.dalritro.pipi.wallpaper.home.bean.LandingBean

/** A screen showing landing (parallax) wallpapers; the presenter calls showLandingItems/showError. */
interface LandingItemView : WidgetUpdater {
    fun showLandingItems(list: ArrayList<LandingBean>) {
        // Kotlin generics are invariant, so the hook gets a copy typed as a nullable list; changes
        // to that copy do not reach the other hooks.
        onListLoaded(ArrayList<LandingBean?>(list))
        onDataLoaded(list)
        setLandingList(list)
    }

    fun showError() {
        // All three error hooks receive -1 as the code.
        onLoadError(-1)
        onLoadFailed(-1)
        showNoNetLayout(-1)
    }

    fun onListLoaded(landingList: ArrayList<LandingBean?>) {}
    fun onDataLoaded(list: ArrayList<LandingBean>) {}
    fun setLandingList(it: ArrayList<LandingBean>) {}
    fun onLoadError(errorCode: Int) {}
    fun onLoadFailed(errorType: Int) {}
    fun showNoNetLayout(errorCode: Int) {}
    fun onReloadData() {}
    fun loadPage() {}
}
