/*
 * Backs the wallpaper detail pager and carries each set, charge-animation, download, like and
 * collect action from an analytics report, through an optional pay or ad gate, to the operation
 * itself. setWallpaper, setWallpaperFromDialog and handleWallpaperAction call
 * WallPaperModuleHelper.checkPay when their gate allows it. A pay success goes straight on. A
 * failure plays a rewarded ad, and every ad outcome except a plain dismiss or click also goes on.
 * Downloads share the activity's clDetailDownloadProgress panel, which the show and hide helpers
 * reset. lastActionTime carries elapsed-time reporting across calls. The download-then-apply path
 * needs the adapter attached to a RecyclerView that has a LinearLayoutManager.
 */
package com.dalritro.pipi.wallpaper.detail.view

import android.content.Context
import android.os.Build
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.NumberUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdType
import com.dalritro.pipi.wallpaper.base.bean.BeanType
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.dialog.PermissionHintDialog
import com.dalritro.pipi.wallpaper.base.expand.runOnMainThread
import com.dalritro.pipi.wallpaper.charge.ChargeManager
import com.dalritro.pipi.wallpaper.core.VideoWallpaperService
import com.dalritro.pipi.wallpaper.core.WallpaperMode
import com.dalritro.pipi.wallpaper.decorate.DecorateDetailActivity
import com.dalritro.pipi.wallpaper.detail.DownloadHelper
import com.dalritro.pipi.wallpaper.detail.MulticlassWallpaperSetHelper
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.activity.DetailActivity
import com.dalritro.pipi.wallpaper.detail.activity.MulticlassWallpaperAct
import com.dalritro.pipi.wallpaper.detail.elment.RequestFloatPermissionDialog
import com.dalritro.pipi.wallpaper.detail.elment.RequestPermissionDialog
import com.dalritro.pipi.wallpaper.detail.elment.SetMultiWallpaperDialog
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.mine.elment.LoginDialog
import java.io.File
import unnamed.AdCallback
import unnamed.AdContainer
import unnamed.AdPresenter
import unnamed.AnalyticsHelper
import unnamed.AppConfig
import unnamed.AppConfigManager
import unnamed.DecorateManager
import unnamed.DialogBuilder
import unnamed.DownloadCallback
import unnamed.EventCallback
import unnamed.ForegroundAdController
import unnamed.MediaStoreSaver
import unnamed.PageTagUtils
import unnamed.PayCallback
import unnamed.PetAction
import unnamed.PetConfig
import unnamed.StatReporter
import unnamed.StringDecoder
import unnamed.TaskInfo

/**
 * Base adapter for the wallpaper detail pages: setting, downloading, liking and collecting wallpapers.
 */
