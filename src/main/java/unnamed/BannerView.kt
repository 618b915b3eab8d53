package unnamed

import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

/** The home page's banner: the presenter hands it the banner wallpapers, or tells it the request failed. */
interface BannerView {
    fun showBanners(banners: ArrayList<WallPaperBean>)
    fun showError()
}
