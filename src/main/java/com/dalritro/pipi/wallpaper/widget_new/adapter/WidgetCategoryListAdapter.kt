package com.dalritro.pipi.wallpaper.widget_new.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean

/** The widgets of one category on the widget tab: picture, name, and the VIP mark of VIP widgets (vipStatus 1). */
class WidgetCategoryListAdapter : BaseQuickAdapter<WidgetInfoBean, BaseViewHolder>(R.layout.item_widget_category_list) {

    override fun convert(holder: BaseViewHolder, item: WidgetInfoBean) {
        holder.getView<TextView>(R.id.tvWidgetName).text = item.widgetName ?: ""
        Glide.with(context).load(item.widgetThumbUrl ?: "").into(holder.getView<ImageView>(R.id.ivWidgetThumb))
        holder.getView<ImageView>(R.id.ivWidgetVip).visibility = if (item.vipStatus == 1) View.VISIBLE else View.GONE
    }
}
