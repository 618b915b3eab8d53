/*
 * Binds each page of a dynamic (video) wallpaper detail pager and keeps every bound page in
 * `dataSource.holders`, keyed by layout position. That map is the shared state: mode switches,
 * page-scroll rebinding and EventBus lock refreshes all walk it and update views directly instead
 * of asking the adapter to rebind. Each page gets a cover image, author info, a text-lock view, a
 * float toolbar and click handlers. Those handlers route through companion functions back into
 * adapter or base-class methods. `itemView.tag` records whether a page's toolbar is shown, so the
 * show, hide and toggle paths must all keep it in step.
 */
package com.dalritro.pipi.wallpaper.detail.view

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
import com.dalritro.pipi.wallpaper.author.AuthorUserInfoActivity
import com.dalritro.pipi.wallpaper.base.PayManager
import com.dalritro.pipi.wallpaper.detail.activity.MulticlassWallpaperAct
import com.dalritro.pipi.wallpaper.detail.elment.BoomTextView
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.lock.LockView
import com.dalritro.pipi.wallpaper.lock.TextLockManager
import de.hdodenhof.circleimageview.CircleImageView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AnalyticsHelper
import unnamed.AppConfigManager
import unnamed.DetailVideoController
import unnamed.MoveIntegralHelper
import unnamed.RefreshEvent
import unnamed.StringDecoder
import unnamed.WallpaperItem

/**
 * Pager adapter for dynamic wallpapers; `ds` supplies the holder map that outlives individual bind
 * calls.
 */
