/*
 * Lists widget entities as previews, picking a row layout from the entity's code and the adapter's
 * category. It binds each row, except the "watch more" row, with a name, a preview in a scaled
 * container, and delete and install controls. Each view type is itself a layout id, so
 * onCreateDefViewHolder hands it straight to createBaseViewHolder. Every bind rebuilds the preview
 * from scratch.
 */
package com.dalritro.pipi.wallpaper.widget_new.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.custom_view.WidgetScaleLayout
import unnamed.ExecEntity
import unnamed.StringDecoder
import unnamed.WidgetViewFactory

class MyWidgetAdapter(category: String) : BaseQuickAdapter<ExecEntity, BaseViewHolder>(0) {
    private val category: String
    var editMode = false

    init {
        this.category = category
    }

    // View types are layout ids, so the holder is built from the view type
    override fun onCreateDefViewHolder(group: ViewGroup, i: Int): BaseViewHolder {
        return super.createBaseViewHolder(group, i)
    }

    override fun getDefItemViewType(i: Int): Int {
        // An entity matching this decoded code gets the "watch more" layout whatever the category,
        // and convert returns early for that layout, leaving it unbound.
        if (data[i].code == StringDecoder.decrypt("")) {
            return R.layout.widget2_item_my_watch_more_adapter
        }
        return if (category == StringDecoder.decrypt("")) {
            R.layout.widget2_item_my_middle_adapter
        } else if (category == StringDecoder.decrypt("")) {
            R.layout.widget2_item_my_max_adapter
        } else {
            R.layout.widget2_item_my_min_adapter
        }
    }

    override fun convert(holder: BaseViewHolder, entity: ExecEntity) {
        if (holder.itemViewType == R.layout.widget2_item_my_watch_more_adapter) {
            return
        }
        holder.itemView.findViewById<TextView>(R.id.tvName).setText(entity.execName)
        val wsContainer =
            holder.itemView.findViewById<WidgetScaleLayout>(R.id.wsContainer)
        wsContainer.setCategory(entity.categoryName)
        wsContainer.setForceInterceptTouchEvent(true)
        val provider = WidgetViewFactory.createEditProvider(entity)
        // Clearing first stops a recycled holder from keeping the previous preview beside the new
        // one. When no provider is returned, an empty View fills the container instead.
        wsContainer.removeAllViews()
        if (provider != null) {
            provider.inflateView(holder.itemView.context, wsContainer)
            provider.initViews(holder.itemView.context)
            wsContainer.addView(provider.getContentView())
        } else {
            wsContainer.addView(View(context))
        }
        val ivDelete = holder.itemView.findViewById<ImageView>(R.id.ivDelete)
        val tvInstallation = holder.itemView.findViewById<TextView>(R.id.tvInstallation)
        // Delete and install controls are hidden while editMode is true and shown otherwise.
        // Changing editMode does not rebind rows on its own, so visible rows keep their old state
        // until they are bound again.
        if (editMode) {
            ivDelete.setVisibility(View.GONE)
            tvInstallation.setVisibility(View.GONE)
        } else {
            ivDelete.setVisibility(View.VISIBLE)
            tvInstallation.setVisibility(View.VISIBLE)
        }
    }
}
