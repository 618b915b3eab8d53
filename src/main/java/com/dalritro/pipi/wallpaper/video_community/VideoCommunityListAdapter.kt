/*
 * Binds VideoCommunityBean items to grid cells by loading each thumbUrl into imgCover with Glide.
 * Through ListDataSource it exposes item ids and its RecyclerView for visibility reporting.
 */
package com.dalritro.pipi.wallpaper.video_community

import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import unnamed.ListDataSource
import com.chad.library.adapter.base.module.LoadMoreModule

class VideoCommunityListAdapter :
    BaseQuickAdapter<VideoCommunityBean, BaseViewHolder>(R.layout.item_video_community_list),
    ListDataSource, LoadMoreModule {
    override fun getItemVideoId(position: Int): String {
        // Out-of-range positions and null ids both yield an empty string, never an exception.
        return if (position < data.size) data[position].videoId ?: "" else ""
    }

    override fun convert(holder: BaseViewHolder, item: VideoCommunityBean) {
        Glide.with(context)
            .load(item.thumbUrl)
            .into(holder.itemView.findViewById<ImageView>(R.id.imgCover))
    }

    override fun getListView(): RecyclerView {
        return recyclerView
    }
}
