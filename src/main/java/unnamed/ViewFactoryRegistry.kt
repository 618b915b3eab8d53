/*
 * Keeps a synchronized map of AdPresenter objects keyed by ad type. It also builds AdContainer
 * instances attached to a host view, each given a factory that maps an integer view type to an
 * AdView. The primary and secondary containers differ only in which view class that factory
 * creates. clearAll empties the map and also clears PopupManager.
 */
package unnamed

import android.content.Context
import android.view.ViewGroup
import java.util.Collections
import java.util.HashMap

object ViewFactoryRegistry {

    /**
     * synchronizedMap guards single put, remove, clear and isNotEmpty calls, but iterating over it
     * would still need a manual lock on the map.
     */
    private val registry = Collections.synchronizedMap(HashMap<String, AdPresenter>())

    fun createPrimaryContainer(hostView: ViewGroup): AdContainer {
        val container = AdContainer()
        container.registerFactory { type, context, parent, renderer ->
            createPrimaryView(type, context, parent, renderer)
        }
        container.attach(hostView)
        return container
    }

    fun createSecondaryContainer(hostView: ViewGroup): AdContainer {
        val container = AdContainer()
        container.registerFactory { type, context, parent, renderer ->
            createSecondaryView(type, context, parent, renderer)
        }
        container.attach(hostView)
        return container
    }

    fun register(adType: String, presenter: AdPresenter) {
        // Registering the same adType again replaces the earlier presenter.
        registry[adType] = presenter
    }

    fun unregister(adType: String) {
        registry.remove(adType)
    }

    fun clearAll() {
        registry.clear()
        PopupManager.clear()
    }

    fun hasRegistrations(): Boolean {
        return registry.isNotEmpty()
    }

    private fun createPrimaryView(
        type: Int, context: Context, parent: ViewGroup, renderer: AdRenderer<*>
    ): AdView? {
        // Only type 51 yields a PrimaryView, and every other type returns null.
        return when (type) {
            51 -> PrimaryView(context, parent)
            else -> null
        }
    }

    private fun createSecondaryView(
        type: Int, context: Context, parent: ViewGroup, renderer: AdRenderer<*>
    ): AdView? {
        return when (type) {
            // Here type 51 yields a ThemeListBannerAd, and every other type returns null.
            51 -> ThemeListBannerAd(context, parent)
            else -> null
        }
    }
}