class Detail4DynamicAdapter(activity: AppCompatActivity, from: String?, ds: DetailVideoController) :
    BaseDetailAdapter(activity, 0, from, R.layout.layout_wallpaper_detail_4_dynamic) {
    //数据源
    var dataSource: DetailVideoController = ds

    init {
        // Registering here pairs with the unregister in `onDetach`; EventBus throws if the same
        // instance registers twice.
        EventBus.getDefault().register(this)
    }

    /**
     * 填充内容和配置交互
     */
    override fun convert(helper: BaseViewHolder, bean: WallPaperBean) {
        // 填充内容
        bindContent(helper, bean)
        // 绑定交互
        bindClickListeners(helper, bean)
        // 绑定积分入口
        bindIntegralEntrance(helper)
        // 按位置记录 holder
        dataSource.holders[helper.layoutPosition] = WallpaperItem(helper, bean)
    }

    /**
     * 切换模式
     */
    override fun setAdapterMode(newMode: AdapterMode) {
        // Switches only the pages already recorded in `holders`; pages bound later take the mode
        // from the `mode` check in `bindContent`.
        super.setAdapterMode(newMode)
        when (newMode) {
            AdapterMode.COMMON -> {
                // COMMON brings back each recorded page's toolbar and VIP tag and hides its lock.
                for (nv in dataSource.holders.values) {
                    showFloatPanel(nv.holder, nv.wallpaper)
                    // 隐藏文字锁
                    nv.holder.itemView.findViewById<LockView>(R.id.lockView).setVisibility(View.GONE)
                }
            }
            // TEXT_LOCK swaps the toolbar for the lock view and resets each lock, so every
            // recorded page starts the lock flow fresh.
            AdapterMode.TEXT_LOCK -> {
                for (nv in dataSource.holders.values) {
                    hideFloatPanel(nv.holder)
                    val lockView = nv.holder.itemView.findViewById<LockView>(R.id.lockView)
                    lockView.setVisibility(View.VISIBLE)
                    lockView.resetState()
                }
            }

            else -> {}
        }
    }

    /**
     * 按位置重新绑定作者信息
     */
    override fun onPageScrolled(position: Int) {
        // A position that has not been bound yet is missing from `holders`, so `!!` throws; the
        // catch makes that case a no-op, along with any failure inside `bindAuthorInfo`.
        try {
            val item = dataSource.holders[position]!!
            // Rebinding on scroll refreshes collect state and counts that may have changed while
            // the page was off screen.
            bindAuthorInfo(item.holder, item.wallpaper)
        } catch (_: Exception) {
        }
    }

    // -------------------------------------------------------- start eventbus
    /**
     * 刷新文字锁状态
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: RefreshEvent) {
        // MAIN thread mode is needed because the refresh touches views.
        refreshAllLocks()
    }

    /**
     * 刷新所有view的文字锁状态资源
     */
    fun refreshAllLocks() {
        // Uses `restoreState`, unlike the `resetState` calls in `bindLockView` and the TEXT_LOCK
        // branch, so existing lock progress is not cleared.
        for (nv in dataSource.holders.values) {
            nv.holder.itemView
                .findViewById<LockView>(R.id.lockView)
                .restoreState()
        }
    }

    // -------------------------------------------------------- end eventbus
    /**
     * 注销事件订阅
     */
    override fun onDetach() {
        super.onDetach()
        // Drops the subscription made in `init`; without this the bus keeps holding the adapter.
        EventBus.getDefault().unregister(this)
    }


    // -------------------------------------------------------- start private functions
    /**
     * 填充内容
     */
    private fun bindContent(helper: BaseViewHolder, bean: WallPaperBean) {
        // The current mode decides whether a freshly bound page shows its toolbar or its lock
        // view.
        if (mode == AdapterMode.COMMON) {
            showFloatPanel(helper, bean)
        } else {
            hideFloatPanel(helper)
            helper.itemView.findViewById<LockView>(R.id.lockView).visibility = View.VISIBLE
        }
        // Author info and the lock are bound in either mode.
        bindAuthorInfo(helper, bean)
        bindLockView(helper, bean)
        // 填充视频
        helper.itemView.findViewById<StyledPlayerView>(R.id.surfaceView).resizeMode =
            AspectRatioFrameLayout.RESIZE_MODE_ZOOM
        // RESIZE_MODE_ZOOM fills the view by cropping, and the player's own controls are turned
        // off.
        helper.itemView.findViewById<StyledPlayerView>(R.id.surfaceView).useController = false
        // The cover image is made visible again on every bind, and Glide loads `wallpaperImg` into
        // it.
        helper.itemView.findViewById<ImageView>(R.id.ivDetail).visibility = View.VISIBLE
        Glide.with(adapterContext)
            .load(bean.wallpaperImg)
            .into(helper.itemView.findViewById(R.id.ivDetail))
    }

    /**
     * 绑定点击交互
     */
    private fun bindClickListeners(helper: BaseViewHolder, bean: WallPaperBean) {
        // 作者主页
        helper.itemView.findViewById<CircleImageView>(R.id.imgAuthor).setOnClickListener {
            // Inside these lambdas `this` is the adapter, which is passed explicitly because the
            // companion handlers have no instance of their own.
            onAuthorClick(bean, this, it)
        }
        // 下载壁纸
        helper.itemView.findViewById<ImageView>(R.id.ivDownload).setOnClickListener {
            onDownloadClick(this, helper, bean, it)
        }
        // 装饰壁纸
        helper.itemView.findViewById<ImageView>(R.id.ivDecorate).setOnClickListener {
            onDecorateClick(this, helper, bean, it)
        }
        // 充电按钮
        helper.itemView.findViewById<ImageView>(R.id.ivCharge).setOnClickListener {
            onChargeClick(this, helper, bean, it)
        }
        // 设置壁纸
        helper.itemView.findViewById<BoomTextView>(R.id.setWallpaper).setOnClickListener {
            onSetWallpaperClick(this, helper, bean, it)
        }
        // 切换菜单显示
        helper.itemView.findViewById<FrameLayout>(R.id.flRoot).setOnClickListener {
            // A tap on the root area toggles the toolbar using the tag state set by show and hide.
            toggleFloatPanel(helper, this, bean, it)
        }
        // 收藏
        helper.itemView.findViewById<ImageView>(R.id.ivCollect).setOnClickListener {
            onCollectClick(helper, this, bean, it)
        }
        // 打开多类型壁纸页
        helper.itemView.findViewById<ImageView>(R.id.ivMulticlass).setOnClickListener {
            onMulticlassClick(bean, this, it)
        }
        // 文字锁
        helper.itemView.findViewById<ImageView>(R.id.ivTextLock).setOnClickListener {
            onTextLockClick(bean, this, it)
        }
    }

    /**
     * 隐藏工具栏
     */
    private fun hideFloatPanel(helper: BaseViewHolder) {
        // Setting the tag to false marks the toolbar hidden for `toggleFloatPanel`.
        helper.itemView.tag = false
        helper.itemView.findViewById<ConstraintLayout>(R.id.clFloat).visibility = View.GONE
    }

    /**
     * 显示工具栏
     */
    private fun showFloatPanel(helper: BaseViewHolder, bean: WallPaperBean) {
        // Setting the tag to true marks the toolbar shown; the VIP tag is refreshed on each show.
        helper.itemView.tag = true
        helper.itemView.findViewById<ConstraintLayout>(R.id.clFloat).visibility = View.VISIBLE
        bindVipTag(helper, bean)
    }

    private fun bindVipTag(helper: BaseViewHolder, bean: WallPaperBean) {
        // Only a `vipFeatures` value of 1 shows the tag; any other value hides it.
        if (bean.vipFeatures == 1) {
            helper.itemView.findViewById<TextView>(R.id.tvVipTag4Wallpaper).visibility =
                View.VISIBLE
            // Under the IAA config the tag text becomes a decoded prefix plus the product's
            // `showAmount`; with no current product the text is left unchanged.
            if (AppConfigManager.isIaa()) {
                val product =
                    PayManager.getCurrentProduct()
                if (product != null) {
                    helper.itemView.findViewById<TextView>(R.id.tvVipTag4Wallpaper).text =
                        StringDecoder.decode("") + product.showAmount
                }
            }
        } else {
            helper.itemView.findViewById<TextView>(R.id.tvVipTag4Wallpaper).visibility = View.GONE
        }
    }

    /**
     * 绑定内容
     */
    private fun bindAuthorInfo(helper: BaseViewHolder, bean: WallPaperBean) {
        // Called from both `bindContent` and `onPageScrolled`, so it must stay safe to run again
        // on an already bound holder.
        loadImage(
            adapterContext,
            helper.itemView.findViewById<CircleImageView>(R.id.imgAuthor),
            bean.author?.headUrl
        )
        setCollectIcon(
            helper.itemView.findViewById(R.id.ivCollect),
            bean.collectStatus
        )
        setCountLabel(
            helper.itemView.findViewById(R.id.tvCollect),
            bean.collectNum
        )
        // The author label shows `designer`, appended to a decoded prefix.
        helper.itemView.findViewById<TextView>(R.id.tv_author).text =
            StringDecoder.decode("") + bean.designer
        setTagList(
            helper.itemView.findViewById(R.id.rcvDetailTag),
            bean.tags
        )
        helper.itemView.findViewById<TextView>(R.id.tvDesc).text = bean.wallpaperName
    }

    /**
     * 绑定锁视图
     */
    private fun bindLockView(helper: BaseViewHolder, bean: WallPaperBean) {
        // The setters chain on the LockView; `resetState` runs last, after the activity, bean and
        // lock text id are set.
        helper.itemView.findViewById<LockView>(R.id.lockView)
            .setActivity(activity)
            .setWallPaperBean(bean)
            .setLockTextId(fromPage)
            .resetState()
    }

    private fun bindIntegralEntrance(helper: BaseViewHolder) {
        // Hands the integral entrance view to `MoveIntegralHelper` on every bind.
        MoveIntegralHelper.bindView(helper.itemView.findViewById(R.id.moveIntegralEntrance))
    }

    companion object {

        private fun toggleFloatPanel(
            helper: BaseViewHolder,
            adapter: Detail4DynamicAdapter,
            bean: WallPaperBean,
            view: View
        ) {
            // The `== true` check treats a null or false tag as hidden, so the tap shows the
            // toolbar.
            if (helper.itemView.tag == true) {
                adapter.hideFloatPanel(helper)
            } else {
                adapter.showFloatPanel(helper, bean)
            }
        }

        private fun onTextLockClick(
            bean: WallPaperBean,
            adapter: Detail4DynamicAdapter,
            it: View
        ) {

            // Each tap sends two analytics events; the second uses the page tag resolved from
            // `fromPage` rather than `fromPageInfo`.
            AnalyticsHelper.track2(
                StringDecoder.decode(""),
                AnalyticsHelper.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    wallpaperId = bean.id.toString(),
                    pageInfo = adapter.fromPageInfo,
                    source = StringDecoder.decode("")
                )
            )

            AnalyticsHelper.track2(
                StringDecoder.decode(""),
                AnalyticsHelper.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    actionName = StringDecoder.decode(""),
                    wallpaperId = bean.id.toString(),
                    pageInfo = TextLockManager.resolvePageTag(adapter.fromPage)
                )
            )
            // The mode switch comes after tracking and turns every recorded page into its lock
            // view.
            adapter.setAdapterMode(AdapterMode.TEXT_LOCK)
        }

        private fun onMulticlassClick(
            bean: WallPaperBean,
            adapter: Detail4DynamicAdapter,
            it: View
        ) {
            // Tracks the tap before opening the multiclass page for this bean.
            AnalyticsHelper.track2(
                StringDecoder.decode(""),
                AnalyticsHelper.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    wallpaperId = bean.id.toString(),
                    pageInfo = adapter.fromPageInfo,
                    source = StringDecoder.decode("")
                )
            )
            MulticlassWallpaperAct.startWithBean(
                adapter.activity,
                bean
            )
        }

        private fun onCollectClick(
            helper: BaseViewHolder,
            adapter: Detail4DynamicAdapter,
            bean: WallPaperBean,
            it: View
        ) {
            // `isValid` returns false when the same view was clicked again within 1000 ms, so
            // repeated taps are dropped before reporting.
            if (!DebouncingUtils.isValid(helper.itemView.findViewById<ImageView>(R.id.ivCollect),1000)) return
            adapter.reportCollectClick(bean)
        }

        private fun onSetWallpaperClick(
            adapter: Detail4DynamicAdapter,
            helper: BaseViewHolder,
            bean: WallPaperBean,
            it: View
        ) {
            // Applying the wallpaper is left to the base adapter's `applyWallpaper`.
            adapter.applyWallpaper(helper, bean)
        }

        private fun onChargeClick(
            adapter: Detail4DynamicAdapter,
            helper: BaseViewHolder,
            bean: WallPaperBean,
            it: View
        ) {
            // The charge button goes through the dialog-based wallpaper setting path.
            adapter.setWallpaperFromDialog(helper, bean)
        }

        private fun onDownloadClick(
            adapter: Detail4DynamicAdapter,
            helper: BaseViewHolder,
            bean: WallPaperBean,
            it: View
        ) {
            // The download button is handled by `handleWallpaperAction`.
            adapter.handleWallpaperAction(helper, bean)
        }

        private fun onAuthorClick(
            bean: WallPaperBean,
            adapter: Detail4DynamicAdapter,
            it: View
        ) {
            // `author` is a mutable property, so the null check cannot smart-cast; the `!!` below
            // re-reads it after the check.
            if (bean.author == null) return
            AuthorUserInfoActivity.start(adapter.activity, bean.author!!)
        }

        private fun onDecorateClick(
            adapter: Detail4DynamicAdapter,
            helper: BaseViewHolder,
            bean: WallPaperBean,
            it: View
        ) {
            // Decorating hands the holder and bean to `openDecorateDetail`.
            adapter.openDecorateDetail(helper, bean)
        }
    }
}
