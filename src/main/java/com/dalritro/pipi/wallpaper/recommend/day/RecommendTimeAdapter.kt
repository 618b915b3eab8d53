/*
 * Builds the outer list of recommendation days with two layouts: type 0 for an ordinary day and
 * type 1 for the current day, which DayRecommendActivity sets on the first entry of page 1. Each
 * day row holds a nested RecyclerView that shows that day's wallpapers through
 * RecommendDetailedAdapter. Tapping a wallpaper tracks an analytics event, opens the detail screen
 * with the day's whole list and the tapped position, then reports statistics for that wallpaper.
 * Implementing LoadMoreModule gives the adapter the loadMoreModule that the activity configures.
 */
package com.dalritro.pipi.wallpaper.recommend.day

import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.bean.DayRecommendDetailsBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.AnalyticsHelper
import unnamed.StringDecoder
import unnamed.WallpaperListState
import com.chad.library.adapter.base.module.LoadMoreModule

class RecommendTimeAdapter : BaseMultiItemQuickAdapter<DayRecommendDetailsBean, BaseViewHolder>(), LoadMoreModule {
    init {
        // These type numbers must match the values in DayRecommendDetailsBean.type; the activity
        // only ever sets 1.
        addItemType(0, R.layout.item_day_recommend_day_list)
        addItemType(1, R.layout.item_day_recommend_day_list_cur)
    }

    override fun convert(holder: BaseViewHolder, item: DayRecommendDetailsBean) {
        // Any type other than 0 or 1 is left unbound.
        when (item.type) {
            0 -> {
                convertDayItem(holder, item)
            }

            1 -> {
                convertCurrentDayItem(holder, item)

            }

        }
    }


    private fun convertDayItem(holder: BaseViewHolder, item: DayRecommendDetailsBean) {
        holder.itemView.findViewById<TextView>(R.id.tvDD).text = item.ddStr
        holder.itemView.findViewById<TextView>(R.id.tvYYMM).text =
            ""+ item.yyyyStr + "." + item.mmStr
        holder.itemView.findViewById<TextView>(R.id.tvDes).text = item.tagDes
        val recyclerView = holder.itemView.findViewById<RecyclerView>(R.id.recommended_detailed_list)
        setupDetailList(recyclerView, item)
    }

    private fun convertCurrentDayItem(holder: BaseViewHolder, item: DayRecommendDetailsBean) {
        // The current-day layout shows day and month in separate views and shows no year.
        holder.itemView.findViewById<TextView>(R.id.ddCur).text = item.ddStr
        holder.itemView.findViewById<TextView>(R.id.mmCur).text = item.mmStr
        holder.itemView.findViewById<TextView>(R.id.tvDesCur).text = item.tagDes
        val recyclerView = holder.itemView.findViewById<RecyclerView>(R.id.recommended_detailed_list)
        setupDetailList(recyclerView, item)

    }

    private fun setupDetailList(
        recyclerView: RecyclerView,
        item: DayRecommendDetailsBean
    ) {
        // nested list inside the outer list, so it does not scroll on its own
        val layoutManager = object : LinearLayoutManager(context) {
            override fun canScrollVertically(): Boolean = false
        }
        // A new layout manager and a new adapter are made on every bind, so a recycled row drops
        // the previous day's nested list.
        recyclerView.layoutManager = layoutManager

        val adapter = RecommendDetailedAdapter()
        recyclerView.adapter = adapter
        adapter.setList(item.wallpaperList)
        // The lambda's adapter parameter hides the outer one; it is the nested adapter that was
        // tapped.
        adapter.setOnItemClickListener { adapter, view, position ->
            AnalyticsHelper.track(
                StringDecoder.decrypt(""),
                AnalyticsHelper.createParams(
                    scenes = StringDecoder.decrypt(""),
                    action = StringDecoder.decrypt(""),
                    second = StringDecoder.decrypt(""),
                    third = StringDecoder.decrypt(""),
                ),
            )
            val data = adapter.data as ArrayList<WallPaperBean>
            // The full list of the day and the tapped index go to the detail screen, tagged with
            // the day-recommend page.
            DetailPresenter.startDetailActivity(
                context,
                WallpaperListState(data, position),
                pager = PageTag.DAY_RECOMMEND
            )
            // Statistics are reported with code 4 and the id of the tapped wallpaper, after the
            // detail screen has been started.
            WallPaperModuleHelper.reportStatistics(
                4,
                data[position].id
            )
        }
    }
}
