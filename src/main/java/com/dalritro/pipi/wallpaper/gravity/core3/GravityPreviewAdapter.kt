/*
 * Shows a paged list of gravity wallpaper previews and lets the user set one. Each bound row shows
 * a cover, a VIP tag and a set button, and the row's holder is stored by position so that later
 * callbacks can reach its views. When a position is selected, the adapter reports stats, shows
 * that row's progress overlay and downloads the item; on success it replaces the cover with a live
 * GLSurfaceView4D preview. Pressing the button can lead to a permission request and to reward or
 * task ads, and every path ends in applyWallpaperDirect. setActivity must be called before any
 * click or selection.
 */
package com.dalritro.pipi.wallpaper.gravity.core3

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Toast

import com.blankj.utilcode.util.DebouncingUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdType
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.utils.AnimationUtils
import com.dalritro.pipi.wallpaper.base.utils.permission.PermissionHelper
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.elment.BoomTextView
import com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.objects.RenderObject
import com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.objects.ThemesListObject
import com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.preview.GLSurfaceView4D
import com.dalritro.pipi.wallpaper.home.bean.GravityBean

import java.util.HashMap

import unnamed.AdCallback
import unnamed.AdListener3
import unnamed.AdPresenter
import unnamed.AnalyticsHelper
import unnamed.AppConfigManager
import unnamed.GravityCallback
import unnamed.GravityImageDownloader
import unnamed.GravityJsonBuilder
import com.chad.library.adapter.base.module.LoadMoreModule
import unnamed.PayCallback
import unnamed.PetAction
import unnamed.PetConfig
import unnamed.RenderSetup
import unnamed.StatReporter
import unnamed.StringDecoder
import unnamed.TaskInfo
import unnamed.ThemeSetup

/**
 * 重力互动预览页面的适配器
 */
class GravityPreviewAdapter : BaseQuickAdapter<GravityBean, BaseViewHolder>(R.layout.item_gravity_preview), LoadMoreModule {

    /**
     * lateinit, so any permission, ad or apply call made before setActivity throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var activity: GravityPreviewActivity
    /**
     * Holds the cover of the row that last got a preview; resetPreviewState shows it again before
     * switching to the newly selected row's cover.
     */
    private var backgroundView: ImageView? = null // 预览控件封面
    /**
     * At most one preview surface is referenced at a time; it is released and set to null before a
     * new one is created.
     */
    private var glSurfaceView: GLSurfaceView4D? = null // 壁纸预览控件
    private var previewLayout: FrameLayout? = null // 壁纸预览承载容器
    /**
     * -1 means nothing is selected yet; resetPreviewState checks for it, while the download and
     * apply paths assume a real position.
     */
    private var selectedPosition: Int = -1 // 当前选中项索引
    /**
     * Entries are only added or overwritten and never removed, so a key can still point to a
     * holder that has since been rebound to another position.
     */
    private val holderMap = HashMap<Int, BaseViewHolder>() // 按位置存储已绑定的ViewHolder

    fun setActivity(activity: GravityPreviewActivity) {
        this.activity = activity
    }

    fun setPreviewLayout(view: FrameLayout) {
        previewLayout = view
    }

