/*
 * Binds the rows of the theme grid, choosing by itemType between a theme card and an ad slot. Type
 * 0 fills the card from ThemeBean fields. Types 1 and 2 share one ad layout and differ only in the
 * AdTag they show, using the top activity found on first access.
 */
package com.dalritro.pipi.wallpaper.theme

import android.app.Activity
import android.view.ViewGroup
import androidx.core.view.isVisible
import com.blankj.utilcode.util.ActivityUtils
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import kotlinx.android.synthetic.main.item_theme_list.view.*
import kotlinx.android.synthetic.main.item_theme_list_for_ad.view.*
import unnamed.AdContainer
import unnamed.ViewFactoryRegistry
import unnamed.AdPresenter
import unnamed.ThemeListBannerAd

class ThemeListAdapter() :
    BaseMultiItemQuickAdapter<ThemeBean, BaseViewHolder>(null), LoadMoreModule {
    init {
        addItemType(0, R.layout.item_theme_list)
        addItemType(1, R.layout.item_theme_list_for_ad)
        addItemType(2,R.layout.item_theme_list_for_ad)
    }

    /**
     * Looked up once on first access and then kept, so later ads use that same activity even if
     * another one comes to the top.
     */
    private val topActivity: Activity? by lazy {
        ActivityUtils.getTopActivity()
    }

    private fun showAd(itemType: Int, holder: BaseViewHolder) {
        // Old ad views are cleared first, so a reused holder shows no stale ad, even when no
        // activity is found and the method returns.
        holder.itemView.flAd.removeAllViews()
        topActivity ?: return

        val adTag = when(itemType){
            1 -> AdTag.AD_33029
            2 -> AdTag.AD_33022
            else -> null
        }
        adTag?.let{
            // The holder's layout position is passed as the extra.
            AdPresenter.Builder(it).withExtra(holder.layoutPosition)
                .withContainer(ViewFactoryRegistry.createSecondaryContainer(holder.itemView.flAd))
                .withForceShow()
                .build().show(topActivity!!)
        }

    }

    private fun bindThemeItem(holder: BaseViewHolder, themeBean: ThemeBean) {
        val itemView = holder.itemView
        Glide.with(context)
            .load(themeBean.coverImg)
            .into(itemView.imgCover)

        val author = themeBean.author
        author?.headUrl?.let {
            Glide.with(context).load(it).placeholder(R.drawable.place_holder_c12)
                .into(itemView.imgAuthor)
        }
        // A missing title, author name or usage text falls back to empty text, and the VIP badge
        // shows only when vipFeatures is 1.
        itemView.tvName.text = themeBean.themeTitle ?: ""
        itemView.tvAuthor.text = author?.name ?: ""
        itemView.tvUseInfo.text = themeBean.usedCountStr ?: ""
        itemView.vipLogo.isVisible = themeBean.vipFeatures == 1
    }

    private fun createAdContainer(viewGroup: ViewGroup): AdContainer {
        val adContainer = AdContainer()
        adContainer.setViewFactory { type, context, parent, _ ->
            if (type == 51) {
                ThemeListBannerAd(context, parent)
            } else {
                null
            }
        }
        adContainer.setContainer(viewGroup)
        return adContainer
    }


    /**
     * Any itemType other than 0, 1 or 2 leaves the row unbound.
     */
    override fun convert(holder: BaseViewHolder, item: ThemeBean) {
        when (item.itemType) {
            0 -> {
                bindThemeItem(holder, item)
            }
            1 -> {
                showAd(1, holder)
            }
            2 -> {
                showAd(2, holder)
            }
            else -> {
            }
        }
    }

}
