package unnamed

import com.dalritro.pipi.wallpaper.home.bean.LandingBean

/** A screen showing one landing wallpaper (and its list); the presenter calls showLanding/showError. */
interface LandingView : LandingItemView {
    fun showLanding(landingBean: LandingBean) {
        onLandingLoaded(landingBean)
        onBeanChanged(landingBean)
    }

    fun onLandingLoaded(landingBean: LandingBean) {}
    fun onBeanChanged(bean: LandingBean) {}
    fun applyWallpaper() {}
    fun saveLandingImage() {}
    fun setItemClickListener() {}
    fun getLayoutResId(): Int = 0
}
