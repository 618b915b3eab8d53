/*
 * Binds MagicBean items to rows with a preview image and a type label, with load-more support from
 * LoadMoreModule. The preview comes from a local file when present, otherwise from the item's
 * previewImage URL.
 */
package com.dalritro.pipi.wallpaper.magic.interact

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.MagicBean
import java.io.File
import com.chad.library.adapter.base.module.LoadMoreModule
import unnamed.StringDecoder

class MagicHeadAdapter :
    BaseQuickAdapter<MagicBean, BaseViewHolder>(R.layout.item_magic_head_list),
    LoadMoreModule {

    /**
     * Read once at construction; the directory must end with a separator because the path is built
     * by plain appending.
     */
    private var previewDir: String = WallPaperModuleHelper.getMagicPreviewDir()

    override fun convert(holder: BaseViewHolder, item: MagicBean) {
        val filePath = StringBuffer(previewDir)
            .append(item.id)
            .append(StringDecoder.decrypt(""))
            .toString()
        val targetFile = File(filePath)
        if (targetFile.exists()) {
            Glide.with(context)
                .load(targetFile).into(holder.itemView.findViewById<ImageView>(R.id.magicHeadPreviewImage))
        } else {
            Glide.with(context).load(item.previewImage)
                .into(holder.itemView.findViewById<ImageView>(R.id.magicHeadPreviewImage))
        }
        // Only a value of exactly 1 shows the VIP tag; 0 or any other value shows the bg_magic
        // image.
        if (item.vipFeatures == 1) {
            Glide.with(context)
                .load(R.mipmap.ic_list_item_vip_tag2)
                .into(holder.itemView.findViewById<ImageView>(R.id.magictypeLabel))
        } else {
            Glide.with(context)
                .load(R.mipmap.bg_magic)
                .into(holder.itemView.findViewById<ImageView>(R.id.magictypeLabel))
        }
    }
}