abstract class BaseDetailAdapter(
    open var activity: AppCompatActivity,
    open var wallpaperType: Int = 0,
    var fromPage: String? = "",
    layoutResId: Int,
) : BaseQuickAdapter<WallPaperBean, BaseViewHolder>(layoutResId) {

    /**
     * Starts as COMMON and changes only through setAdapterMode, which subclasses may override to
     * react to the new mode.
     */
    var mode: AdapterMode = AdapterMode.COMMON

    /**
     * Sends an analytics event that carries the wallpaper id and the cached page info, then opens
     * the decorate detail screen for the bean. No pay or ad gate comes before it.
     */
    fun openDecorateDetail(holder: BaseViewHolder, bean: WallPaperBean) {
        AnalyticsHelper.track2(
            StringDecoder.decode(""),
            AnalyticsHelper.setAdvEvent(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                wallpaperId = "${bean.id}",
                fromPage = fromPageInfo,
            )
        )
        DecorateDetailActivity.start(activity, bean)
    }

    /**
     * Read from the activity's page tag on first access and then cached for the adapter's
     * lifetime. A page tag that changes later is not picked up, and every analytics call here
     * reuses this first value.
     */
    val fromPageInfo: String by lazy {
        PageTagUtils.getPageTag(activity).info
    }


    /**
     * Empty by default. Subclasses override it to react to scroll positions of the detail pager.
     */
    open fun onPageScrolled(position: Int) {}

    /** The detail page's guide dialog confirmed: set this wallpaper as the set button does. */
    fun applyWallpaper(holder: BaseViewHolder, bean: WallPaperBean) = setWallpaper(holder, bean)

    /** The detail page's guide dialog declined: nothing is set; the page stays as it is. */
    open fun cancelApply(holder: BaseViewHolder, bean: WallPaperBean) {}

    /** A wallpaper's state changed elsewhere (like, collect): redraw its page. */
    fun refreshBean(bean: WallPaperBean) {
        // Matches by id and takes only the first match. A bean whose id is not in the list is
        // ignored and nothing is redrawn.
        val index = data.indexOfFirst { it.id == bean.id }
        if (index >= 0) {
            data[index] = bean
            // Adapter positions count header views but data indices do not, so the header count is
            // added. For example, data index 2 with one header redraws adapter position 3.
            notifyItemChanged(index + headerLayoutCount)
        }
    }

    /** The context the detail pages load their pictures with: the detail activity. */
    fun getDetailContext(): Context = activity

    val adapterContext: Context
        get() = activity

    /** The detail page goes away. */
    open fun onDetach() {}

    /**
     * Empty hook with no default behaviour. Subclasses decide when and how it is used.
     */
    open fun onAttachedHook() {}

    open fun setAdapterMode(mode: AdapterMode) {
        this.mode = mode
    }

    /**
     * Reports the set click and a preview task, then either sets the wallpaper directly or goes
     * through the pay gate. again marks a retry and changes the actionType sent to the gate from 0
     * to 7.
     */
    open fun setWallpaper(holder: BaseViewHolder, bean: WallPaperBean, again: Boolean = false) {
        val eventName = StringDecoder.decode("")
        val category = DetailPresenter.getCategory()?.name.toString()
        val id = bean.id.toString()
        val gender = AppConfigManager.getSex()
        val typeName = if (wallpaperType == 0) StringDecoder.decode("") else StringDecoder.decode("")
        // Also moves lastActionTime forward. Calling it here resets the timer that the next report
        // measures from.
        val elapsed = getElapsedSinceLastAction()
        AnalyticsHelper.track2(
            eventName,
            AnalyticsHelper.setAdvEvent(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                category,
                id,
                gender,
                fromPageInfo,
                typeName,
                timeInfo = elapsed
            )
        )
        // The task type follows the adapter's wallpaperType: 0 reports the dynamic type and any
        // other value reports the static type.
        val taskInfo = TaskInfo(
            bean.id.toString(),
            if (wallpaperType == 0) PetConfig.dynamicType() else PetConfig.staticType(),
            PetAction.previewAction()
        ).also {
            it.title = DetailPresenter.getCategory()?.id.toString()
            it.subtitle = AppConfigManager.getFirstDayFlag().toString()
            it.description = AppConfigManager.getSex().toString()
        }
        StatReporter.reportData(taskInfo)
        val mainActivity = activity
        // isSkip is true only when the host is a DetailActivity whose scene types include 0. A
        // skipped scene bypasses the pay gate even when ads are allowed.
        val isSkip = if (mainActivity is DetailActivity) {
            mainActivity.getSceneTypes()?.contains(0) == true
        } else false

        // The gate runs only when ads are allowed for this channel and the scene is not skipped.
        // Otherwise the wallpaper is set at once through setWallpaperByMode.
        if (isAdChannelAllowed() && !isSkip) {
            WallPaperModuleHelper.checkPay(
                activity,
                EventHelper().apply {
                    // Mutates the caller's bean in place. Its enum beanType comes from the bean's
                    // own wallpaperType: 0 gives dynamic, 1 gives static, anything else gives
                    // NONE.
                    this.bean = bean.apply {
                        this.beanType = when (bean.wallpaperType) {
                            0 -> BeanType.WALLPAPER_DYNAMIC
                            1 -> BeanType.WALLPAPER_STATIC
                            else -> BeanType.NONE
                        }
                    }
                    // 7 for a retry and 0 for a first attempt. showCollectAd sends the same value,
                    // so both steps of one attempt report one action type.
                    this.actionType = if (again) 7 else 0
                    // This is the EventHelper's string beanType, chosen from the adapter's
                    // wallpaperType. It is separate from the enum set on the bean above, and
                    // values other than 0 or 1 send an empty string.
                    this.beanType = if (wallpaperType == 0) {
                        StringDecoder.decode("")
                    } else if (wallpaperType == 1) {
                        StringDecoder.decode("")
                    } else {
                        ""
                    }
                    this.fromPage = if (wallpaperType == 0) {
                        StringDecoder.decode("")
                    } else if (wallpaperType == 1) {
                        StringDecoder.decode("")
                    } else {
                        ""
                    }
                },
                object : PayCallback<Int, Int> {
                    // A pay success means no ad is owed, so the wallpaper is applied straight away
                    // for the current mode.
                    override fun onSuccess(result: Int) {
                        setWallpaperByMode(holder, bean)
                    }

                    override fun onFailure(result: Int) {
                        // A pay failure routes through a rewarded ad. Its listener sets the
                        // wallpaper once the ad rewards, fails to show or errors.
                        showCollectAd(holder, bean, again)
                    }
                }
            )
        } else {
            setWallpaperByMode(holder, bean)
        }
    }

    /**
     * Chooses how to apply the bean by the adapter's wallpaperType. 0 checks the live wallpaper
     * service mode and 1 sets a static wallpaper. Other types, and live modes other than SINGLE or
     * MULTICLASS, do nothing.
     */
    fun setWallpaperByMode(holder: BaseViewHolder, bean: WallPaperBean) {
        when (wallpaperType) {
            0 -> {
                when (VideoWallpaperService.getMode()) {
                    // The single-argument call resolves to the private applyWallpaper, which uses
                    // the local file or downloads first. The public two-argument overload is not
                    // called here.
                    WallpaperMode.SINGLE -> applyWallpaper(bean)
                    WallpaperMode.MULTICLASS -> {
                        // In multiclass mode the user chooses between replacing the current
                        // wallpaper and adding this one to the multiclass set.
                        DialogBuilder.Builder(context)
                            .setDialog(SetMultiWallpaperDialog(context) { _, which ->
                                if (which == 1) {
                                    applyWallpaper(bean)
                                } else {
                                    MulticlassWallpaperSetHelper.addWallpaper(activity, bean)
                                }
                            })
                            .show()
                    }
                    else -> {}
                }
            }
            1 -> WallPaperModuleHelper.setStaticWallpaper(activity, bean)
        }
    }

    /**
     * Entry for setting the wallpaper as a charge animation. It reports analytics, then runs the
     * pay gate with actionType 2 when isAdAllowedForSet allows it, and otherwise goes straight to
     * the overlay check.
     */
    fun setWallpaperFromDialog(holder: BaseViewHolder, bean: WallPaperBean) {
        val eventId = StringDecoder.decode("")
        val commodityId = bean.id.toString()
        val categoryId = DetailPresenter.getCategory()?.name.toString()
        val imageType = AppConfigManager.getSex()
        AnalyticsHelper.track2(
            eventId,
            AnalyticsHelper.setAdvEvent(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                categoryId,
                commodityId,
                imageType,
                fromPageInfo
            )
        )

        // Uses isAdAllowedForSet rather than isAdChannelAllowed. When live wallpaper is enabled,
        // this gate is closed on every channel.
        if (isAdAllowedForSet()) {
            WallPaperModuleHelper.checkPay(
                activity,
                EventHelper().apply {
                    this.bean = bean.apply {
                        this.beanType = when (bean.wallpaperType) {
                            0 -> BeanType.WALLPAPER_DYNAMIC
                            1 -> BeanType.WALLPAPER_STATIC
                            else -> BeanType.NONE
                        }
                    }
                    this.actionType = 2
                    this.beanType = if (wallpaperType == 0) {
                        StringDecoder.decode("")
                    } else if (wallpaperType == 1) {
                        StringDecoder.decode("")
                    } else ""
                    this.fromPage = if (wallpaperType == 0) {
                        StringDecoder.decode("")
                    } else if (wallpaperType == 1) {
                        StringDecoder.decode("")
                    } else ""
                },
                object : PayCallback<Int, Int> {
                    override fun onSuccess(result: Int) {
                        // Success skips the ad and goes on to the overlay permission check, then
                        // the charge setting.
                        checkOverlayThenCharge(holder, bean)
                    }

                    override fun onFailure(result: Int) {
                        // Failure plays a rewarded ad. Its listener continues to the overlay check
                        // when the ad rewards, fails or errors.
                        showRewardAdThenCharge(holder, bean)
                    }
                }
            )
        } else {
            checkOverlayThenCharge(holder, bean)
        }
    }

    /**
     * Download entry. It reports the click and a click task, then runs the pay gate with
     * actionType 1. Both outcomes end in the storage permission check, which performs the
     * download.
     */
    fun handleWallpaperAction(holder: BaseViewHolder, bean: WallPaperBean) {
        val eventId = StringDecoder.decode("")
        val categoryId = DetailPresenter.getCategory()?.name.toString()
        val commodityId = bean.id.toString()
        val imageType = AppConfigManager.getSex()
        val typeName = if (wallpaperType == 0) StringDecoder.decode("") else StringDecoder.decode("")
        AnalyticsHelper.track2(
            eventId,
            AnalyticsHelper.setAdvEvent(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                categoryId,
                commodityId,
                imageType,
                fromPageInfo,
                typeName
            )
        )

        val taskInfo = TaskInfo(
            bean.id.toString(),
            if (wallpaperType == 0) PetConfig.dynamicType() else PetConfig.staticType(),
            PetAction.clickAction()
        ).also {
            it.title = DetailPresenter.getCategory()?.id.toString()
            it.subtitle = AppConfigManager.getFirstDayFlag().toString()
            it.description = AppConfigManager.getSex().toString()
        }
        StatReporter.reportData(taskInfo)

        // Unlike setWallpaper, no scene-skip check happens here. The gate depends only on ad and
        // VIP state.
        if (isAdChannelAllowed()) {
            WallPaperModuleHelper.checkPay(activity,
                EventHelper().apply {
                    this.bean = bean.apply {
                        this.beanType = when (bean.wallpaperType) {
                            0 -> BeanType.WALLPAPER_DYNAMIC
                            1 -> BeanType.WALLPAPER_STATIC
                            else -> BeanType.NONE
                        }
                    }
                    this.actionType = 1
                    this.beanType = if (wallpaperType == 0) {
                        StringDecoder.decode("")
                    } else if (wallpaperType == 1) {
                        StringDecoder.decode("")
                    } else ""
                    this.fromPage = if (wallpaperType == 0) {
                        StringDecoder.decode("")
                    } else if (wallpaperType == 1) {
                        StringDecoder.decode("")
                    } else ""
                },
                object : PayCallback<Int, Int> {
                    override fun onSuccess(result: Int) {
                        // Success means no ad is needed, so the download goes on to the storage
                        // permission step.
                        requestStoragePermission(holder, bean)
                    }

                    override fun onFailure(result: Int) {
                        // Failure plays a rewarded ad. Its listener requests storage permission
                        // when the ad rewards, fails or errors.
                        showLiveAdThenSet(holder, bean)
                    }
                }
            )
        } else {
            requestStoragePermission(holder, bean)
        }
    }

    /**
     * Reports the preview click with the wallpaper id, then opens the preview for the adapter's
     * wallpaperType without any pay or ad gate.
     */
    fun reportClickThenPreview(holder: BaseViewHolder, bean: WallPaperBean) {
        AnalyticsHelper.track2(
            StringDecoder.decode(""),
            AnalyticsHelper.setAdvEvent(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                wallpaperId = "${bean.id}",
            )
        )
        WallPaperModuleHelper.showPreview(activity, bean, wallpaperType)
    }

    /**
     * Hides the list first, so it stays invisible for a null id string, on a parse error, or when
     * no tags come out.
     */
    fun setTagList(tagList: RecyclerView, categoryId: String?) {
        tagList.visibility = View.INVISIBLE
        // A null categoryId skips all parsing and leaves the list hidden.
        categoryId?.apply {
            // Two substrings from StringDecoder are removed case-sensitively before the string is
            // split into pieces.
            val ids = this.replace(StringDecoder.decode(""), "", false)
                .replace(StringDecoder.decode(""), "", false)
            try {
                // Each piece loses its first and last character, so "xabcx" becomes "abc". A piece
                // shorter than two characters throws, and the catch below keeps the list hidden.
                val categoryIdList = ids.split(StringDecoder.decode(""))
                    .mapTo(ArrayList()) { it.substring(1, it.length - 1) }
                // split always returns at least one piece, so whenever no exception was thrown
                // this check passes and the list is shown.
                if (categoryIdList.isNotEmpty()) {
                    tagList.visibility = View.VISIBLE
                    // A new TagAdapter and layout manager are created on every call, replacing
                    // whatever the RecyclerView held before.
                    val adapter: BaseQuickAdapter<String, BaseViewHolder> = TagAdapter()
                    // Row direction with wrapping and start alignment, so tags flow left to right
                    // and break onto new lines as needed.
                    val flexboxLayoutManager = FlexboxLayoutManager(activity).apply {
                        this.flexDirection = FlexDirection.ROW
                        this.flexWrap = FlexWrap.WRAP
                        this.justifyContent = JustifyContent.FLEX_START
                    }
                    tagList.layoutManager = flexboxLayoutManager
                    tagList.adapter = adapter
                    adapter.setList(categoryIdList)
                }
            } catch (e: Exception) {
                // malformed tag data leaves the list hidden
            }
        }
    }

    fun setLikeIcon(view: ImageView, like: Boolean) {
        view.setImageResource(
            if (like) R.mipmap.ic_like_yes
            else R.mipmap.ic_like_no
        )
    }

    /**
     * Counts of 10000 and above are divided by 10000, formatted to two fraction digits and given a
     * suffix from StringDecoder. For example, 12345 becomes 1.2345 before formatting, while 9999
     * shows as "9999".
     */
    fun setCountText(view: TextView, count: Int) {
        val countText = if (count >= 10000) {
            "${NumberUtils.format(count / 10000f, 2)}${StringDecoder.decode("")}"
        } else {
            "$count"
        }
        view.text = countText
    }

    /**
     * The icon pair depends on whether the app channel equals a string from StringDecoder. The
     * collect flag then picks the filled or empty icon within that pair.
     */
    fun setCollectIcon(view: ImageView, collect: Boolean) {
        view.setImageResource(
            if (AppConfig.getChannel() == StringDecoder.decode("")) {
                if (collect) R.mipmap.fingertip_ic_collect_yes
                else R.mipmap.fingertip_ic_collect_no
            } else {
                if (collect) R.mipmap.ic_collect_yes
                else R.mipmap.ic_collect_no
            }
        )
    }

    /**
     * Same rule as setCountText, writing the text directly: values from 10000 up are scaled to
     * ten-thousands with a suffix, and smaller values show as plain integers.
     */
    fun setCountLabel(view: TextView, count: Int) {
        view.text = if (count >= 10000) {
            "${NumberUtils.format(count / 10000f, 2)}${StringDecoder.decode("")}"
        } else {
            "$count"
        }
    }

    /**
     * Reports the like click and a set task. Without an account it shows a login dialog that
     * cannot be cancelled; otherwise it toggles the like on the server side.
     */
    fun reportLikeClick(bean: WallPaperBean) {
        AnalyticsHelper.track2(
            StringDecoder.decode(""),
            AnalyticsHelper.setAdvEvent(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                DetailPresenter.getCategory()?.name.toString(),
                "${bean.id}",
                fromPage = fromPageInfo,
            )
        )
        val taskInfo = TaskInfo(
            bean.id.toString(),
            if (wallpaperType == 0) PetConfig.dynamicType() else PetConfig.staticType(),
            PetAction.setAction()
        ).also {
            it.title = DetailPresenter.getCategory()?.id.toString()
            it.subtitle = AppConfigManager.getFirstDayFlag().toString()
            it.description = AppConfigManager.getSex().toString()
        }
        StatReporter.reportData(taskInfo)
        if (!AppConfigManager.hasUserAccount()) {
            DialogBuilder.Builder(activity)
                .setCancelable(false)
                .setDialog(LoginDialog(activity))
                .show()
        } else {
            // Type 1 is the like list in these calls. The bean's likeStatus is not changed here;
            // refreshBean is how a page is redrawn with new state.
            if (!bean.likeStatus) {
                WallPaperModuleHelper.markWallpaper(1, bean.id)
            } else {
                WallPaperModuleHelper.unmarkWallpaper(1, bean.id)
            }
        }
    }

    /**
     * Reports the collect click, then either asks the user to log in or toggles the collect state,
     * in the same way as reportLikeClick.
     */
    fun reportCollectClick(bean: WallPaperBean) {
        val category = DetailPresenter.getCategory()?.name.toString()
        AnalyticsHelper.track2(
            StringDecoder.decode(""),
            AnalyticsHelper.setAdvEvent(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                category,
                "${bean.id}",
                fromPage = fromPageInfo,
                wallpaper_type = StringDecoder.decode(if (wallpaperType == 0) "" else ""),
            )
        )
        if (!AppConfigManager.hasUserAccount()) {
            DialogBuilder.Builder(activity)
                .setCancelable(false)
                .setDialog(LoginDialog(activity))
                .show()
        } else {
            // Type 0 is the collect list in these calls. collectStatus decides whether to mark or
            // unmark, and the bean itself is left unchanged.
            if (!bean.collectStatus) {
                WallPaperModuleHelper.markWallpaper(0, bean.id)
            } else {
                WallPaperModuleHelper.unmarkWallpaper(0, bean.id)
            }
        }
    }

    /**
     * Opens the multiclass wallpaper screen with this bean, without analytics or a pay gate.
     */
    fun openMulticlassWallpaper(bean: WallPaperBean) {
        MulticlassWallpaperAct.startWithBean(activity, bean)
    }

    /**
     * A null or empty url returns before any Glide request, so the view keeps whatever image it
     * already shows.
     */
    fun loadImage(context: Context, view: ImageView, url: String?) {
        if (TextUtils.isEmpty(url)) return
        Glide.with(context)
            .load(url)
            .into(view)
    }

    /**
     * Loads only the first entry of imageGroup. A null group, an empty group or a null url at
     * index 0 all return early without a request.
     */
    fun loadFirstImage(view: ImageView, bean: WallPaperBean) {
        val url = bean.imageGroup?.run {
            this@run.getOrNull(0)?.img_url
        }
        if (TextUtils.isEmpty(url)) return
        // Uses the context inherited from BaseQuickAdapter rather than the activity, so the
        // adapter must be attached to a RecyclerView.
        Glide.with(context)
            .load(url)
            .into(view)
    }

    /**
     * Set when the adapter is created. The first elapsed report therefore measures from
     * construction.
     */
    var lastActionTime: Long = System.currentTimeMillis()

    /**
     * Returns the milliseconds since the previous mark and moves the mark to now. With the mark at
     * 1000 and now at 4000 it returns 3000. A second call at 4000 gets -1 and keeps the mark, as
     * does a clock that has gone backwards.
     */
    fun getElapsedSinceLastAction(): Long {
        val currentTime = System.currentTimeMillis()
        val timeDiff = currentTime - lastActionTime
        lastActionTime = if (timeDiff > 0) currentTime else lastActionTime
        return if (timeDiff > 0) timeDiff else -1L
    }

    /**
     * Builds one save callback for both wallpaper types. Completion and error hide the progress
     * panel on the main thread, and progress writes the percent text.
     */
    private fun executeDownload(bean: WallPaperBean, holder: BaseViewHolder) {
        val saveCallback = object : MediaStoreSaver.SaveCallback {
            override fun onComplete() {
                runOnMainThread {
                    hideDownloadProgress()
                }
            }

            override fun onError() {
                runOnMainThread {
                    hideDownloadProgress()
                }
            }

            override fun onProgress(progress: Int, total: Int) {
                val progressText = formatProgress(progress, total)
                activity.findViewById<ConstraintLayout>(R.id.clDetailDownloadProgress)
                    .findViewById<TextView>(R.id.tvDownloadProgress)
                    .text = progressText
            }
        }
        // Types other than 0 or 1 start no download and never show the progress panel.
        when (wallpaperType) {
            0 -> downloadDynamic(holder, bean, saveCallback)
            1 -> downloadStatic(holder, bean, saveCallback)
        }
    }

    /**
     * Checks two permissions named by StringDecoder. If either is missing, it shows a hint,
     * requests them and downloads only on grant.
     */
    private fun requestStoragePermission(holder: BaseViewHolder, bean: WallPaperBean) {
        if (!PermissionUtils.isGranted(
                StringDecoder.decode(""),
                StringDecoder.decode("")
            )
        ) {
            // The hint dialog stays up while the system request is pending. Both callbacks dismiss
            // it before doing anything else.
            PermissionHintDialog.show(context, StringDecoder.decode(""))
            val permissionUtils = PermissionUtils.permission(
                StringDecoder.decode(""),
                StringDecoder.decode("")
            )
            permissionUtils.callback(object : PermissionUtils.SimpleCallback {
                override fun onGranted() {
                    PermissionHintDialog.dismiss()
                    executeDownload(bean, holder)
                }

                // On denial, a dialog offers to open the app's settings page, where the user can
                // grant the permissions by hand.
                override fun onDenied() {
                    PermissionHintDialog.dismiss()
                    DialogBuilder.Builder(activity)
                        .setDialog(
                            RequestPermissionDialog(activity).setDialogCallBack(
                                permissionDialogCallback()
                            )
                        )
                        .show()
                }
            })
            // The callback must be registered before request() is called so the result can reach
            // it.
            permissionUtils.request()
        } else {
            executeDownload(bean, holder)
        }
    }

    private fun permissionDialogCallback() = object : RequestPermissionDialog.DialogCallBack {
        override fun onConfirm() {
            PermissionUtils.launchAppDetailsSettings()
        }
    }

    /**
     * Shows the panel with hint type 1, then saves the dynamic wallpaper unless a file with this
     * name already exists. An existing file shows a toast and hides the panel.
     */
    private fun downloadDynamic(holder: BaseViewHolder, bean: WallPaperBean, saveCallback: MediaStoreSaver.SaveCallback) {
        // The name is the bean id plus a suffix from StringDecoder, and it is used only for the
        // existence check.
        val fileName = "${bean.id}${StringDecoder.decode("")}"
        showDownloadProgress(1)
        MediaStoreSaver.run {
            when {
                // Existence is checked with type 0 for dynamic files, while downloadStatic checks
                // with type 1.
                isFileExists(activity, fileName, 0) -> {
                    runOnMainThread {
                        ToastUtils.showShort(StringDecoder.decode(""), *emptyArray<Any>())
                        hideDownloadProgress()
                    }
                }

                else -> saveWallPaper(activity, bean, saveCallback)
            }
        }
    }

    /**
     * Same shape as downloadDynamic, but it checks existence with type 1 and fetches through
     * downloadWallPaper instead of saveWallPaper.
     */
    private fun downloadStatic(holder: BaseViewHolder, bean: WallPaperBean, saveCallback: MediaStoreSaver.SaveCallback) {
        val fileName = "${bean.id}${StringDecoder.decode("")}"
        showDownloadProgress(1)
        MediaStoreSaver.run {
            when {
                isFileExists(activity, fileName, 1) -> {
                    runOnMainThread {
                        ToastUtils.showShort(StringDecoder.decode(""), *emptyArray<Any>())
                        hideDownloadProgress()
                    }
                }

                else -> downloadWallPaper(activity, bean, saveCallback)
            }
        }
    }

    fun checkOverlayThenCharge(holder: BaseViewHolder, bean: WallPaperBean) {
        // The draw-overlay permission is requested only from API 23 on. Older devices go straight
        // to setting the charge animation.
        if (Build.VERSION.SDK_INT >= 23) {
            if (PermissionUtils.isGrantedDrawOverlays()) {
                setWallpaperCharge(bean)
            } else {
                DialogBuilder.Builder(activity)
                    .setDialog(RequestFloatPermissionDialog(
                        activity,
                        object : RequestFloatPermissionDialog.Callback2 {
                            override fun onConfirm() {
                                // Called before the system overlay permission screen opens, ahead
                                // of the permission request.
                                ForegroundAdController.setSuppressAd()
                                PermissionUtils.requestDrawOverlays(drawOverlayCallback(bean))
                            }
                        }
                    ))
                    .show()
            }
        } else {
            setWallpaperCharge(bean)
        }
    }


    /**
     * Grant sets the charge animation. Denial does nothing, so the user stays on the page without
     * a change.
     */
    private fun drawOverlayCallback(bean: WallPaperBean) = object : PermissionUtils.SimpleCallback {
        override fun onGranted() {
            setWallpaperCharge(bean)
        }

        override fun onDenied() {}
    }

    /**
     * Applies the charge animation from the local file and shows the success screen. If the file
     * is missing, it downloads with type 1, which repeats these steps after the download.
     */
    fun setWallpaperCharge(bean: WallPaperBean) {
        val filePath = WallPaperModuleHelper.getLocalPath(activity, bean)
        if (File(filePath).exists()) {
            ChargeManager.setWallpaper(activity, bean)
            WallPaperModuleHelper.showSetSuccess(
                activity,
                SetSuccessScene.CHARGE_ANIM,
                bean,
                PageTagUtils.getPageTag(activity)
            )
        } else {
            downloadWallpaper(bean, 1)
        }
    }

    /**
     * Downloads the bean and then applies it according to type: 0 sets the local wallpaper, 1 sets
     * the charge animation, 2 saves a decorate wallpaper. Other types download without applying
     * anything.
     */
    private fun downloadWallpaper(bean: WallPaperBean, type: Int) {
        // Hint type 0 marks this as a download-to-apply, unlike type 1 used by the save-to-gallery
        // paths.
        showDownloadProgress(0)
        DownloadHelper.download(
            activity, bean,
            object : DownloadCallback<WallPaperBean> {
                override fun onSuccess(data: WallPaperBean) {
                    hideDownloadProgress()
                    // Needs the adapter attached to a RecyclerView with a layout manager. Without
                    // one, this throws.
                    val layoutManager = recyclerView.layoutManager
                        ?: throw NullPointerException(StringDecoder.decode(""))
                    // The result is applied only while the downloaded bean is still the page fully
                    // on screen. If the user swiped to another page, the file is kept but nothing
                    // is set.
                    val currentPos = (layoutManager as LinearLayoutManager)
                        .findFirstCompletelyVisibleItemPosition()
                    val visiblePageData = this@BaseDetailAdapter.data[currentPos]
                    // Also skipped once the activity is destroyed, so no wallpaper or success
                    // screen is applied to a closed page.
                    if (data.id == visiblePageData.id && !activity.isDestroyed) {
                        val path = WallPaperModuleHelper.getLocalPath(activity, data)
                        // The local file is checked again after download. A missing file ends the
                        // flow silently, with the panel already hidden.
                        if (File(path).exists()) {
                            when (type) {
                                0 -> {
                                    WallPaperModuleHelper.setLocalWallpaper(data, activity, 1, false)
                                }
                                1 -> {
                                    ChargeManager.setWallpaper(activity, data)
                                    WallPaperModuleHelper.showSetSuccess(
                                        activity,
                                        SetSuccessScene.CHARGE_ANIM,
                                        data,
                                        PageTagUtils.getPageTag(activity)
                                    )
                                }
                                2 -> {
                                    DecorateManager.saveWallPaper(activity, data)
                                    WallPaperModuleHelper.showSetSuccess(
                                        activity,
                                        SetSuccessScene.DECORATE_WALLPAPER,
                                        data,
                                        PageTagUtils.getPageTag(activity)
                                    )
                                }
                            }
                        }
                    }
                }

                override fun onProgress(progress: Int, total: Int) {
                    activity.findViewById<ConstraintLayout>(R.id.clDetailDownloadProgress)
                        .findViewById<TextView>(R.id.tvDownloadProgress)
                        .text = formatProgress(progress, total)
                }

                override fun onError() {
                    hideDownloadProgress()
                }
            }
        )
    }

    /**
     * Sets the dynamic wallpaper from the local file when it exists. Otherwise it downloads with
     * type 0, which sets it the same way afterwards.
     */
    private fun applyWallpaper(bean: WallPaperBean) {
        val path =
            WallPaperModuleHelper.getLocalPath(activity, bean)
        if (File(path).exists()) {
            WallPaperModuleHelper.setLocalWallpaper(bean, activity, 1, false)
        } else {
            downloadWallpaper(bean, 0)
        }
    }

    /**
     * Runs the event handler with the set action type. Its onEvent shows a loading state and plays
     * a force-shown rewarded ad in the page's flDetailVideoAd frame.
     */
    private fun showCollectAd(holder: BaseViewHolder, bean: WallPaperBean, again: Boolean) {
        WallPaperModuleHelper.handleEvent(activity,
            EventHelper().apply {
                this.bean = bean
                this.actionType = if (again) 7 else 0
                this.fromPage = if (wallpaperType == 0) {
                    PageTag.DYNAMIC_DETAIL.des
                } else if (wallpaperType == 1) {
                    PageTag.STATIC_DETAIL.des
                } else ""
            },
            object : EventCallback {
                override fun onEvent() {
                    AppConfigManager.showLoading(StringDecoder.decode(""), 1)
                    // Both branches pass an empty string to StringDecoder, so the ad position does
                    // not vary with wallpaperType here.
                    val adPosition = StringDecoder.decode(if (wallpaperType == 0) "" else "")
                    val builder = AdPresenter.Builder(
                        adPosition,
                        StringDecoder.decode(""),
                        AdType.MOTIVATIONAL
                    )
                        .withForceShow()
                    val adContainer = AdContainer()
                    adContainer.bind(holder.itemView.findViewById<FrameLayout>(R.id.flDetailVideoAd))
                    builder.withContainer(adContainer)
                        .withListener(collectListener(holder, bean))
                        .build()
                        .show(activity)
                }
            }
        )
    }

    /**
     * Rewarded, show-failed and error all go on to set the wallpaper, so an ad that cannot play
     * does not block the action. Dismiss and click do nothing by themselves.
     */
    private fun collectListener(holder: BaseViewHolder, bean: WallPaperBean) = object : AdCallback {
        override fun onDismiss() {}
        override fun onShowSuccess() {}
        override fun onShowFailed() {
            setWallpaperByMode(holder, bean)
        }

        override fun onError() {
            setWallpaperByMode(holder, bean)
        }

        override fun onClicked() {}
        override fun onRewarded() {
            setWallpaperByMode(holder, bean)
        }
    }

    /**
     * Ads gate the action only when ads are on and the user has none of the three VIP types. The
     * channel must also be 288, or live wallpaper must be disabled. For example, with live
     * wallpaper enabled on another channel this returns false and the action runs at once.
     */
    private fun isAdChannelAllowed(): Boolean {
        return AdManager.shouldShowAd() &&
               !AppConfigManager.hasVipTypeOne() &&
               !AppConfigManager.hasVipTypeTwo() &&
               !AppConfigManager.hasVipTypeThree() &&
               (AppConfigManager.matchesChannel(288) || !WallPaperModuleHelper.isLiveWallpaperEnabled())
    }

    /**
     * Plays the rewarded ad for the download flow, with actionType 1 to match
     * handleWallpaperAction. It uses the same frame and loading state as showCollectAd.
     */
    private fun showLiveAdThenSet(holder: BaseViewHolder, bean: WallPaperBean) {
        WallPaperModuleHelper.handleEvent(activity,
            EventHelper().apply {
                this.bean = bean
                this.actionType = 1
                this.fromPage = if (wallpaperType == 0) {
                    PageTag.DYNAMIC_DETAIL.des
                } else if (wallpaperType == 1) {
                    PageTag.STATIC_DETAIL.des
                } else ""
            },
            object : EventCallback {
                override fun onEvent() {
                    AppConfigManager.showLoading(StringDecoder.decode(""), 1)
                    val adPosition = StringDecoder.decode(if (wallpaperType == 0) "" else "")
                    val builder = AdPresenter.Builder(
                        adPosition,
                        StringDecoder.decode(""),
                        AdType.MOTIVATIONAL
                    )
                        .withForceShow()
                    val adContainer = AdContainer()
                    adContainer.bind(holder.itemView.findViewById<FrameLayout>(R.id.flDetailVideoAd))
                    builder.withContainer(adContainer)
                        .withListener(liveSetListener(holder, bean))
                        .build()
                        .show(activity)
                }
            }
        )
    }

    /**
     * Rewarded, show-failed and error all continue to the storage permission check and then the
     * download. Dismiss and click do nothing.
     */
    private fun liveSetListener(holder: BaseViewHolder, bean: WallPaperBean) = object : AdCallback {
        override fun onDismiss() {}
        override fun onShowSuccess() {}
        override fun onShowFailed() {
            requestStoragePermission(holder, bean)
        }

        override fun onError() {
            requestStoragePermission(holder, bean)
        }

        override fun onClicked() {}
        override fun onRewarded() {
            requestStoragePermission(holder, bean)
        }
    }

    /**
     * Same as isAdChannelAllowed without the channel 288 exception. Enabled live wallpaper turns
     * the gate off on every channel.
     */
    private fun isAdAllowedForSet() : Boolean {
         return AdManager.shouldShowAd() &&
                !AppConfigManager.hasVipTypeOne() &&
                !AppConfigManager.hasVipTypeTwo() &&
                !AppConfigManager.hasVipTypeThree() &&
                !WallPaperModuleHelper.isLiveWallpaperEnabled()
    }

    /**
     * Rounds progress/total to two fraction digits and turns it into a whole percent. For example,
     * 50 of 200 gives 0.25, then 25, then "25%".
     */
    private fun formatProgress(progress: Int, total: Int): String {
        val ratio = progress.toFloat() / total
        var text = ""
        try {
            val formatted = NumberUtils.format(ratio, 2)
            // If formatting or parsing throws, the catch below leaves the text empty, so the panel
            // shows no percent for that update.
            text = "${(formatted.toFloat() * 100).toInt()}%"
        } catch (e: Exception) {
            // unparsable ratio leaves the progress text empty
        }
        return text
    }

    /**
     * Plays a force-shown rewarded ad for the charge flow with actionType 2, then continues to the
     * overlay check. Unlike the other two ad paths, its ad position does not depend on
     * wallpaperType.
     */
    fun showRewardAdThenCharge(holder: BaseViewHolder, bean: WallPaperBean) {
        WallPaperModuleHelper.handleEvent(
            activity,
            EventHelper().apply {
                this.bean = bean
                this.actionType = 2
                this.fromPage = if (wallpaperType == 0) {
                    PageTag.DYNAMIC_DETAIL.des
                } else if (wallpaperType == 1) {
                    PageTag.STATIC_DETAIL.des
                } else ""
            },
            object : EventCallback {
                override fun onEvent() {
                    AppConfigManager.showLoading(StringDecoder.decode(""), 1)
                    val builder = AdPresenter.Builder(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        AdType.MOTIVATIONAL
                    )
                        .withForceShow()
                    val adContainer = AdContainer()
                    adContainer.bind(holder.itemView.findViewById<FrameLayout>(R.id.flDetailVideoAd))
                    builder.withContainer(adContainer)
                        .withListener(rewardChargeListener(holder, bean))
                        .build()
                        .show(activity)
                }
            }
        )
    }

    /**
     * Rewarded, show-failed and error all continue to the overlay permission check and then the
     * charge setting. Dismiss and click do nothing.
     */
    private fun rewardChargeListener(holder: BaseViewHolder, bean: WallPaperBean) = object : AdCallback {
        override fun onDismiss() {}
        override fun onShowSuccess() {}
        override fun onShowFailed() {
            checkOverlayThenCharge(holder, bean)
        }

        override fun onError() {
            checkOverlayThenCharge(holder, bean)
        }

        override fun onClicked() {}
        override fun onRewarded() {
            checkOverlayThenCharge(holder, bean)
        }
    }

    /**
     * Makes the shared panel visible and clears the old percent. It sets the hint from fileType: 0
     * for download-to-apply, 1 for saving to storage, any other value blank.
     */
    private fun showDownloadProgress(fileType: Int = 0) {
        activity.findViewById<ConstraintLayout>(R.id.clDetailDownloadProgress).visibility = View.VISIBLE
        activity.findViewById<ConstraintLayout>(R.id.clDetailDownloadProgress).findViewById<TextView>(R.id.tvDownloadProgress).text = ""
        activity.findViewById<ConstraintLayout>(R.id.clDetailDownloadProgress).findViewById<TextView>(R.id.tvDownLoadProgressHint).text = when (fileType) {
            0 -> StringDecoder.decode("")
            1 -> StringDecoder.decode("")
            else -> ""
        }
    }

    /**
     * Hides the panel and clears both texts, so the next showDownloadProgress starts without stale
     * values.
     */
    fun hideDownloadProgress() {
        activity.findViewById<ConstraintLayout>(R.id.clDetailDownloadProgress).visibility = View.GONE
        activity.findViewById<ConstraintLayout>(R.id.clDetailDownloadProgress).findViewById<TextView>(R.id.tvDownloadProgress).text = ""
        activity.findViewById<ConstraintLayout>(R.id.clDetailDownloadProgress).findViewById<TextView>(R.id.tvDownLoadProgressHint).text = ""
    }

}
