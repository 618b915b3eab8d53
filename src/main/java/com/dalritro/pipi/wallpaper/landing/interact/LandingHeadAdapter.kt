/*
 * Binds each landing wallpaper in the home card's row to its preview image and nothing else.
 */
package com.dalritro.pipi.wallpaper.landing.interact

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.LandingBean

/** The home card's row of landing (parallax) wallpapers. */
class LandingHeadAdapter : BaseQuickAdapter<LandingBean, BaseViewHolder>(R.layout.item_landing_head_list) {
    override fun convert(holder: BaseViewHolder, item: LandingBean) {
        // A null previewImage still triggers a load, so the recycled imgCover drops its earlier
        // request.
        Glide.with(context).load(item.previewImage ?: "").into(holder.getView<ImageView>(R.id.imgCover))
    }
}
