/*
 * Binds each page of a wallpaper detail pager and records each bound holder with its bean in
 * dataSource.holders, keyed by layout position. That map lets setAdapterMode, onPageScrolled and
 * refreshLocks reach pages that are already bound without binding them again. Whether the floating
 * panel is shown is mirrored in itemView.tag (true for shown, false for hidden), and a tap on the
 * root reads that tag to toggle the panel. The adapter registers with EventBus when it is built,
 * so onDetach must run to unregister it.
 */
package com.dalritro.pipi.wallpaper.nature

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.DebouncingUtils
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.detail.activity.MulticlassWallpaperAct
import com.dalritro.pipi.wallpaper.detail.elment.BoomTextView
import com.dalritro.pipi.wallpaper.detail.view.AdapterMode
import com.dalritro.pipi.wallpaper.detail.view.BaseDetailAdapter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.lock.LockView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AnalyticsHelper
import unnamed.DetailVideoController
import unnamed.RefreshEvent
import unnamed.StringDecoder
import unnamed.WallpaperItem

class FingerTipNatureDetail4DynamicAdapter(
    activity: AppCompatActivity,
    fromPage: String?,
    var dataSource: DetailVideoController
) : BaseDetailAdapter(activity, 0, fromPage, R.layout.fingertip_layout_wallpaper_detail_4_dynamic) {
    init {
        // EventBus keeps a reference to each registered subscriber, so the adapter stays
        // referenced until onDetach unregisters it.
        EventBus.getDefault().register(this)
    }

    override fun convert( holder: BaseViewHolder,  bean: WallPaperBean) {
        applyLockMode(holder, bean)
        bindClickListeners(holder, bean)

        // A later bind at the same position replaces the earlier entry, so the map holds the
        // latest holder for each position.
        dataSource.holders[holder.layoutPosition] = WallpaperItem(holder, bean);
    }

    private fun applyLockMode( holder: BaseViewHolder,  bean: WallPaperBean) {
        // COMMON shows the float panel; every other mode hides it and makes the lock view visible.
        // The collect and lock bindings below run in both cases.
        if (mode == AdapterMode.COMMON) {
            showFloat(holder, bean)
        } else {
            hideFloat(holder)

            holder.itemView.findViewById<LockView>(R.id.lockView)
                .run { visibility = View.VISIBLE }
        }

        bindCollect(holder, bean)
        bindLockView(holder, bean)

        holder.itemView.findViewById<StyledPlayerView>(R.id.surfaceView).run {
            // Zoom mode fills the view and crops any overflow, and the built-in playback controls
            // are turned off.
            resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
            useController = false
        }
        // The still image is made visible on every bind and loaded by Glide from wallpaperImg.
        holder.itemView.findViewById<ImageView>(R.id.ivDetail).run {
            visibility = View.VISIBLE
            Glide.with(adapterContext)
                .load(bean.wallpaperImg)
                .into(this)
        }
    }

    override fun setAdapterMode( mode: AdapterMode) {
        super.setAdapterMode(mode)
        // Only TEXT_LOCK and COMMON change pages, and they change every recorded holder, not just
        // the visible one. Other modes change nothing after the super call.
        when (mode) {
            AdapterMode.TEXT_LOCK -> {
                dataSource.holders.entries.forEach { (k, v) ->
                    hideFloat(v.holder)
                    v.holder.itemView.findViewById<LockView>(R.id.lockView).run {
                        visibility = View.VISIBLE
                        // The lock is reset here, while refreshLocks calls restoreState instead.
                        resetState()
                    }
                }
            }

            AdapterMode.COMMON -> {
                dataSource.holders.entries.forEach { (k, v) ->
                    showFloat(v.holder, v.wallpaper)
                    v.holder.itemView.findViewById<LockView>(R.id.lockView).run {
                        visibility = View.GONE
                    }
                }
            }

            else -> {
            }
        }
    }

    override fun onPageScrolled(position: Int) {
        // The catch also swallows any exception thrown inside bindCollect, not only the null from
        // the !! lookup.
        try {
            dataSource.holders[position]!!.let {
                bindCollect(it.holder, it.wallpaper)
            }
        } catch (e: Exception) {
            // a page without a bound holder is skipped
        }
    }

    override fun onDetach() {
        super.onDetach()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Re-reads collectStatus, collectNum and wallpaperName from the bean, so calling it again
     * after scrolling shows any changes to the bean.
     */
    private fun bindCollect( holder: BaseViewHolder,  bean: WallPaperBean) {
        val ivCollect = holder.itemView.findViewById<ImageView>(R.id.ivCollect)
        setCollectIcon(ivCollect, bean.collectStatus)
        setCountLabel(holder.itemView.findViewById<TextView>(R.id.tvCollect), bean.collectNum)

        holder.itemView.findViewById<TextView>(R.id.tvDesc).setText(bean.wallpaperName)
    }

    private fun bindClickListeners(holder: BaseViewHolder,  bean: WallPaperBean) {
        holder.itemView.findViewById<ImageView>(R.id.ivDownload).setOnClickListener { v ->
            handleWallpaperAction(holder, bean)
        }
        holder.itemView.findViewById<ImageView>(R.id.ivDecorate).setOnClickListener { v ->
            openDecorateDetail(holder, bean)
        }
        holder.itemView.findViewById<ImageView>(R.id.ivCharge).setOnClickListener { v ->
            setWallpaperFromDialog(holder, bean)
        }
        holder.itemView.findViewById<BoomTextView>(R.id.setWallpaper).setOnClickListener { v ->
            setWallpaper(holder, bean)
        }
        holder.itemView.findViewById<FrameLayout>(R.id.flRoot).setOnClickListener { v ->
            if (holder.itemView.tag == true) {
                hideFloat(holder)
            } else {
                showFloat(holder, bean)
            }
        }
        holder.itemView.findViewById<ImageView>(R.id.ivCollect).setOnClickListener { v ->
            if (!DebouncingUtils.isValid(holder.itemView.findViewById<ImageView>(R.id.ivCollect), 1000)) {
                return@setOnClickListener
            }
            reportCollectClick(bean);
        }

        // Tracks an analytics event with the wallpaper id and fromPage before opening the
        // multiclass screen with the same bean.
        holder.itemView.findViewById<ImageView>(R.id.ivMulticlass).setOnClickListener { v ->
            AnalyticsHelper.track2(
                StringDecoder.decode(""),
                AnalyticsHelper.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    wallpaperId = bean.id.toString(),
                    fromPage = fromPage,
                    scene = StringDecoder.decode(""),
                ),
            );
            MulticlassWallpaperAct.startWithBean(context, bean);
        }
    }

    private fun showFloat( holder: BaseViewHolder,  bean: WallPaperBean) {
        // The tag is written before the panel becomes visible, and the flRoot click handler reads
        // it.
        holder.itemView.setTag(true);
        holder.itemView.findViewById<ConstraintLayout>(R.id.clFloat).run {
            visibility = View.VISIBLE
        }
    }


    /**
     * MAIN thread mode runs the handler on the UI thread, so touching the views is allowed even if
     * the event was posted from elsewhere.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent( no: RefreshEvent) {
        refreshLocks()
    }

    fun refreshLocks() {
        // Goes over every recorded holder, including pages that are off screen.
        dataSource.holders.values.forEach {
            it.holder.itemView.findViewById<LockView>(R.id.lockView)
                .run {
                    restoreState()
                }
        }
    }

    private fun bindLockView( holder: BaseViewHolder,  bean: WallPaperBean) {
        // Chained setters hand the lock view the activity, the bean and fromPage, and then reset
        // its state on every bind.
        holder.itemView.findViewById<LockView>(R.id.lockView)
            .setActivity(activity)
            .setWallPaperBean(bean)
            .setLockTextId(fromPage)
            .resetState()
    }

    private fun hideFloat( holder: BaseViewHolder) {
        // Writes false so the next root tap shows the panel again.
        holder.itemView.setTag(false);
        holder.itemView.findViewById<ConstraintLayout>(R.id.clFloat).run {
            visibility = View.GONE
        }
    }
}
