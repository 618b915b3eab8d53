/*
 * Binds one mixed list of BaseBean items, loading each kind's preview into imgCover and showing
 * imgVipMark when getExecVipFeatures is positive. The owner calls selectItem with a tapped
 * position. It opens a touch wallpaper in its own preview and a plain wallpaper in the detail
 * pager; gravity, landing and magic items open nothing there.
 */
package com.dalritro.pipi.wallpaper.home.adapter

import android.app.Activity
import android.view.View
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.bean.BaseBean
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.bean.GravityBean
import com.dalritro.pipi.wallpaper.home.bean.LandingBean
import com.dalritro.pipi.wallpaper.home.bean.MagicBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.touch_wallpaper.TouchWallpaperBean
import com.dalritro.pipi.wallpaper.touch_wallpaper.TouchWallpaperDetailAct

import unnamed.WallpaperListState

/**
 * The interact tab's "selection" list: wallpapers, 3D gravity, landing, magic and touch wallpapers mixed.
 * A tap opens the item: a touch wallpaper its own preview, a wallpaper the detail pager over the list's
 * wallpapers.
 */
class InteractSelectionListAdapter(val activity: Activity) :
    BaseQuickAdapter<BaseBean, BaseViewHolder>(R.layout.item_interact_selection_list), LoadMoreModule {

    override fun convert(holder: BaseViewHolder, item: BaseBean) {
        val url = when (item) {
            is WallPaperBean -> if (item.reSizeImg.isNotEmpty()) item.reSizeImg
                else if (!item.videoImg.isNullOrEmpty()) item.videoImg else item.wallpaperImg
            is GravityBean -> item.previewImage
            is LandingBean -> item.previewImage
            is MagicBean -> item.previewImage
            is TouchWallpaperBean -> item.previewImage
            else -> null
        }
        // Every bind issues a load, even for an unknown bean kind, so a recycled cell does not
        // keep an earlier item's request.
        Glide.with(context).load(url ?: "").into(holder.getView<ImageView>(R.id.imgCover))
        holder.getView<View>(R.id.imgVipMark).visibility =
            if (item.getExecVipFeatures() > 0) View.VISIBLE else View.GONE
    }

    fun selectItem(position: Int) {
        // A position outside the data, such as a click that arrives after the list changed,
        // returns without action.
        val item = data.getOrNull(position) ?: return
        if (item is TouchWallpaperBean) {
            TouchWallpaperDetailAct.launch(activity, item, true, PageTag.TOUCH_WALLPAPER_TAB)
            return
        }
        // Only WallPaperBean items go to the pager, so the index is taken in that filtered list:
        // for data [Gravity, Wallpaper A, Magic, Wallpaper B], tapping position 3 gives list [A,
        // B] and index 1.
        val wallpapers = ArrayList(data.filterIsInstance<WallPaperBean>())
        val index = wallpapers.indexOf(item)
        // Gravity, landing and magic items give index -1 and open nothing.
        if (index >= 0) {
            DetailPresenter.launch(activity, WallpaperListState(wallpapers, index), pageTag = PageTag.MAIN)
        }
    }
}
