/*
 * Shows one theme's detail screen. The theme is fetched by the id passed in as the from-page
 * extra, and its wallpapers, icon and wallpaper counts, author and carousel are bound into views;
 * the install button leads to ThemeSetDialog, sometimes only after a VIP or rewarded-ad gate.
 * Choosing to set from that dialog sends the currently selected ThemeWallpaperBean down a live or
 * static path by its wpType, downloading it first unless it is custom. Success is reported from
 * the static setter's return, from onActivityResult and from EventBus events, and each of these
 * runs the same toast, analytics and dialog-button refresh. theme and selectedWallpaper are filled
 * once the theme loads, and most click handlers do nothing until then.
 */
package com.dalritro.pipi.wallpaper.theme

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.text.TextUtils
import android.view.View

import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.bean.BeanType
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.detail.DownloadHelper
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.SetupStaticWallpaperDialog
import com.dalritro.pipi.wallpaper.home.bean.LocalPathBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.theme.guide.ThemeDetailsHintDialog
import com.dalritro.pipi.wallpaper.theme.shortcuts.ShortcutsManager
import com.dalritro.pipi.wallpaper.theme.v.ThemeBgView
import com.dalritro.pipi.wallpaper.theme.v.ThemeDetailHeaderView

import java.io.File

import kotlinx.android.synthetic.main.activity_theme_detail.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.AdCallback
import unnamed.AdListener
import unnamed.AdPresenter
import unnamed.AdContainer
import unnamed.AnalyticsHelper
import unnamed.AppConfigManager
import unnamed.AppPreferences
import unnamed.Callback3
import unnamed.ChangeResult
import unnamed.CourseDialogHelper
import unnamed.DailyFlagStore
import unnamed.DialogBuilder
import unnamed.DownloadCallback
import unnamed.FilePathHelper
import unnamed.IntHolder
import unnamed.IntHolder2
import unnamed.PageTagUtils
import unnamed.PayCallback
import unnamed.StringDecoder
import unnamed.ThemeApi
import unnamed.ThemeListener

/**
 * Receives the loaded theme through ThemeListener.onThemeLoaded, which is called back by the
 * presenter created from this activity.
 */
class ThemeDetailAct : BaseActivity(), ThemeListener {

    companion object {

        /**
         * Used as intent extra names: themeBeanKey carries the theme to the preview screen, and
         * fromPageKey carries the id that start writes and initData reads back into pageId.
         */
        var themeBeanKey = StringDecoder.decrypt("")
        var fromPageKey = StringDecoder.decrypt("")

        /**
         * Launches the detail screen. fromPage is the id later passed to loadTheme, so an empty
         * value leaves the screen unloaded. fromNotification defaults to false, and when true it
         * lets the install button skip the ad gate.
         */
        fun start(context: Context, fromPage: String, fromNotification: Boolean = false, pageTag: PageTag = PageTag.UNKNOWN) {
            val starter = Intent(context, ThemeDetailAct::class.java)
                .putExtra(fromPageKey, fromPage).putExtra(StringDecoder.decrypt(""), fromNotification)
            // Stores the page tag in the intent; getPageTag().info is later sent as wp_number in
            // the install and onStart events.
            PageTagUtils.putPageTag(starter, pageTag)
            context.startActivity(starter)
        }
    }

    /**
     * Set only in onThemeLoaded. Each click handler guarded by theme?.let stays inert while it is
     * null.
     */
    private var theme: ThemeBean? = null
    /**
     * Created lazily by getOrCreateSetDialog and then reused, so it keeps the theme it was first
     * built with.
     */
    private var setDialog: ThemeSetDialog? = null
    private var headerView: ThemeDetailHeaderView? = null
    /**
     * The wallpaper currently shown in the header. Preview and dispatchWallpaperType act on it,
     * and onActivityResult checks its wpType.
     */
    private var selectedWallpaper: ThemeWallpaperBean? = null
    /**
     * Read from the intent in initData; when true, the install click skips every ad and VIP gate.
     */
    var fromNotification: Boolean = false

