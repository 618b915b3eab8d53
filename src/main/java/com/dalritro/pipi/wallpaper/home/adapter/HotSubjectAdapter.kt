/*
 * Builds a multi-type list in which type 0 rows show a titled tag group with its wallpapers in a
 * nested horizontal list, and type 1 rows host an ad. convert dispatches on itemType to
 * bindTagGroup or bindAdItem. A tap inside a group either opens the detail screen for the tapped
 * wallpaper, using a list narrowed by buildDetailData, or opens WallPaperListByTagActivity for the
 * group, as the More label also does. The Activity passed in is used only to show ads; navigation
 * uses the adapter's context.
 */
package com.dalritro.pipi.wallpaper.home.adapter

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.act.WallPaperListByTagActivity
import com.dalritro.pipi.wallpaper.home.bean.TagGroupBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.AdContainer
import unnamed.AdPresenter
import unnamed.AnalyticsHelper
import com.chad.library.adapter.base.module.LoadMoreModule
import unnamed.StringDecoder
import unnamed.WallpaperListState

class HotSubjectAdapter(var activity: Activity) :
    BaseMultiItemQuickAdapter<TagGroupBean, BaseViewHolder>(), LoadMoreModule {

    init {
        // These item type values must match TagGroupBean.itemType: 0 for a tag group and 1 for an
        // ad slot. convert has no branch for any other value.
        addItemType(0, R.layout.item_hot_tag_list)
        addItemType(1, R.layout.item_hot_tag_list_for_ad)
    }

    override fun convert(holder: BaseViewHolder, item: TagGroupBean) {
        when (item.itemType) {
            0 -> {
                bindTagGroup(holder, item)
            }
            1 -> {
                bindAdItem(holder, item)
            }
        }
    }

    private fun bindAdItem(holder: BaseViewHolder, bean: TagGroupBean) {
        // Old ad views are removed first, so a recycled holder does not keep the previous ad when
        // a new one is shown into flAd.
        holder.itemView.findViewById<FrameLayout>(R.id.flAd).removeAllViews()
        AdPresenter.Builder(AdTag.AD_33017)
            .withForceShow()
            .withContainer(AdContainer().apply { attach(holder.itemView.findViewById<FrameLayout>(R.id.flAd)) })
            .build()
            .show(activity)
    }

    private fun bindTagGroup(holder: BaseViewHolder, bean: TagGroupBean) {
        //设置背景
        setHotBackground(holder.itemView, holder.layoutPosition)
        holder.itemView.findViewById<TextView>(R.id.tvTagTitle).text = bean.name
        val list = bean.list
        // A new nested adapter is created on each bind, so the list and click listener always
        // belong to the group that is bound now.
        val itemAdapter = HotItemListAdapter()
        holder.itemView.findViewById<RecyclerView>(R.id.rcvTagList).apply {
            layoutManager = LinearLayoutManager(this@HotSubjectAdapter.context, LinearLayoutManager.HORIZONTAL, false)
            adapter = itemAdapter
        }
        itemAdapter.setList(list)
        itemAdapter.setOnItemChildClickListener { adapter, _, position ->
            val data = adapter.data as MutableList<WallPaperBean>
            // Nested items with itemType 0 open the detail screen. itemType 4 is handled like the
            // More label and opens the tag list. Other types do nothing.
            if (data[position].itemType == 0) {
                //其他item统计
                AnalyticsHelper.track2(
                    StringDecoder.decrypt(""), AnalyticsHelper.buildParams(
                        StringDecoder.decrypt(""),
                        StringDecoder.decrypt(""),
                        StringDecoder.decrypt(""),
                        StringDecoder.decrypt("")
                    )
                )
                // The detail screen gets only the group's type 0 wallpapers and the tapped one's
                // index within that narrowed list.
                var listState: WallpaperListState? = buildDetailData(data, position)
                listState?.let { DetailPresenter.launch(context, it, pageTag = PageTag.SUBJECT) }
            } else if (data[position].itemType == 4) {
                //更多item统计
                AnalyticsHelper.track2(StringDecoder.decrypt(""), AnalyticsHelper.buildParams(StringDecoder.decrypt(""), StringDecoder.decrypt(""), StringDecoder.decrypt(""), StringDecoder.decrypt(""), bean.name.toString()))
                openTagList(bean)
            }
        }
        holder.itemView.findViewById<TextView>(R.id.tvMore).setOnClickListener {
            openTagList(bean)
        }
    }

    /**
     * 跳转列表
     */
    private fun openTagList(bean: TagGroupBean?) {
        // A null group opens nothing. Otherwise the group's id and name go into the intent as
        // extras.
        bean?.let {
            val intent = Intent(context, WallPaperListByTagActivity::class.java)
            intent.putExtra(StringDecoder.decrypt(""), it.id)
            intent.putExtra(StringDecoder.decrypt(""), it.name)
            context.startActivity(intent)
        }
    }

    /*******************************实用方法*********************************/

    /**
     * 构建详情数据
     */
    private fun buildDetailData(data: MutableList<WallPaperBean>, position: Int): WallpaperListState {
        // Filters on type, not itemType, and then finds the tapped id in the filtered list. For
        // example, types [0, 1, 0] with position 2 give a two-item list and pos 1.
        val bean = data[position]
        val list = ArrayList<WallPaperBean>()
        data.forEach {
            if (it.type == 0) list.add(it)
        }
        // If the id is not found, pos stays 0. If ids repeat, the last match wins.
        var pos = 0
        list.forEachIndexed { index, wallPaperBean ->
            if (wallPaperBean.id == bean.id) pos = index
        }
        return WallpaperListState(list, pos)
    }

    /**
     * 设置背景
     */
    private fun setHotBackground(view: View, position: Int) {
        // Layout positions 0, 3, 6 get the base background, 1 gets the _1 variant and 2 gets the
        // _2 variant. A position of -1 gives -1 % 3 = -1 and falls to else.
        when (position % 3) {
            1 -> {
                view.setBackgroundResource(R.drawable.bg_item_hot_subject_list_1)
            }
            2 -> {
                view.setBackgroundResource(R.drawable.bg_item_hot_subject_list_2)
            }
            0 -> {
                view.setBackgroundResource(R.drawable.bg_item_hot_subject_list)
            }
            else -> {
                view.setBackgroundResource(R.drawable.bg_item_hot_subject_list_2)
            }
        }
    }
}
