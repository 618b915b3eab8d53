/*
 * Binds a paged list of community videos on top of BasePlayListAdapter, which supplies the shared
 * player and a map from adapter position to VideoItem wrappers. The first completely visible
 * position is the anchor for most behaviour: it picks the current bean for analytics, the cover to
 * hide when playback starts, and the neighbours whose covers are shown again. Binding loads the
 * thumbnail, configures the StyledPlayerView and shows one of three source-video layouts depending
 * on how many source configs the bean has. Taps either toggle the shared player or log an event
 * and open one source video through VideoCommunityPresenter. The join and lookup helpers turn the
 * source config list into delimited analytics strings and tag icons.
 */
package com.dalritro.pipi.wallpaper.video_community

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager

import com.blankj.utilcode.util.TimeUtils
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.play_list.BasePlayListAdapter
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper

import unnamed.VideoItem
import unnamed.AnalyticsHelper
import unnamed.StringDecoder

/**
 * 视频社区详情列表Adapter
 *
 * @param mContext 上下文
 */
class VideoCommunityDetailListAdapter(
    var mContext: Context
) : BasePlayListAdapter<VideoCommunityBean>(R.layout.item_video_community_detail_list) {

    // 当前正在播放的视频
    var playingBean: VideoCommunityBean? = null

    /**
     * 获取第一个完全可见的Item位置
     */
    override fun getFirstCompletelyVisiblePosition(): Int {
        // Only a LinearLayoutManager can answer this query; with any other layout manager the
        // result falls back to 0. findFirstCompletelyVisibleItemPosition returns
        // RecyclerView.NO_POSITION (-1) when no item is fully on screen, for example halfway
        // through a swipe, so callers must handle -1.
        return if (recyclerView.layoutManager is LinearLayoutManager) {
            (recyclerView.layoutManager as LinearLayoutManager).findFirstCompletelyVisibleItemPosition()
        } else {
            0
        }
    }

    /**
     * 获取第一个完全可见的Item数据
     */
    fun getCurrentItemBean(): VideoCommunityBean? {
        val position = getFirstCompletelyVisiblePosition()
        // The range check turns -1 or a stale index into null. For example, with 5 items,
        // positions -1 and 5 both give null, and position 4 gives data[4].
        return if (position in 0 until data.size) data[position] else null
    }

    /**
     * 更新相邻视频的封面
     */
    override fun updateAdjacentCovers() {
        // Showing the cover again on the previous and next holders means an item scrolled away
        // shows its thumbnail rather than the player surface, until onItemPlayStart hides the
        // cover for whichever item becomes current.
        val currentPos = getFirstCompletelyVisiblePosition()
        // Only positions that have a wrapper in the play map are touched; neighbours without one
        // are skipped. When currentPos is -1 the keys -2 and 0 are checked in the same way.
        if (getPlayItemMap().containsKey(currentPos - 1)) {
            getPlayItemMap()[currentPos - 1]?.holder?.itemView?.findViewById<ImageView>(R.id.imgCover)
                ?.visibility = View.VISIBLE
        }
        if (getPlayItemMap().containsKey(currentPos + 1)) {
            getPlayItemMap()[currentPos + 1]?.holder?.itemView?.findViewById<ImageView>(R.id.imgCover)
                ?.visibility = View.VISIBLE
        }

        // 埋点
        getCurrentItemBean()?.let { bean ->
            val currentBean = bean
            // One event is sent per call for the current item, carrying its video id and the
            // joined source types and config ids of its source list; nothing is sent when
            // getCurrentItemBean is null.
            AnalyticsHelper.track2(
                eventId = StringDecoder.decode(""),
                params = AnalyticsHelper.buildParams(
                    pageId = StringDecoder.decode(""),
                    pageAttr = StringDecoder.decode(""),
                    moduleId = StringDecoder.decode(""),
                    videoContentId = currentBean.videoId.orEmpty(),
                    contentTypeCodes = joinSourceTypes(currentBean),
                    configIds = joinConfigIds(currentBean)
                )
            )
        }
    }

    /**
     * 播放开始时的处理
     */
    override fun onItemPlayStart() {
        // This assumes the item that started playing is the first completely visible one; if that
        // position is -1 or has no wrapper, no cover is hidden and no start time is recorded.
        val position = getFirstCompletelyVisiblePosition()
        if (getPlayItemMap().containsKey(position)) {
            getPlayItemMap()[position]?.let { videoItem ->
                videoItem.holder.itemView.findViewById<ImageView>(R.id.imgCover)?.visibility = View.GONE

                // 记录开始播放时间
                getCurrentItemBean()?.let { bean ->
                    val currentBean = bean
                    // playingBean holds the same bean reference whose startTime is set here, so
                    // the timestamp can be read through either.
                    val nowTime = System.currentTimeMillis()
                    currentBean.startTime = nowTime
                    playingBean = currentBean
                    Tag.log(
                        StringDecoder.decode("") + currentBean.videoId + StringDecoder.decode("") + TimeUtils.millis2String(
                            nowTime
                        )
                    )
                }
            }
        }
    }

    /**
     * 绑定Item数据
     */
    override fun bindItemData(holder: BaseViewHolder, item: VideoCommunityBean) {
        // 调用父类方法
        super.bindItemData(holder, item)
        // 绑定额外的信息
        bindExtraInfo(holder, item)
        // 绑定封面和播放器相关视图
        bindCoverAndPlayer(holder, item)
        // 绑定点击事件
        bindClickListeners(holder, item)
    }

    /**
     * 绑定额外的信息
     */
    fun bindExtraInfo(holder: BaseViewHolder, item: VideoCommunityBean) {
    }

    /**
     * 绑定封面图片和播放器视图
     */
    fun bindCoverAndPlayer(holder: BaseViewHolder, item: VideoCommunityBean) {
        // A flat colour is set before Glide starts loading, so a recycled holder does not show the
        // previous item's thumbnail while the new one loads.
        holder.itemView.findViewById<ImageView>(R.id.imgCover)
            .setImageResource(R.color.color_888888)
        Glide.with(mContext).load(item.thumbUrl)
            .into(holder.itemView.findViewById<ImageView>(R.id.imgCover))
        // Zoom mode fills the view and crops overflow instead of letterboxing. With the built-in
        // controller turned off, play and pause are driven only by the vCover click listener in
        // bindClickListeners.
        holder.itemView.findViewById<StyledPlayerView>(R.id.surfaceView).resizeMode =
            AspectRatioFrameLayout.RESIZE_MODE_ZOOM
        holder.itemView.findViewById<StyledPlayerView>(R.id.surfaceView).useController = false
        bindStyleViews(holder, item)
    }

    /**
     * 绑定样式视图
     */
    private fun bindStyleViews(holder: BaseViewHolder, item: VideoCommunityBean) {
        // All three style containers are hidden first because holders are recycled. With a null
        // list or an empty list they all stay hidden.
        holder.itemView.findViewById<View>(R.id.includeStyle1).visibility = View.GONE
        holder.itemView.findViewById<View>(R.id.includeStyle2).visibility = View.GONE
        holder.itemView.findViewById<View>(R.id.includeStyle3).visibility = View.GONE

        item.sourceVideoConfigList?.let {
            // The list size picks the layout: 1 shows style 1, 2 shows style 2, and 3 or more
            // shows style 3 with only entries 0 to 2. A list of 5 configs shows its first three.
            when (it.size) {
                0 -> {
                    // 列表为空，不显示
                }

                1 -> {
                    holder.itemView.findViewById<View>(R.id.includeStyle1).visibility = View.VISIBLE
                    val bean = it[0]
                    Glide.with(context).load(bean.thumbUrl)
                        .into(holder.itemView.findViewById(R.id.imgCoverStyle11))
                    // Only style 1 shows a title; style 2 shows a title per tile, and style 3
                    // shows only the set number text.
                    holder.itemView.findViewById<TextView>(R.id.tvTitle).text =
                        bean.title
                    holder.itemView.findViewById<TextView>(R.id.tvSetNum).text =
                        it[0].setNumStr ?: ""
                    val tagRes = getTagIconRes(bean.sourceType)
                    // -1 is the no-match value from getTagIconRes; in that case the tag background
                    // is left unchanged.
                    if (tagRes != -1)
                        holder.itemView.findViewById<TextView>(R.id.tv11)
                            .setBackgroundResource(tagRes)
                }

                2 -> {
                    holder.itemView.findViewById<View>(R.id.includeStyle2).visibility = View.VISIBLE
                    val bean1 = it[0]
                    Glide.with(context).load(bean1.thumbUrl)
                        .into(holder.itemView.findViewById(R.id.imgCoverStyle21))
                    holder.itemView.findViewById<TextView>(R.id.tvTitleStyle21).text =
                        bean1.title
                    holder.itemView.findViewById<TextView>(R.id.tvSetNumStyle21).text =
                        it[0].setNumStr ?: ""
                    val tag1Res = getTagIconRes(bean1.sourceType)
                    if (tag1Res != -1)
                        holder.itemView.findViewById<TextView>(R.id.tv21)
                            .setBackgroundResource(tag1Res)
                    val bean2 = it[1]
                    Glide.with(context).load(bean2.thumbUrl)
                        .into(holder.itemView.findViewById(R.id.imgCoverStyle22))
                    holder.itemView.findViewById<TextView>(R.id.tvTitleStyle22).text =
                        bean2.title
                    holder.itemView.findViewById<TextView>(R.id.tvSetNumStyle22).text =
                        it[1].setNumStr ?: ""
                    val tag2Res = getTagIconRes(bean2.sourceType)
                    if (tag2Res != -1)
                        holder.itemView.findViewById<TextView>(R.id.tv22)
                            .setBackgroundResource(tag2Res)
                }

                else -> {
                    holder.itemView.findViewById<View>(R.id.includeStyle3).visibility = View.VISIBLE
                    val bean1 = it[0]
                    Glide.with(context).load(bean1.thumbUrl)
                        .into(holder.itemView.findViewById(R.id.imgCoverStyle31))
                    holder.itemView.findViewById<TextView>(R.id.tvSetNumStyle31).text =
                        it[0].setNumStr ?: ""
                    val tag1Res = getTagIconRes(bean1.sourceType)
                    if (tag1Res != -1)
                        holder.itemView.findViewById<TextView>(R.id.tv31)
                            .setBackgroundResource(tag1Res)
                    val bean2 = it[1]
                    Glide.with(context).load(bean2.thumbUrl)
                        .into(holder.itemView.findViewById(R.id.imgCoverStyle32))
                    holder.itemView.findViewById<TextView>(R.id.tvSetNumStyle32).text =
                        it[1].setNumStr ?: ""
                    val tag2Res = getTagIconRes(bean2.sourceType)
                    if (tag2Res != -1)
                        holder.itemView.findViewById<TextView>(R.id.tv32)
                            .setBackgroundResource(tag2Res)
                    val bean3 = it[2]
                    Glide.with(context).load(bean3.thumbUrl)
                        .into(holder.itemView.findViewById(R.id.imgCoverStyle33))
                    holder.itemView.findViewById<TextView>(R.id.tvSetNumStyle33).text =
                        it[2].setNumStr ?: ""
                    val tag3Res = getTagIconRes(bean3.sourceType)
                    if (tag3Res != -1)
                        holder.itemView.findViewById<TextView>(R.id.tv33)
                            .setBackgroundResource(tag3Res)
                }
            }
        }
    }

    /**
     * 绑定点击事件监听器
     */
    fun bindClickListeners(holder: BaseViewHolder, item: VideoCommunityBean) {
        // The tap logs analytics for the first completely visible item, which may differ from the
        // bound item, and then toggles the shared player based on its current isPlaying state.
        holder.itemView.findViewById<View>(R.id.vCover).setOnClickListener {
            getCurrentItemBean()?.let { bean ->
                // 埋点
                AnalyticsHelper.track2(
                    eventId = StringDecoder.decode(""),
                    params = AnalyticsHelper.buildParams(
                        pageId = StringDecoder.decode(""),
                        pageAttr = StringDecoder.decode(""),
                        refer = StringDecoder.decode(""),
                        moduleId = StringDecoder.decode(""),
                        videoContentId = bean.videoId.orEmpty(),
                        contentTypeCodes = joinSourceTypes(bean),
                        configIds = joinConfigIds(bean)
                    )
                )
            }
            player.let { player ->
                if (player.isPlaying) {
                    pausePlayback()
                } else {
                    play2()
                }
            }
        }
        // Each tile opens the source config at the index it displays, matching the order used in
        // bindStyleViews: style 1 uses index 0, style 2 uses 0 and 1, and style 3 uses 0 to 2.
        holder.itemView.findViewById<View>(R.id.includeStyle1).setOnClickListener {
            playItem(item, 0)
        }
        holder.itemView.findViewById<View>(R.id.includeStyle2)
            .findViewById<ConstraintLayout>(R.id.clStyle21).setOnClickListener {
                playItem(item, 0)
            }
        holder.itemView.findViewById<View>(R.id.includeStyle2)
            .findViewById<ConstraintLayout>(R.id.clStyle22).setOnClickListener {
                playItem(item, 1)
            }
        holder.itemView.findViewById<View>(R.id.includeStyle3)
            .findViewById<ConstraintLayout>(R.id.clStyle31).setOnClickListener {
                playItem(item, 0)
            }
        holder.itemView.findViewById<View>(R.id.includeStyle3)
            .findViewById<ConstraintLayout>(R.id.clStyle32).setOnClickListener {
                playItem(item, 1)
            }
        holder.itemView.findViewById<View>(R.id.includeStyle3)
            .findViewById<ConstraintLayout>(R.id.clStyle33).setOnClickListener {
                playItem(item, 2)
            }
    }

    /**
     * 创建播放器的Item包装类
     */
    override fun createItemWrapper(holder: BaseViewHolder, item: VideoCommunityBean): VideoItem {
        // The wrapper pairs the holder with the remote URL, which is an empty string when videoUrl
        // is null, and the local path resolved by WallPaperModuleHelper for this item.
        val videoPath = WallPaperModuleHelper.getVideoPath(mContext, item)
        return VideoItem(holder, item.videoUrl ?: "", videoPath)
    }

    /**
     * 打开对应位置的来源视频
     */
    private fun playItem(bean: VideoCommunityBean, position: Int) {
        // A null list returns without logging. An index at or beyond the list size is ignored, so
        // neither the event nor the navigation happens.
        val sourceVideoConfigData = bean.sourceVideoConfigList ?: return
        if (position < sourceVideoConfigData.size) {
            val item = sourceVideoConfigData[position]
            // 埋点
            AnalyticsHelper.track2(
                eventId = StringDecoder.decode(""),
                params = AnalyticsHelper.buildParams(
                    pageId = StringDecoder.decode(""),
                    pageAttr = StringDecoder.decode(""),
                    refer = StringDecoder.decode(""),
                    moduleId = StringDecoder.decode(""),
                    videoContentId = bean.videoId.orEmpty(),
                    contentTypeCode = getSourceTypeKey(item.sourceType),
                    thirdContentId = item.id
                )
            )

            // Navigation runs after the analytics call. It receives the selected source config,
            // not the community bean.
            VideoCommunityPresenter.jumpToDetail(
                context,
                item
            )
        }
    }

    /**
     * 根据类型获取类型名称
     */
    fun getSourceTypeKey(sourceType: String): String = when (sourceType) {
        // The when branches are compared in order using string equality, and the first match
        // returns its decoded key. Any source type that matches no branch maps to an empty string.
        StringDecoder.decode("") -> StringDecoder.decode("")
        StringDecoder.decode("") -> StringDecoder.decode("")
        StringDecoder.decode("") -> StringDecoder.decode("")
        StringDecoder.decode("") -> StringDecoder.decode("")
        StringDecoder.decode("") -> StringDecoder.decode("")
        StringDecoder.decode("") -> StringDecoder.decode("")
        StringDecoder.decode("") -> StringDecoder.decode("")
        StringDecoder.decode("") -> StringDecoder.decode("")
        StringDecoder.decode("") -> StringDecoder.decode("")
        StringDecoder.decode("") -> StringDecoder.decode("")
        StringDecoder.decode("") -> StringDecoder.decode("")
        StringDecoder.decode("") -> StringDecoder.decode("")
        StringDecoder.decode("") -> StringDecoder.decode("")
        else -> ""
    }

    /**
     * 拼接所有sourceType
     */
    fun joinSourceTypes(bean: VideoCommunityBean): String {
        // The separator goes between entries only, never after the last. For example, three
        // entries give key0 + sep + key1 + sep + key2, and a null or empty list gives "". An
        // unknown source type adds an empty key but still adds its separator.
        val list = bean.sourceVideoConfigList ?: return ""
        var result = ""
        for (i in list.indices) {
            result += if (i == list.size - 1) {
                getSourceTypeKey(list[i].sourceType)
            } else {
                getSourceTypeKey(list[i].sourceType) + StringDecoder.decode("")
            }
        }
        return result
    }

    /**
     * 拼接所有configId
     */
    fun joinConfigIds(bean: VideoCommunityBean): String {
        // Uses the same joining rule as joinSourceTypes, applied to configId values. A single
        // entry gives just its configId, with no separator.
        val list = bean.sourceVideoConfigList ?: return ""
        var result = ""
        for (i in list.indices) {
            result += if (i == list.size - 1) {
                list[i].configId
            } else {
                list[i].configId + StringDecoder.decode("")
            }
        }
        return result
    }

    /**
     * 根据类型获取标签图标资源，无匹配时返回-1
     */
    fun getTagIconRes(sourceType: String): Int = when (sourceType) {
        // The branches are matched in order, and the first equal string picks the mipmap. The -1
        // fallback is the value bindStyleViews checks before setting a tag background.
        StringDecoder.decode("") -> R.mipmap.icon_video_community_tag_dynamic
        StringDecoder.decode("") -> R.mipmap.icon_video_community_tag_static
        StringDecoder.decode("") -> R.mipmap.icon_video_community_tag_3d
        StringDecoder.decode("") -> R.mipmap.icon_video_community_tag_magic
        StringDecoder.decode("") -> R.mipmap.icon_video_community_tag_grivaty
        StringDecoder.decode("") -> R.mipmap.icon_video_community_tag_pet
        StringDecoder.decode("") -> R.mipmap.icon_video_community_tag_tra
        StringDecoder.decode("") -> R.mipmap.icon_video_community_tag_theme
        StringDecoder.decode("") -> R.mipmap.icon_video_community_tag_widget
        StringDecoder.decode("") -> R.mipmap.icon_video_community_tag_charge
        StringDecoder.decode("") -> R.mipmap.icon_video_community_tag_decorate
        StringDecoder.decode("") -> R.mipmap.icon_video_community_tag_text_lock
        StringDecoder.decode("") -> R.mipmap.icon_video_community_tag_mul
        else -> -1
    }
}