    /**
     * 添加小组件成功广播接收者
     */
    private val addWidgetReceiver = AddWidgetBroadcastReceiver()
    /**
     * Lazy, so the API object is first built when loadData asks for the theme; results come back
     * through onThemeLoaded on this activity.
     */
    private val presenter by lazy {
        ThemeApi().withThemeListener(this)
    }

    /**
     * Holds the from-page extra. Analytics calls use pageId.toString(), which in Kotlin gives the
     * text "null" when the value is null, while onStart falls back to an empty string.
     */
    private var pageId: String? = ""
    private var headerAdapter = ThemeDetailHeaderListAdapter()

    /**
     * Returns at once unless DailyFlagStore reports its flag on. Otherwise it shows the hint
     * dialog, which cannot be closed by touching outside it, and the dialog's completion block
     * reveals and plays guideEndAnimation.
     */
    private fun loadTutorial() {
        // 显示教程
        if (!DailyFlagStore.isFlagOn()) return
        DialogBuilder.Builder(this)
            .dismissOnTouchOutside(false)
            .asCustom(ThemeDetailsHintDialog(this) {
                guideEndAnimation.setVisibility(View.VISIBLE)
                // TutorialEndListener gets this activity so it can react when the end animation
                // finishes.
                guideEndAnimation.addAnimatorListener(TutorialEndListener(this))
                guideEndAnimation.playAnimation()
            })
            .show()
    }

    override fun getLayoutId(): Int = R.layout.activity_theme_detail

    override fun isTitleBarVisible(): Boolean = false

    override fun setListeners() {
        super.setListeners()

        // Only imgClose and tvGuide act without a loaded theme.
        imgClose.setOnClickListener { finish() }

        // 主题预览
        tvPreView.setOnClickListener {
            AnalyticsHelper.track2(StringDecoder.decrypt(""), AnalyticsHelper.buildParams(StringDecoder.decrypt(""), StringDecoder.decrypt(""), StringDecoder.decrypt(""), StringDecoder.decrypt(""), page_id = pageId.toString()))
            // Preview needs both the theme and a selected wallpaper; if either is missing the tap
            // does nothing after the event is tracked.
            theme?.let {
                selectedWallpaper?.let { wallpaper ->
                    val intent = Intent(this, ThemePreViewAct::class.java)
                    intent.putExtra(themeBeanKey, it)
                    intent.putExtra(StringDecoder.decrypt(""), wallpaper)
                    startActivity(intent)
                }
            }
        }

        // 立即安装主题
        tvInstallTheme.setOnClickListener {
            AnalyticsHelper.track2(StringDecoder.decrypt(""), AnalyticsHelper.buildParams(StringDecoder.decrypt(""), StringDecoder.decrypt(""), StringDecoder.decrypt(""), StringDecoder.decrypt(""), page_id = pageId.toString(), wp_number = getPageTag().info))
            theme?.let {
                // Any one of these conditions skips the gate and opens the apply dialog with no
                // delay. Ads off, VIP type one, the per-theme preference flag set by
                // saveShownFlag, or arrival from a notification all count.
                if (!AdManager.shouldShowAd() || AppConfigManager.hasVipTypeOne() ||
                    hasShownTutorial() || fromNotification
                ) {
                    installThemeDelayed()
                } else {
                    // Only a vipFeatures value of exactly 1 marks a VIP theme; null or any other
                    // value goes straight to the rewarded-ad dialog.
                    if (it.vipFeatures != null && it.vipFeatures == 1) {
                        WallPaperModuleHelper.showVipUnlockDialog(this, EventHelper().apply {
                            // Marks the theme itself as BeanType.THEME before handing it to the
                            // unlock dialog; this changes the shared theme object, not a copy made
                            // here.
                            bean = it.also {
                                it.beanType = BeanType.THEME
                            }
                            actionType = 9
                            beanType = StringDecoder.decrypt("")
                            fromPage = StringDecoder.decrypt("")
                        }, object : PayCallback<Int, Int> {
                            override fun onSuccess(result: Int) {
                                // A successful unlock opens the apply dialog after 300 ms instead
                                // of at once.
                                installThemeDelayed(300)
                            }

                            override fun onFailure(result: Int) {
                                // A failed unlock falls back to the rewarded ad only when premium
                                // access is reported; otherwise the tap ends here.
                                if (!AppConfigManager.hasPremiumAccess()) return
                                showRewardAd()
                            }
                        })
                    } else {
                        showRewardAd()
                    }
                }
            }
        }

        // 图标
        tvIconNum.setOnClickListener {
            AnalyticsHelper.track2(StringDecoder.decrypt(""), AnalyticsHelper.buildParams(StringDecoder.decrypt(""), StringDecoder.decrypt(""), StringDecoder.decrypt(""), StringDecoder.decrypt(""), page_id = pageId.toString()))
            theme?.let {
                // The icon count and download-all buttons open the same dialog with no mode
                // argument, while the wallpaper count passes 1.
                DialogBuilder.Builder(this).asCustom(ThemeDownloadDialog(this, it)).show()
            }
        }

        // 壁纸
        tvImgNum.setOnClickListener {
            AnalyticsHelper.track2(StringDecoder.decrypt(""), AnalyticsHelper.buildParams(StringDecoder.decrypt(""), StringDecoder.decrypt(""), StringDecoder.decrypt(""), StringDecoder.decrypt(""), page_id = pageId.toString()))
            theme?.let {
                DialogBuilder.Builder(this).asCustom(ThemeDownloadDialog(this, it, 1)).show()
            }
        }

        // 下载全部资源
        tvDownloadResource.setOnClickListener {
            AnalyticsHelper.track2(StringDecoder.decrypt(""), AnalyticsHelper.buildParams(StringDecoder.decrypt(""), StringDecoder.decrypt(""), StringDecoder.decrypt(""), StringDecoder.decrypt(""), page_id = pageId.toString()))
            theme?.let {
                DialogBuilder.Builder(this).asCustom(ThemeDownloadDialog(this, it)).show()
            }
        }

        // 使用教程
        tvGuide.setOnClickListener {
            AnalyticsHelper.track2(StringDecoder.decrypt(""), AnalyticsHelper.buildParams(StringDecoder.decrypt(""), StringDecoder.decrypt(""), StringDecoder.decrypt(""), StringDecoder.decrypt(""), page_id = pageId.toString()))
            CourseDialogHelper.showTheme(this, true)
        }
    }

