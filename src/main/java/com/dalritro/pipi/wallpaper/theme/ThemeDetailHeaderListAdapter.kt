/*
 * Binds each preview picture of a theme to a cell by loading its url with Glide into the cell's
 * image view.
 */
package com.dalritro.pipi.wallpaper.theme

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R

/** The preview pictures (carousels) at the head of the theme detail. */
class ThemeDetailHeaderListAdapter :
    BaseQuickAdapter<PreImgBean, BaseViewHolder>(R.layout.item_theme_detail_header_img) {
    override fun convert(holder: BaseViewHolder, item: PreImgBean) {
        Glide.with(context).load(item.url).into(holder.getView<ImageView>(R.id.imgThemePre))
    }
}
