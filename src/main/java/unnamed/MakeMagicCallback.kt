package unnamed

import com.dalritro.pipi.wallpaper.home.bean.MagicBean

/** A screen that makes or lists DIY magic wallpapers; HomePresenter calls showMagic/showError. */
interface MakeMagicCallback : MagicHomeContract {
    fun showMagic(magicBean: MagicBean?) {
        onMagicBeanLoaded(magicBean)
        bindMagicBean(magicBean)
    }

    fun onMagicBeanLoaded(magicBean: MagicBean?) {}
    fun bindMagicBean(bean: MagicBean?) {}
    fun onPublishFailed(errorCode: Int) {}
}