    /**
     * Registers EventBus, the shortcuts receiver and the widget receiver, and onDestroy undoes all
     * three. It also fills pageId and fromNotification, which later steps read.
     */
    override fun initData() {
        super.initData()
        EventBus.getDefault().register(this)
        //监听快捷方式
        ShortcutsManager.startReceiver(this)
        //注册添加小组件成功的广播接收者
        registerWidgetReceiver()
        pageId = intent.getStringExtra(fromPageKey)
        fromNotification = intent.getBooleanExtra(StringDecoder.decrypt(""), false)
    }

    /**
     * Skips loading when pageId is null or empty, so the screen stays blank with theme null.
     */
    override fun loadData() {
        super.loadData()
        if (!TextUtils.isEmpty(pageId)) {
            presenter.loadTheme(pageId!!)
        }
    }

    /**
     * Hands the theme's carousel list to the header adapter; it is a no-op before the theme loads.
     */
    private fun bindCarousels() {
        theme?.let {
            headerAdapter.setList(it.carousels)
        }
    }

    /**
     * Binds the avatar only when headUrl is non-null, so a missing URL leaves whatever imgAuthor
     * already showed; the name is set whenever an author object exists.
     */
    private fun bindAuthor() {
        theme?.let {
            it.author?.let { author ->
                // 作者头像
                author.headUrl?.let { it1 ->
                    Glide.with(this).load(it1).into(imgAuthor)
                }
                // 作者名字
                tvAuthorName.text = author.name
            }
        }
    }

