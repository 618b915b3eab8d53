/*
 * Holds the landing bean that a GravityPresenter loads. Binding a bean records it, adds its id and
 * a suffix to the cache key, then starts source loading and the loading step.
 */
package unnamed

import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.LandingBean

class LandingPresenter(callback: GravityCallback) : GravityPresenter(callback) {

    private var cacheKey: String = WallPaperModuleHelper.getResourceDir()
    private var currentBean: LandingBean? = null

    /**
     * Returns -1 until a bean has been bound.
     */
    override fun getLandingId(): Int {
        return currentBean?.id ?: -1
    }

    fun bindLandingBean(bean: LandingBean) {
        currentBean = bean
        if (bean.make) {
            cacheKey = cacheKey + bean.id + StringDecoder.decrypt("")
        } else {
            cacheKey = cacheKey + bean.id + StringDecoder.decrypt("")
        }
        // bean.sourceImage must be non-null, or the !! throws before loading starts.
        loadSource(cacheKey, bean.sourceImage!!, bean.id)
        startLoading()
    }
}
