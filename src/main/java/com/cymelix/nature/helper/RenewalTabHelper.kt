/*
 * Supplies the four main tabs through an ARouter-registered service. getTabs builds a new list of
 * FragmentState entries, each with a title, a new fragment and two mipmap icon IDs. The order of
 * the adds is the tab order. Nothing is cached, so each call creates new fragment instances.
 */
package com.cymelix.nature.helper

import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.cymelix.nature.RenewalMineFragment
import com.cymelix.nature.RenewalThemeFragment
import com.cymelix.nature.RenewalWallpaperFragment
import com.cymelix.nature.RenewalWidgetFragment
import com.dalritro.pipi.route.service.INatureTabHelper
import com.dalritro.pipi.wallpaper.R
import unnamed.FragmentState

/**
 * Callers obtain this helper from the router by this path instead of constructing it.
 */
@Route(path = "/app/NatureTabHelper")
class RenewalTabHelper : INatureTabHelper {
    /**
     * No setup is needed, because getTabs reads no state.
     */
    override fun init(context: Context?) {
    }

    override fun getTabs(): ArrayList<FragmentState> {
        val list = ArrayList<FragmentState>()
        list.add(FragmentState().apply {
            title = "壁纸"
            fragment = RenewalWallpaperFragment()
            // pageCount takes the selected-state icon and pageIndex the unselected one. The other
            // three entries pair their icons the same way.
            pageCount = R.mipmap.renewal_ic_tab_wallpaper_selected
            pageIndex = R.mipmap.renewal_ic_tab_wallpaper_unselect

        })
        list.add(FragmentState().apply {
            title = "小组件"
            fragment = RenewalWidgetFragment()
            pageCount = R.mipmap.renewal_ic_tab_widget_selected
            pageIndex = R.mipmap.renewal_ic_tab_widget_unselect
        })
        list.add(FragmentState().apply {
            title = "主题"
            fragment = RenewalThemeFragment()
            pageCount = R.mipmap.renewal_ic_tab_theme_selected
            pageIndex = R.mipmap.renewal_ic_tab_theme_unselect
        })
        list.add(FragmentState().apply {
            title = "我的"
            fragment = RenewalMineFragment()
            pageCount = R.mipmap.renewal_ic_tab_mine_selected
            pageIndex = R.mipmap.renewal_ic_tab_mine_unselect
        })
        return list
    }
}
