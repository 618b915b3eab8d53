/*
 * Feeds a list of banner entries into the banner widget. onCreateHolder inflates one item layout
 * per holder, and onBindView fills that holder's name and avatar from the entry at its position.
 */
package com.dalritro.pipi.wallpaper.vip

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.youth.banner.adapter.BannerAdapter
import com.dalritro.pipi.wallpaper.R

class VipBannerAdapter(
    var context: Context,
    var data: ArrayList<OpenVipBannerItemBean>?,
) : BannerAdapter<OpenVipBannerItemBean, VipBannerHolder>(data) {
    override fun onCreateHolder(parent: ViewGroup, viewType: Int): VipBannerHolder {
        val rootView = LayoutInflater.from(context)
            .inflate(R.layout.item_open_vip_banner, parent, false)
        return VipBannerHolder(rootView)
    }

    override fun onBindView(
        holder: VipBannerHolder?,
        data: OpenVipBannerItemBean?,
        position: Int,
        size: Int,
    ) {
        // The safe calls tolerate a null holder or entry; a null entry leaves the title empty and
        // passes a null URL to Glide.
        holder?.titleView?.text = data?.userName
        holder?.avatarView?.also {
            // The app icon placeholder shows until the avatar has loaded.
            Glide.with(context).load(data?.userHeadUrl)
                .placeholder(R.mipmap.icon).into(it)
        }
    }

    fun addData(addList: ArrayList<OpenVipBannerItemBean>) {
        // Appends to the list given at construction; nothing happens when that list is null.
        this.data?.addAll(addList)
    }
}