    /**
     * The key is the decoded prefix followed by the theme id, the same form saveShownFlag writes.
     * So once an ad has loaded for a theme, its install tap skips the gate. If theme is null the
     * id part is the text "null".
     */
    private fun hasShownTutorial(): Boolean {
        return AppPreferences.getSpUtils().getBoolean(StringDecoder.decrypt("") + theme?.id, false)
    }

    /**
     * Listens for a single action; AddWidgetBroadcastReceiver reacts to it, and onDestroy
     * unregisters it.
     */
    private fun registerWidgetReceiver() {
        this@ThemeDetailAct.registerReceiver(
            addWidgetReceiver,
            IntentFilter().apply {
                addAction(StringDecoder.decrypt(""))
            }
        )
    }

    private fun showApplyDialog() {
        theme?.let {
            // Marked to be destroyed on dismiss, yet the same cached ThemeSetDialog instance is
            // handed over on every call.
            DialogBuilder.Builder(this).destroyOnDismiss(true).asCustom(getOrCreateSetDialog(it))
                .show()
        }
    }


    /**
     * 加载广告
     */
    private fun loadAd() {
        // AD_33023 is forced to show inside imgAd; initView runs it, independent of whether the
        // theme has loaded.
        AdPresenter.Builder(AdTag.AD_33023)
            .withForceShow()
            .withContainer(AdContainer().apply { setContainer(imgAd) })
            .build()
            .show(this)
    }

    override fun onRetry(i: Int) {

    }

    /**
     * Runs the whole binding pass for a fetched theme: selecting the first wallpaper, building the
     * header and background views, and filling counts, author, carousel, title and VIP tag.
     */
    override fun onThemeLoaded(it: ThemeBean) {
        theme = it
        it.let {
            it.wps?.let {
                if (it.isNotEmpty()) {
                    // Forces the first wallpaper's wpType to 1, so it is routed to the static
                    // setter by dispatchWallpaperType no matter what the server sent.
                    it[0].wpType = 1
                    // Called before headerView is created below. showPreview posts its header
                    // update, so when this runs on the main thread the update sees the new
                    // headerView.
                    showPreview(it[0])
                }
            }
            // headerView
            headerView = ThemeDetailHeaderView(this, includePreView, it)

            // 规划区背景
            ThemeBgView(this, cluBg, it, object : Callback3<ThemeWallpaperBean> {
                override fun call(t: ThemeWallpaperBean) {
                    showPreview(t)
                }
            })

            //  应用图标
            val iconText = "${StringDecoder.decrypt("")}${it.apps?.size ?: StringDecoder.decrypt("")}${StringDecoder.decrypt("")}"
            tvIconNum?.let { v ->
                v.text = iconText
            }

            // 壁纸
            val wallpaperText = "${StringDecoder.decrypt("")}${(it.widgets?.size ?: 0) + (it.wps?.size ?: 0)}${StringDecoder.decrypt("")}"
            tvImgNum?.let { v ->
                v.text = wallpaperText
            }

            bindAuthor()
            bindCarousels()

            // 主题名称
            tvThemeName?.let { v ->
                v.text = it.themeTitle ?: StringDecoder.decrypt("")
            }

            // vip 标记
            if (it.vipFeatures != null && it.vipFeatures == 1) {
                // The tag is only ever made visible here, never hidden, so a view reused with a
                // non-VIP theme keeps whatever state it had.
                imgVipTag?.let { v ->
                    v.visibility = View.VISIBLE
                }
            }
        }
    }

    override fun initView() {
        super.initView()
        loadAd()
    }

    /**
     * Posts through tvInstallTheme so the dialog opens on the main thread after the delay. A delay
     * of 0 still defers it to a later message, and nothing happens if the view is null.
     */
    private fun installThemeDelayed(delayMillis: Long = 0) {
        tvInstallTheme?.apply {
            postDelayed({ showApplyDialog() }, delayMillis)
        }
    }

    /**
     * 设置弹窗
     */
    private fun getOrCreateSetDialog(theme: ThemeBean): ThemeSetDialog {
        // Only the value 100 from the dialog triggers applying the selected wallpaper; other
        // values are ignored.
        if (setDialog == null) {
            setDialog = ThemeSetDialog(this, theme, object : Callback3<Int> {
                override fun call(it: Int) {
                    when (it) {
                        100 -> dispatchWallpaperType()
                    }
                }
            })
        }
        return setDialog!!
    }

