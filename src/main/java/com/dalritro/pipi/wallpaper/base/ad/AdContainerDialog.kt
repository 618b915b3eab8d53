/*
 * Full-screen popup that hosts an ad. On creation it wraps the flAdRoot frame in an AdContainer
 * and asks the attached AdPresenter to load an ad into it.
 */
package com.dalritro.pipi.wallpaper.base.ad

import android.app.Activity
import android.widget.FrameLayout
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView
import unnamed.AdContainer
import unnamed.AdPresenter

class AdContainerDialog(var mActivity: Activity) : BaseFullScreenPopupView(mActivity) {

    private var adLoader: AdPresenter? = null

    fun setAdLoader(loader: AdPresenter?) {
        this.adLoader = loader
    }

    fun getAdLoader(): AdPresenter? {
        return this.adLoader
    }

    fun attachAdLoader(loader: AdPresenter) {
        this.adLoader = loader
    }

    override fun onCreate() {
        super.onCreate()
        val adContainer = AdContainer()
        adContainer.setContainerView(findViewById<FrameLayout>(R.id.flAdRoot))
        // The presenter must be set before onCreate runs; if none is set, no ad is loaded.
        adLoader?.loadAd(mActivity, adContainer)
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_open_screen_ad_container
    }
}
