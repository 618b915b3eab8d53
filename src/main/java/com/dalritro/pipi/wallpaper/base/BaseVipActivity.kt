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

        /** the EventHelper of the VIP page being opened, as the pages and the router read it */
        val eventHelper: EventHelper?
            get() = currentEventHelper

        /** where the router leaves the EventHelper for the VIP page it opens (the pages read it back) */
        val helperHolder = HelperHolder()
    }

    /** Holds [currentEventHelper] under the names its callers use. */
    class HelperHolder {
        fun setHelper(helper: EventHelper?) {
            currentEventHelper = helper
        }

        fun setEventHelper(helper: EventHelper?) = setHelper(helper)

        fun getInstance(): EventHelper? = currentEventHelper

        fun getEventHelperWithoutCode(): EventHelper? = currentEventHelper
    }

    /** the EventHelper this page was opened with */
    val eventHelperOrNull: EventHelper?
        get() = currentEventHelper

    var viewCache: MutableMap<Int, View?> = mutableMapOf()

    override fun dismissAndFinish(analyticsFlag: Int) {
        ConfigBaiduUtil.onVipPageClose()
        val vl = WallPaperModuleHelper.getPopupViewReference()
        vl?.get()?.dismiss()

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