    /**
     * 刷新设置弹窗的按钮状态
     */
    private fun dismissSetDialog() {
        // Despite the name, this does not close the dialog; it only calls
        // setWallpaperButtonState(true) on the cached dialog, if one exists.
        setDialog?.setWallpaperButtonState(true)
    }

    /**
     * 应用动态壁纸
     */
    private fun applyCustomWallpaper(wallpaper: ThemeWallpaperBean) {
        // A custom wallpaper's wpUrl is used as a local path directly. Others are downloaded first
        // into a path built from the theme id and wallpaper id.
        if (wallpaper.isCustom) {
            val wallpaperBean = WallPaperBean()
            wallpaperBean.id = wallpaper.wpId
            wallpaperBean.localPathBean = LocalPathBean(wallpaper.wpUrl, 1)
            // Request code 200 makes onActivityResult check afterwards whether the live wallpaper
            // was actually set.
            WallPaperModuleHelper.setLiveWallpaper(wallpaperBean, this, 200)
        } else {
            AppConfigManager.showProgressBar(StringDecoder.decrypt(""), activity = this)
            val path = FilePathHelper.getDynamicWallpaperPath(
                this,
                theme?.id?.toString() ?: StringDecoder.decrypt(""),
                wallpaper.wpId.toString()
            )
            DownloadHelper.downloadFile(wallpaper.wpUrl, path, object : DownloadCallback<String> {
                // On failure the progress bar is closed silently, without any message to the user.
                override fun onFailure() {
                    AppConfigManager.dismissProgressBar(this@ThemeDetailAct)
                }

                override fun onSuccess(savePath: String) {
                    AppConfigManager.dismissProgressBar(this@ThemeDetailAct)
                    val wallpaperBean = WallPaperBean()
                    wallpaperBean.id = wallpaper.wpId
                    wallpaperBean.localPathBean = LocalPathBean(savePath)
                    WallPaperModuleHelper.setLiveWallpaper(wallpaperBean, this@ThemeDetailAct, 200)
                }

                override fun onProgress(i: Int, current: Int) {

                }

            })
        }
    }

    /**
     * 应用静态壁纸
     */
    private fun setCustomWallpaper(wallpaper: ThemeWallpaperBean) {
        // Custom images are applied to all screens; downloaded ones go to the desktop only. A true
        // return from setStaticWallpaper counts as success at once.
        if (wallpaper.isCustom) {
            val wallpaperBean = WallPaperBean()
            wallpaperBean.localPathBean = LocalPathBean(wallpaper.wpUrl, 1)
            if (WallPaperModuleHelper.setStaticWallpaper(
                    this,
                    wallpaperBean.localPathBean?.path ?: "", SetupStaticWallpaperDialog.StaticWallpaperType.ALL
                )
            ) {
                onWallpaperApplied()
            } else {
                ToastUtils.showShort(StringDecoder.decrypt(""))
            }
        } else {
            val path = FilePathHelper.getStaticWallpaperPath(
                this,
                theme?.id?.toString() ?: StringDecoder.decrypt(""),
                wallpaper.wpId.toString()
            )
            DownloadHelper.downloadFile(wallpaper.wpUrl, path, object : DownloadCallback<String> {
                override fun onFailure() {
                    AppConfigManager.dismissProgressBar(this@ThemeDetailAct)
                    ToastUtils.showShort(StringDecoder.decrypt(""))
                }

                override fun onSuccess(savePath: String) {
                    AppConfigManager.dismissProgressBar(this@ThemeDetailAct)
                    // A success callback is not trusted alone: the saved file must exist before it
                    // is applied, or the user gets an error toast.
                    if (File(savePath).exists()) {
                        val wallpaperBean = WallPaperBean()
                        wallpaperBean.localPathBean = LocalPathBean(savePath)
                        if (WallPaperModuleHelper.setStaticWallpaper(
                                this@ThemeDetailAct,
                                wallpaperBean.localPathBean?.path ?: "",
                                SetupStaticWallpaperDialog.StaticWallpaperType.DESKTOP
                            )
                        ) {
                            onWallpaperApplied()
                        } else {
                            ToastUtils.showShort(StringDecoder.decrypt(""))
                        }
                    } else {
                        ToastUtils.showShort(StringDecoder.decrypt(""))
                    }
                }

                override fun onProgress(i: Int, current: Int) {

                }
            })
        }
    }


