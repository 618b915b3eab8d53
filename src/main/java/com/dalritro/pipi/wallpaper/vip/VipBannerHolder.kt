/*
 * Looks up the title and avatar views of one banner item once, when the holder is created, so
 * binding needs no further lookups; the layout must contain both ids or construction fails.
 */
package com.dalritro.pipi.wallpaper.vip

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R

class VipBannerHolder(var rootView: View) : RecyclerView.ViewHolder(rootView) {
    var titleView: TextView = rootView.findViewById(R.id.txtBannerTitle)
    var avatarView: ImageView = rootView.findViewById(R.id.imageAvatar)
}
