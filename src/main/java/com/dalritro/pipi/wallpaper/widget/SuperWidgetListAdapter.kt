/*
 * Binds WidgetInfoBean items by item type. Type 0 shows a thumbnail and name, and types 1 and 2
 * each build and show an ad in a FrameLayout.
 */
package com.dalritro.pipi.wallpaper.widget

import android.app.Activity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean
import unnamed.AdPresenter
import unnamed.ViewFactoryRegistry

/**
 * 超级小组件-小组件列表
 */

class SuperWidgetListAdapter : BaseMultiItemQuickAdapter<WidgetInfoBean, BaseViewHolder>(null) {

    /**
     * Types 1 and 2 share one layout and differ only in the ad tag chosen in convert.
     */
    init {
        addItemType(0, R.layout.item_super_widget_list)
        addItemType(1, R.layout.item_super_widget_list_for_ad)
        addItemType(2, R.layout.item_super_widget_list_for_ad)
    }

    override fun convert(helper: BaseViewHolder, item: WidgetInfoBean) {
        when (item.itemType) {
            1, 2 -> {
                val adLayout = helper.getView<FrameLayout>(R.id.flAd)
                // A recycled holder may still contain an earlier ad view, so the container is
                // emptied before a new ad is added.
                adLayout.removeAllViews()
                // If the context is not an Activity, the container is left empty.
                val context = helper.itemView.context as? Activity ?: return
                // Type 1 maps to AD_33029 and type 2 maps to AD_33022. The adapter position is
                // passed as the extra.
                val builder = AdPresenter.Builder(if (item.itemType == 1) AdTag.AD_33029 else AdTag.AD_33022)
                    .withExtra(helper.layoutPosition)
                    .withContainer(ViewFactoryRegistry.createSecondaryContainer(adLayout))
                    .withForceShow()

                val adPresenter = builder.build()
                adPresenter.show(context)
            }
            else -> {
                val ivWallpaper = helper.getView<ImageView>(R.id.ivWallpaper)
                // A null URL or name is replaced by an empty string.
                Glide.with(context)
                    .load(item.widgetThumbUrl ?: "")
                    .into(ivWallpaper)
                val tvWallpaperName = helper.getView<TextView>(R.id.tvWallpaperName)
                tvWallpaperName.text = (item.widgetName ?: "")
            }
        }
    }
}