    /**
     * wpType 0 takes the live path and 1 the static path; any other value, or no selected
     * wallpaper, does nothing.
     */
    private fun dispatchWallpaperType() {
        selectedWallpaper?.let {
            if (it.wpType == 0) {
                applyCustomWallpaper(it)
            } else if (it.wpType == 1) {
                setCustomWallpaper(it)
            }
        }
    }

    /**
     * The shared success step: toast, page-view event, then refresh the set dialog's button.
     */
    private fun onWallpaperApplied() {
        ToastUtils.showShort(StringDecoder.decrypt(""))
        reportPageView()
        dismissSetDialog()
    }

    /**
     * Public, so code outside this activity can report the same event.
     */
    fun reportPageView() {
        AnalyticsHelper.track2(StringDecoder.decrypt(""), AnalyticsHelper.buildParams(StringDecoder.decrypt(""), StringDecoder.decrypt(""), StringDecoder.decrypt(""), StringDecoder.decrypt(""), page_id = pageId.toString()))
    }


    /**
     * Records the selection at once but defers the header redraw with post. This keeps the first
     * call from onThemeLoaded from running before headerView exists.
     */
    private fun showPreview(it: ThemeWallpaperBean) {
        selectedWallpaper = it
        includePreView?.post {
            updateHeader(it)
        }
    }

    private fun updateHeader(it: ThemeWallpaperBean) {
        headerView?.showWallpaper(it)
    }

    /**
     * Passes the theme with action type 9, the same as the VIP unlock dialog. The rewarded ad only
     * starts once the user confirms.
     */
    private fun showRewardAd() {
        WallPaperModuleHelper.showRewardUnlockDialog(this, EventHelper().apply {
            bean = theme
            this.actionType = 9
            fromPage = StringDecoder.decrypt("")
        }, object : AdCallback {
            override fun onConfirm() {
                // The progress bar is shown before the ad loads; the failure, click and close
                // callbacks hide it.
                AppConfigManager.showProgressBar(
                    StringDecoder.decrypt(""),
                    1
                )
                AdPresenter.Builder(AdTag.AD_44019)
                    .withForceShow()
                    .withContainer(AdContainer())
                    .withListener(object : AdListener() {
                        override fun onAdImpression(ad: AdPresenter) {
                            AnalyticsHelper.track2(
                                StringDecoder.decrypt(""),
                                AnalyticsHelper.buildParams(
                                    StringDecoder.decrypt(""), page = StringDecoder.decrypt(""),
                                    action = StringDecoder.decrypt(""),
                                    type = StringDecoder.decrypt("")
                                )
                            )
                        }

                        override fun onAdLoaded(ad: AdPresenter) {
                            AnalyticsHelper.track2(
                                StringDecoder.decrypt(""),
                                AnalyticsHelper.buildParams(
                                    StringDecoder.decrypt(""), StringDecoder.decrypt(""),
                                    StringDecoder.decrypt(""), StringDecoder.decrypt(""),
                                    StringDecoder.decrypt("")
                                )
                            )
                            // Writes the per-theme flag on load, so later install taps for this
                            // theme skip the gate through hasShownTutorial.
                            saveShownFlag()
                            // Both load and close schedule the apply dialog, so one ad can
                            // schedule it twice; the cached set dialog instance is reused each
                            // time.
                            installThemeDelayed(300)
                        }

                        // A failed ad still lets the user install, after 300 ms.
                        override fun onAdFailed(ad: AdPresenter) {
                            AppConfigManager.hideProgressBar()
                            installThemeDelayed(300)
                        }

                        override fun onAdClick(ad: AdPresenter) {
                            AppConfigManager.hideProgressBar()
                        }

                        override fun onAdClose(ad: AdPresenter) {
                            AppConfigManager.hideProgressBar()
                            installThemeDelayed(300)
                        }
                    }).build().show(this@ThemeDetailAct)
            }
        })
    }

