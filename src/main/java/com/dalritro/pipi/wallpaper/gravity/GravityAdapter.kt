/*
 * Binds gravity wallpaper items into a list whose cell layout depends on each item's type. Type 0
 * is a plain wallpaper tile. Types 1 and 2 share an ad layout: they first bind the same wallpaper
 * views, then load an ad into the cell's `flAd` container, with a different ad tag for each type.
 * The activity used to show ads is resolved lazily on first use.
 */
package com.dalritro.pipi.wallpaper.gravity

import android.app.Activity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import com.blankj.utilcode.util.ActivityUtils
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.home.bean.GravityBean
import unnamed.AdPresenter
import unnamed.AdapterExtension
import unnamed.DebugInfoBinder
import unnamed.ViewFactoryRegistry

/**
 * des: 3D列表适配器
 */
class GravityAdapter : BaseMultiItemQuickAdapter<GravityBean, BaseViewHolder>(), AdapterExtension {

    companion object {
        /**
         * These values are compared against `GravityBean.type` in `convert` and mapped to layouts
         * in `init`.
         */
        private const val TYPE_DATA = 0
        private const val TYPE_AD_HEIGHT = 1
        private const val TYPE_AD_SHORTEST = 2
    }

    /**
     * Resolved once from the top activity on first access and then reused for the adapter's
     * lifetime, even if the top activity changes later.
     */
    private val activityLazy = lazy { ActivityUtils.getTopActivity() }

    init {
        addItemType(TYPE_DATA, R.layout.item_gravity_list)
        // Both ad types inflate the same layout and differ only in the ad tag used in
        // `bindAdItem`.
        addItemType(TYPE_AD_HEIGHT, R.layout.item_gravity_list_for_ad)
        addItemType(TYPE_AD_SHORTEST, R.layout.item_gravity_list_for_ad)
    }

    private val activity: Activity
        get() = activityLazy.value as Activity

    public override fun convert(holder: BaseViewHolder, item: GravityBean) {
        // Items with a type outside 0–2 are left unbound.
        when (item.type) {
            TYPE_DATA -> {
                bindItem(holder, item)
            }
            TYPE_AD_HEIGHT -> {
                bindAdItem(TYPE_AD_HEIGHT, holder, item)
            }
            TYPE_AD_SHORTEST -> {
                bindAdItem(TYPE_AD_SHORTEST, holder, item)
            }
            else -> {
            }
        }
    }

    private fun bindItem(holder: BaseViewHolder, item: GravityBean) {
        Glide.with(context)
            .load(item.previewImage)
            .into(holder.itemView.findViewById<ImageView>(R.id.gravityPreviewImage))
        // Shows the VIP badge when `vipFeatures` is 1; any other value shows the 3D badge.
        Glide.with(context)
            .load(if (item.vipFeatures == 1) R.mipmap.ic_list_item_vip_tag else R.mipmap.bg_3d)
            .into(holder.itemView.findViewById<ImageView>(R.id.imgTag))
        DebugInfoBinder.bind(holder.itemView.findViewById<LinearLayout>(R.id.llDebugRoot), item)
    }

    private fun bindAdItem(adType: Int, holder: BaseViewHolder, item: GravityBean) {
        bindItem(holder, item)
        // Recycled holders may still contain a previous ad view, so the container is emptied
        // before a new ad is shown.
        holder.itemView.findViewById<FrameLayout>(R.id.flAd).removeAllViews()
        when (adType) {
            TYPE_AD_HEIGHT -> {
                // Each ad request carries the holder's layout position as its extra value and is
                // forced to show in a fresh primary container wrapping `flAd`.
                AdPresenter.Builder(AdTag.AD_33028)
                    .withExtra(holder.layoutPosition)
                    .withContainer(ViewFactoryRegistry.createPrimaryContainer(holder.itemView.findViewById<FrameLayout>(R.id.flAd)))
                    .withForceShow().build().show(activity)
            }
            TYPE_AD_SHORTEST -> {
                AdPresenter.Builder(AdTag.AD_33021)
                    .withExtra(holder.layoutPosition)
                    .withContainer(ViewFactoryRegistry.createPrimaryContainer(holder.itemView.findViewById<FrameLayout>(R.id.flAd)))
                    .withForceShow().build().show(activity)
            }
        }
    }

}
