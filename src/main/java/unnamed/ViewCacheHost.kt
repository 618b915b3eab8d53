package unnamed

import android.view.View

/**
 * A screen that keeps the views it looked up by id ([findCachedView], [clearViewCache]) and closes itself
 * through [dismissAndFinish] (the VIP screens).
 */
interface ViewCacheHost {
    fun findCachedView(viewId: Int): View?

    fun clearViewCache()

    fun dismissAndFinish(type: Int)
}