    /**
     * 保存广告展示标记
     */
    private fun saveShownFlag() {
        // Stores true under the decoded prefix plus theme id; a null theme gives a key ending in
        // "null".
        AppPreferences.getSpUtils().put(
            StringDecoder.decrypt("") + theme?.id,
            true
        )
    }

    /**
     * 会员主题且非会员时弹出开通会员弹窗
     */
    private fun checkVipPermission(bean: ThemeBean): Boolean {
        // Returns false and shows the open-VIP dialog only for vipFeatures 1 without VIP type one;
        // every other case returns true.
        var permitted = true
        if (bean.vipFeatures == 1 && !AppConfigManager.hasVipTypeOne()) {
            DialogBuilder.Builder(this).asCustom(OpenVip4ThemeDialog(this, bean)).show()
            permitted = false
        }
        return permitted
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // Code 200 comes from the live wallpaper request; success needs the live wallpaper to
            // be set now and the selection to be a live one, wpType 0.
            200 -> if (WallPaperModuleHelper.isLiveWallpaperSet(this)) {
                if (selectedWallpaper != null && selectedWallpaper!!.wpType == 0) {
                    ToastUtils.showShort(StringDecoder.decrypt(""))
                    reportPageView()
                    dismissSetDialog()
                }
            }
            // Code 100 counts as static success only when the selected wallpaper is static, wpType
            // 1; the result code is not checked.
            100 -> if (selectedWallpaper != null && selectedWallpaper!!.wpType == 1) {
                onWallpaperApplied()
            }
        }
    }

    /**
     * Undoes every registration made in initData; the headerView release is skipped if the theme
     * never loaded.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        headerView?.release()
        //取消监听
        ShortcutsManager.stopReceiver(this)
        //移除添加小组件的广播接收者
        unregisterReceiver(addWidgetReceiver)
    }


    /**
     * A change result reaches the success step only when isChangeSuccessful is true.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(it: ChangeResult) {
        if (it.isChangeSuccessful) {
            ToastUtils.showShort(StringDecoder.decrypt(""))
            reportPageView()
            dismissSetDialog()
        }
    }

    /**
     * Any IntHolder2 event counts as success; its contents are not read.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(it: IntHolder2) {
        ToastUtils.showShort(StringDecoder.decrypt(""))
        reportPageView()
        dismissSetDialog()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: IntHolder) {
        try {
            AnalyticsHelper.track2(
                StringDecoder.decrypt(""),
                AnalyticsHelper.buildParams(
                    StringDecoder.decrypt(""), StringDecoder.decrypt(""),
                    StringDecoder.decrypt(""), StringDecoder.decrypt(""),
                    page_id = pageId.toString()
                )
            )
        } catch (e: Exception) {
        }
    }

    /**
     * Fires on every start, including returns from preview, dialogs and the wallpaper picker, not
     * just the first launch.
     */
    override fun onStart() {
        super.onStart()
        AnalyticsHelper.track2(StringDecoder.decrypt(""), AnalyticsHelper.buildParams(StringDecoder.decrypt(""), StringDecoder.decrypt(""), action = StringDecoder.decrypt(""), page_id = pageId
                ?: "", wp_number = getPageTag().info))
    }

    /**
     * 添加小组件成功广播接收者
     */
    inner class AddWidgetBroadcastReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            ToastUtils.showShort(StringDecoder.decrypt(""))
            AnalyticsHelper.track2(StringDecoder.decrypt(""), AnalyticsHelper.buildParams(StringDecoder.decrypt(""), StringDecoder.decrypt(""), StringDecoder.decrypt(""), StringDecoder.decrypt(""), page_id = pageId.toString()))
        }
    }
}
