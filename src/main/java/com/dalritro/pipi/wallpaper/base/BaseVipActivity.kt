package com.dalritro.pipi.wallpaper.base

import android.view.View
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import org.greenrobot.eventbus.EventBus
import unnamed.ConfigBaiduUtil
import unnamed.PageSource
import unnamed.StringDecoder
import unnamed.ViewCacheHost
import unnamed.VipPageClosedEvent

abstract class BaseVipActivity : BaseActivity(), ViewCacheHost {

    companion object {
        var currentEventHelper: EventHelper? = null

        /** the companion under the name the VIP pages and routes use: it holds the event helper of the page to open */
        val helperHolder: Companion get() = this

        fun setHelper(helper: EventHelper?) {
            currentEventHelper = helper
        }

        fun setEventHelper(helper: EventHelper?) = setHelper(helper)

        fun getEventHelperWithoutCode(): EventHelper? = currentEventHelper

        fun getInstance(): EventHelper? = currentEventHelper

        val eventHelper: EventHelper? get() = currentEventHelper
    }

    var viewCache: MutableMap<Int, View?> = mutableMapOf()

    override fun dismissAndFinish(analyticsFlag: Int) {
        ConfigBaiduUtil.onVipPageClose()
        val vl = WallPaperModuleHelper.getPopupViewReference()
        vl?.get()?.想想想想畅想()

        if (currentEventHelper?.fromPage == StringDecoder.decode("")) {
            EventBus.getDefault().post(VipPageClosedEvent())
        }
        finish()
    }

    override fun onBackPressed() {
        if (currentEventHelper?.fromPage == PageTag.TRANSPARENT.des) {
            EventBus.getDefault().post(PageSource(PageTag.TRANSPARENT.des))
        }
        super.onBackPressed()
    }

    //按id查找控件并放入ViewCache中
    override fun findCachedView(viewId: Int): View? {
        val viewCache = viewCache
        var view = viewCache[viewId]
        if (view == null) {
            view = findViewById(viewId)
            if (view != null) {
                viewCache[viewId] = view
            }
        }
        return view
    }

    //清空ViewCache
    override fun clearViewCache() {
        viewCache.clear()
    }

    override fun onDestroy() {
        super.onDestroy()
        currentEventHelper = null
    }

}