    override fun convert(holder: BaseViewHolder, item: GravityBean) {
        // Registers the holder under its current position so that onItemSelected, the download
        // callbacks and setupPreviewView can find this row's views.
        holderMap[holder.layoutPosition] = holder

        // VIP标识
        if (item.vipFeatures == 1) {
            // Both branches set visibility because holders are reused; without the else, a
            // recycled row would keep the previous item's VIP tag.
            holder.itemView.findViewById<ImageView>(R.id.imgVipTag4Wallpaper).visibility = View.VISIBLE
        } else {
            holder.itemView.findViewById<ImageView>(R.id.imgVipTag4Wallpaper).visibility = View.GONE
        }

        // 显示背景封面图
        Glide.with(context)
            .load(item.previewImage)
            .into(holder.itemView.findViewById(R.id.previewBackground))

        // 按主题风格设置按钮背景
        holder.itemView.findViewById<BoomTextView>(R.id.tvSetWallpaper).setBackgroundResource(if (AppConfigManager.isLoggedIn()) R.drawable.bg_theme_c35_nature else R.drawable.bg_common_button_c35)
        holder.itemView.findViewById<BoomTextView>(R.id.tvSetWallpaper).setOnClickListener { v ->
            // 快速点击拦截
            if (!DebouncingUtils.isValid(v, 1000)) {
                // A second click on the same button within 1000 ms of the last accepted one is
                // dropped, so the ad and apply flow starts only once.
                return@setOnClickListener
            }

            // 点击设置按钮埋点
            AnalyticsHelper.track2(
                StringDecoder.decode(""), AnalyticsHelper.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    contentId = item.id.toString(),
                    gender = AppConfigManager.getSex(),
                    info = GravityPreviewActivity.launcher.getInstance().info
                )
            )

            // With a verified channel, read/write permission is requested first; otherwise the
            // wallpaper flow starts at once.
            if (AppConfigManager.hasVerifiedChannel()) {
                // 申请权限
                PermissionHelper.requestPermission4RW(activity, object : PermissionHelper.PermissionResultCallback {
                    override fun onGranted() {
                        // 检测是否需要激励视频
                        setWallpaperWithAd(item)
                    }

                    // On denial only a short toast is shown and nothing is applied.
                    override fun onDenied() {
                        ToastUtils.showShort(StringDecoder.decode(""))
                    }
                })
            } else {//正常流程
                setWallpaperWithAd(item)
            }
        }
    }

    /**
     * Setting the field to null after releasing keeps a later resetPreviewState from releasing the
     * same surface again.
     */
    fun releasePreviewSurface() {
        glSurfaceView?.releaseSurface()
        glSurfaceView = null
    }

    /**
     * 选中某一项：上报、显示下载进度并开始下载资源
     */
    fun onItemSelected(position: Int) {
        AnalyticsHelper.track2(
            StringDecoder.decode(""), AnalyticsHelper.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                eventName = StringDecoder.decode(""),
                info = GravityPreviewActivity.launcher.getInstance().info
            )
        )

        // The task report carries the item id, the default config and the preview action; the
        // first-day flag and gender are turned into strings by concatenation.
        val createTime = AppConfigManager.getFirstDayFlag()
        val userGender = AppConfigManager.getSex()
        val requestInfo = TaskInfo(
            data[position].id.toString(),
            PetConfig.getDefaultConfig(),
            PetAction.getPreviewAction()
        )
        requestInfo.subtitle = "" + createTime
        requestInfo.description = "" + userGender
        StatReporter.reportData(requestInfo)

        // Must be set before startImageDownload, which reads getItem(selectedPosition) to pick
        // what to download.
        selectedPosition = position
        Tag.log(StringDecoder.decode("") + selectedPosition)
        // Requires that the row at this position has been bound; otherwise the !! throws
        // NullPointerException.
        holderMap[selectedPosition]!!.itemView.findViewById<RelativeLayout>(R.id.rlProgress).visibility = View.VISIBLE
        startImageDownload()
    }

    private fun startImageDownload() {
        GravityImageDownloader(object : GravityCallback {
            override fun onSuccess(id: Int) {
                // Ignores results for items that are no longer selected. For example, if the user
                // selects the item with id 10, then the one with id 11, a late success for 10
                // returns here and leaves the id 11 row alone.
                if (getItem(selectedPosition).id != id) {
                    return
                }

                AppConfigManager.fetchUserInfo()
                // Enables the set button only after the resources are on disk, so the wallpaper
                // can't be applied before its files exist.
                holderMap[selectedPosition]?.itemView?.findViewById<BoomTextView>(R.id.tvSetWallpaper)?.isEnabled =
                    true
                // 隐藏下载进度条
                holderMap[selectedPosition]?.itemView?.findViewById<RelativeLayout>(R.id.rlProgress)?.visibility = View.GONE
                // 重建预览界面
                resetPreviewState()
            }

            // fetchUserInfo runs even for results that belong to an item that is no longer
            // selected; the toast appears only for the current item.
            override fun onFailure(id: Int) {
                AppConfigManager.fetchUserInfo()
                if (getItem(selectedPosition).id != id) {
                    return
                }
                Toast.makeText(context, StringDecoder.decode(""), Toast.LENGTH_SHORT).show()
            }
        }).startDownload(getItem(selectedPosition))
    }

    /**
     * Reports the default action for the clicked item, then either applies at once or routes
     * through the reward ad.
     */
    private fun setWallpaperWithAd(item: GravityBean) {
        val createTime = AppConfigManager.getFirstDayFlag()
        val userGender = AppConfigManager.getSex()
        val requestInfo = TaskInfo(
            item.id.toString(),
            PetConfig.getDefaultConfig(),
            PetAction.getDefaultAction()
        )
        requestInfo.subtitle = "$createTime"
        requestInfo.description = "$userGender"
        StatReporter.reportData(requestInfo)

        // 检测是否需要激励视频
        if (canShowRewardAd()) {
            // The ad outcome arrives as Any and is cast to Int; success applies the wallpaper, and
            // failure falls back to the task ad flow.
            WallPaperModuleHelper.showRewardAd(
                activity,
                EventHelper().apply {
                    bean = item
                    actionType = 4
                    beanType = StringDecoder.decode("")
                    fromPage = StringDecoder.decode("")
                },
                object : PayCallback<Any, Any> {
                    override fun onSuccess(any: Any) {
                        val state: Int = any as Int
                        onPaySuccess(state)
                    }

                    override fun onFailure(any: Any) {
                        val state: Int = any as Int
                        onPayFailure(state)
                    }

                    fun onPaySuccess(state: Int) {
                        applyWallpaperDirect()
                    }

                    fun onPayFailure(state: Int) {
                        triggerTaskAd()
                    }
                })
            // Returns so that the direct apply below doesn't also run while the ad flow is in
            // progress.
            return
        }
        applyWallpaperDirect()
    }

    // 是否需要先观看激励视频
    private fun canShowRewardAd(): Boolean {
        // True only when ads are enabled and none of the three VIP checks holds, and either
        // channel 288 matches or new-user mode is off. For example, with ads on and no VIP, a
        // matching channel gives true even in new-user mode.
        return AdManager.shouldShowAd() &&
                !AppConfigManager.hasVipTypeOne() &&
                !AppConfigManager.hasVipTypeTwo() &&
                !AppConfigManager.hasVipTypeThree() &&
                (AppConfigManager.matchesChannel(288) || !WallPaperModuleHelper.isNewUserMode())
    }

    // 触发任务广告
    private fun triggerTaskAd() {
        val item = getItem(selectedPosition)
        WallPaperModuleHelper.showAd(
            activity,
            EventHelper().apply {
                bean = item
                actionType = 4
                fromPage = StringDecoder.decode("")
            },
            object : AdCallback {
                // After the user confirms, a progress bar is shown and a force-shown motivational
                // ad is built; every listener path dismisses the progress bar and applies the
                // wallpaper.
                override fun onConfirm() {
                    AppConfigManager.showProgressBar(StringDecoder.decode(""), 1)
                    AdPresenter.Builder(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""), AdType.MOTIVATIONAL
                    )
                        .withForceShow()
                        .withListener(object : AdListener3() {
                            // Prevents a second apply. A reward followed by a close applies once
                            // (on reward). A close with no reward applies on close.
                            private var applied = false // 激励回调已设置过壁纸

                            override fun onAdShown(ad: AdPresenter) {
                                AppConfigManager.fetchUserInfo()
                            }

                            override fun onAdClosed(ad: AdPresenter) {
                                AnalyticsHelper.track2(
                                    StringDecoder.decode(""), AnalyticsHelper.buildParams(
                                        StringDecoder.decode(""),
                                        StringDecoder.decode(""),
                                        StringDecoder.decode(""),
                                        StringDecoder.decode(""),
                                        StringDecoder.decode("")
                                    )
                                )
                                AppConfigManager.dismissProgressBar(activity)
                                if (!applied) applyWallpaperDirect()
                            }

                            override fun onAdRewarded(ad: AdPresenter) {
                                AppConfigManager.fetchUserInfo()
                                applied = true
                                applyWallpaperDirect()
                            }

                            // A failed ad still applies the wallpaper, so a failure in the ad
                            // never blocks the user.
                            override fun onAdFailed(ad: AdPresenter) {
                                AnalyticsHelper.track2(
                                    StringDecoder.decode(""), AnalyticsHelper.buildParams(
                                        StringDecoder.decode(""),
                                        StringDecoder.decode(""),
                                        eventName = StringDecoder.decode(""),
                                        extra = StringDecoder.decode("")
                                    )
                                )
                                AppConfigManager.dismissProgressBar(activity)
                                applyWallpaperDirect()
                            }
                        })
                        .build().show(
                            activity
                        )
                }
            })
    }

    /**
     * Releases the old preview and shows the previous row's cover again before the cover of the
     * newly selected row is taken.
     */
    private fun resetPreviewState() {
        glSurfaceView?.releaseSurface()
        glSurfaceView = null
        backgroundView?.visibility = View.VISIBLE
        if (selectedPosition != -1) {
            // Requires the selected row to be bound; the !! throws otherwise.
            backgroundView = holderMap[selectedPosition]!!.itemView.findViewById(R.id.previewBackground);
            // View.post runs the setup later on the UI thread's message queue instead of during
            // this download callback.
            backgroundView!!.post {
                setupPreviewView(this@GravityPreviewAdapter)
            }
            // 上报预览展示
            AnalyticsHelper.track2(
                StringDecoder.decode(""), AnalyticsHelper.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    contentId = getItem(selectedPosition)?.id.toString() + "",
                    gender = AppConfigManager.getSex(),
                    info = GravityPreviewActivity.launcher.getInstance().info
                )
            )
        }
    }

    /*
    * 应用当前选中的重力壁纸
    * */
    private fun applyWallpaperDirect() {
        // When a live wallpaper is already active, the wallpaper is applied through the module
        // helper and both JSON forms are saved to SPUtils. In either case the wallpaper picker is
        // opened afterwards with a ThemeConfig built from the same two JSON forms and the local
        // config.
        val wrapper = GravityJsonBuilder(getItem(selectedPosition))
        if (ThemeSetup.isLiveWallpaperActive(context)) {
            WallPaperModuleHelper.applyWallpaper(
                activity,
                SetSuccessScene.WALLPAPER_3D,
                getItem(selectedPosition),
                activity.getPageName()
            )
            // 存储当前应用的壁纸信息
            SPUtils.getInstance().put(StringDecoder.decode(""), wrapper.toJson().toString())
            SPUtils.getInstance().put(StringDecoder.decode(""), wrapper.toDetailJson().toString())
        }
        // 跳转动态壁纸设置界面
        val themeConfig = ThemeSetup.ThemeConfig(
            wrapper.toJson(),
            wrapper.toDetailJson(),
            WallPaperModuleHelper.getLocalConfigJson()
        )
        // This runs in both branches, so the picker opens even when the wallpaper was already
        // applied above.
        ThemeSetup.openWallpaperPicker(
            activity,
            200,
            themeConfig
        )
    }

    companion object {
        /**
         * Runs through the adapter argument, and as a member of the same class it can reach the
         * private fields. It builds the theme list from the local config and the item JSON, and
         * the render config from the detail JSON, then creates the preview surface from them.
         */
        private fun setupPreviewView(adapter: GravityPreviewAdapter) {
            val gravityWrapper = GravityJsonBuilder(adapter.getItem(adapter.selectedPosition))
            val themesInfo =
                ThemesListObject(WallPaperModuleHelper.getLocalConfigJson(), gravityWrapper.toJson())
            val config = RenderObject(gravityWrapper.toDetailJson())

            adapter.glSurfaceView = GLSurfaceView4D(
                adapter.context, themesInfo, RenderSetup.Creator.create(config, themesInfo)
            )
            val viewHolder = adapter.holderMap[adapter.selectedPosition]
            val previewView: FrameLayout = viewHolder!!.itemView.findViewById<FrameLayout>(R.id.previewView)
            // Clearing first leaves only the new surface in the container when a row is previewed
            // again.
            previewView.removeAllViews()
            // The surface fills the container; the cover then fades out over 1200 ms, so the
            // preview shows through.
            previewView.addView(adapter.glSurfaceView, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
            // 隐藏封面图
            AnimationUtils.animate(adapter.backgroundView!!, AnimationUtils.AnimationState.STATE_HIDDEN, 1200)
        }
    }
}
