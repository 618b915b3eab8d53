/*
 * Hosts the text-lock setup panel: the user enters text in the grid view `textLockView`, draws a
 * line on it twice, and the lock is then saved through `TextLockManager`. A tap on `tvSet` checks
 * that locked apps exist. It may run a verify ad and then an interstitial ad, and then enters
 * `startSetFlow`, which switches the grid into drawing mode. The grid's state callback handles the
 * two draws. After the second one, a password-protection dialog can appear once before
 * `setTextLock` saves the lock and `resetState` clears everything. The flags `lineDrawnFirst`,
 * `secondDraw` and `pwdProtectSet` carry progress across taps until `resetState` runs.
 */
package com.dalritro.pipi.wallpaper.lock

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.RelativeLayout

import androidx.recyclerview.widget.LinearLayoutManager

import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.activity.DetailActivity
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.lock.adapter.AppIconAdapter
import com.dalritro.pipi.wallpaper.lock.dialog.PwdProtectDialog
import com.dalritro.pipi.wallpaper.lock.dialog.TextLockSelectAppDialog
import com.dalritro.pipi.wallpaper.lock.parameter.TextLockParameterActivity
import com.dalritro.pipi.wallpaper.textlock.widget.LockViewMode
import com.dalritro.pipi.wallpaper.textlock.widget.LockViewState

import kotlinx.android.synthetic.main.layout_text_lock_view.view.*

import org.greenrobot.eventbus.EventBus

import unnamed.AdListener3
import unnamed.AdPresenter
import unnamed.AnalyticsHelper
import unnamed.AppConfigManager
import unnamed.CourseDialogHelper
import unnamed.DialogHelper
import unnamed.RefreshEvent
import unnamed.StringDecoder

/**
 * Callers configure the panel with the chainable setters `setActivity`, `setWallPaperBean` and
 * `setLockTextId`. Each one returns this view.
 */
class LockView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : RelativeLayout(context, attrs) {
    /**
     * Used to show both ads and for the `DetailActivity` check. While it is null, the ad steps
     * never call back, so the ad path cannot reach `startSetFlow`.
     */
    private var activity: Activity? = null
    private var wallPaperBean: WallPaperBean? = null//当前显示的动态的bean，用于上报
    /**
     * Set to true only in the interstitial's `onAdClosed`. Once it is true, later `tvSet` taps
     * skip both ads until `resetState` clears it.
     */
    private var lineDrawnFirst = false//已看过广告
    /**
     * Set when the grid reports the end of the second draw. `startSetFlow` then goes straight to
     * the password/lock step instead of showing the draw hint again.
     */
    private var secondDraw = false //是否是第二次划线
    /**
     * Becomes true only after the password-protection dialog invokes its callback, so the dialog
     * appears at most once per reset cycle.
     */
    private var pwdProtectSet = false //是否设置了密码保护文案
    private var lockTextId: String? = null //当前默认选择的锁屏文案id，用于上报
    /**
     * Created lazily, on first use in `refreshAppList` or `setupAppList`.
     */
    private val appIconAdapter by lazy { AppIconAdapter() }

    init {
        // Being clickable makes the panel consume taps on its own empty areas.
        this.isClickable = true
        LayoutInflater.from(context).inflate(R.layout.layout_text_lock_view, this)
        // Setup runs on a later main-loop pass, so setters chained right after construction have
        // already run by then.
        post { initViewsAfterPost() }
    }

    /**
     * `resetState` fills the adapter before `setupAppList` attaches it. The attached adapter still
     * shows the list it already holds.
     */
    private fun initViewsAfterPost() {
        resetState()
        setupAppList()
        bindListeners()
    }

    private fun setupAppList() {
        // The locked apps appear as a single horizontal row of icons.
        rcvListApp.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        rcvListApp.adapter = appIconAdapter
    }

    private fun bindListeners() {
        setOnClickListener {
            Tag.log(StringDecoder.decrypt(""))
        }
        // Tapping the guide animation just hides it. `showLottieGuide` is what makes it visible.
        lav.setOnClickListener {
            lav.visibility = View.GONE
        }
        imgTextLockGuide.setOnClickListener {
            AnalyticsHelper.track2(
                StringDecoder.decrypt(""),
                AnalyticsHelper.buildParams(
                    StringDecoder.decrypt(""),
                    StringDecoder.decrypt(""),
                    StringDecoder.decrypt(""),
                    StringDecoder.decrypt(""),
                    dynamicTitle = wallPaperBean?.id.toString()
                )
            )
            CourseDialogHelper.showTextLock(context)
        }
        imgTextLockSet.setOnClickListener {
            AnalyticsHelper.track2(
                StringDecoder.decrypt(""),
                AnalyticsHelper.buildParams(
                    StringDecoder.decrypt(""),
                    StringDecoder.decrypt(""),
                    StringDecoder.decrypt(""),
                    StringDecoder.decrypt(""),
                    dynamicTitle = wallPaperBean?.id.toString(),
                    source = TextLockManager.resolvePageTag(lockTextId)
                )
            )
            TextLockParameterActivity.start(context)
        }
        tvSet.setOnClickListener { _ ->
            AnalyticsHelper.track2(
                StringDecoder.decrypt(""),
                AnalyticsHelper.buildParams(
                    StringDecoder.decrypt(""),
                    StringDecoder.decrypt(""),
                    StringDecoder.decrypt(""),
                    StringDecoder.decrypt(""),
                    dynamicTitle = wallPaperBean?.id.toString(),
                    source = TextLockManager.resolvePageTag(lockTextId)
                )
            )
            // A null list and an empty list both count as "no app". Either one shows a toast and
            // stops the flow before any ad.
            val isHasApp = TextLockManager.getLockedApps() != null && TextLockManager.getLockedApps()?.size != 0
            if (!isHasApp) {
                ToastUtils.showShort(StringDecoder.decrypt(""))
                return@setOnClickListener
            }
            // Elvis binds tighter than `&&`, so a null type array yields false. Only a
            // `DetailActivity` whose type array contains 1 qualifies.
            val isHighPriceActivity = activity is DetailActivity && (activity as DetailActivity).getTypeArray()?.contains(1) ?: false
            // VIP users, disabled ads and that activity all skip the ads entirely.
            if (AppConfigManager.hasAnyVip() || !AdManager.shouldShowAd() || isHighPriceActivity) {
                startSetFlow()
                return@setOnClickListener
            }
            // Ads run in a fixed sequence: the verify ad first, then the interstitial, and
            // `startSetFlow` runs only after the interstitial closes or fails.
            if (lineDrawnFirst) {
                startSetFlow()
            } else {
                showVerifyAd {
                    loadInterstitialAd {
                        startSetFlow()
                    }
                }
            }

        }
        // The grid reports its drawing progress here, and this callback drives the stages after
        // the drawing mode has been entered.
        textLockView.setLockViewStateChangeListener {
            when {
                // The second draw moves the grid to CLOSE mode and re-enables `tvSet`, which
                // `showDrawLineHint` had greyed out, before saving.
                it == LockViewState.FINISH_DRAW_LINE_FOR_SECOND -> { //第二次划线结束
                    AnalyticsHelper.track2(
                        StringDecoder.decrypt(""),
                        AnalyticsHelper.buildParams(
                            StringDecoder.decrypt(""),
                            StringDecoder.decrypt(""),
                            StringDecoder.decrypt(""),
                            StringDecoder.decrypt(""),
                            dynamicTitle = wallPaperBean?.id.toString()
                        )
                    )
                    tvHintInfo.text = StringDecoder.decrypt("")
                    secondDraw = true
                    textLockView.setMode(LockViewMode.CLOSE)
                    enableSetButton()
                    handleSetPwdOrLock()
                }
                // After the first draw only the hint changes. The grid stays in DRAW_LINE mode,
                // waiting for the second draw.
                it == LockViewState.FINISH_DRAW_LINE_FOR_FIRST -> { //第一次划线结束
                    AnalyticsHelper.track2(
                        StringDecoder.decrypt(""),
                        AnalyticsHelper.buildParams(
                            StringDecoder.decrypt(""),
                            StringDecoder.decrypt(""),
                            StringDecoder.decrypt(""),
                            StringDecoder.decrypt(""),
                            dynamicTitle = wallPaperBean?.id.toString()
                        )
                    )
                    tvHintInfo.text = StringDecoder.decrypt("")
                }
                it == LockViewState.ERROR_DRAW_LINE_FOR_SECOND -> { //第二次绘制出错
                    AnalyticsHelper.track2(
                        StringDecoder.decrypt(""),
                        AnalyticsHelper.buildParams(
                            StringDecoder.decrypt(""),
                            StringDecoder.decrypt(""),
                            StringDecoder.decrypt(""),
                            StringDecoder.decrypt(""),
                            dynamicTitle = wallPaperBean?.id.toString()
                        )
                    )
                    tvHintInfo.text = StringDecoder.decrypt("")
                }
                // Posts a `RefreshEvent` so any subscribers refresh after the grid text changes.
                it == LockViewState.CELL_TEXT_CHANGE -> { //九宫格文字有改变
                    EventBus.getDefault().post(RefreshEvent())
                }
                it == LockViewState.CLICK_TEXT_CELL -> { //点击了九宫格文本
                    AnalyticsHelper.track2(
                        StringDecoder.decrypt(""),
                        AnalyticsHelper.buildParams(
                            StringDecoder.decrypt(""),
                            StringDecoder.decrypt(""),
                            StringDecoder.decrypt(""),
                            StringDecoder.decrypt(""),
                            dynamicTitle = wallPaperBean?.id.toString(),
                            source = TextLockManager.resolvePageTag(lockTextId)
                        )
                    )
                }
            }
        }
        tvAddApp.setOnClickListener {
            AnalyticsHelper.track2(
                StringDecoder.decrypt(""),
                AnalyticsHelper.buildParams(
                    StringDecoder.decrypt(""),
                    StringDecoder.decrypt(""),
                    StringDecoder.decrypt(""),
                    StringDecoder.decrypt(""),
                    dynamicTitle = wallPaperBean?.id.toString(),
                    source = TextLockManager.resolvePageTag(lockTextId)
                )
            )
            showSelectAppDialog()
        }

        // Setting `isChecked` in `restoreState` also fires this listener whenever the value
        // actually changes, which triggers the analytics call and the manager call too.
        cbTextLockVoice.setOnCheckedChangeListener { buttonView, isChecked ->
            AnalyticsHelper.track2(
                StringDecoder.decrypt(""),
                AnalyticsHelper.buildParams(
                    StringDecoder.decrypt(""),
                    StringDecoder.decrypt(""),
                    StringDecoder.decrypt(""),
                    StringDecoder.decrypt(""),
                    dynamicTitle = wallPaperBean?.id.toString(),
                    source = TextLockManager.resolvePageTag(lockTextId)
                )
            )
            val textLockManager = TextLockManager
            // Checked calls `markDismissFlag`. Unchecked calls `disableTextLockEnabled`, which is
            // the flag `startSetFlow` checks first.
            if (isChecked) {
                textLockManager.markDismissFlag()
            } else {
                textLockManager.disableTextLockEnabled()
            }
        }
        cbTextLockHome.setOnCheckedChangeListener { buttonView, isChecked ->
        }
    }

    /**
     * The lock is saved only after the dialog invokes its callback. Later calls in the same cycle
     * save directly.
     */
    private fun handleSetPwdOrLock() {
        if (!pwdProtectSet) {
            showSetPwdProtectDialog(){
                pwdProtectSet = true
                setTextLock()
            }
        } else {
            setTextLock()
        }
    }

    /**
     * `ol` runs only when `PwdProtectDialog` invokes its own callback.
     */
    private fun showSetPwdProtectDialog(ol: () -> Unit) {
        DialogHelper.DialogBuilder(context).setContent(
            PwdProtectDialog(context){
                ol.invoke()
            }
        ).show()
    }

    /**
     * A loading indicator covers the wait and is dismissed on load or on failure. Both close and
     * failure continue the flow, but only close sets `lineDrawnFirst`, so after a failure the next
     * tap runs both ads again.
     */
    private fun loadInterstitialAd(ol: () -> Unit) {

        activity?.let {

            AppConfigManager.showLoading(StringDecoder.decrypt(""), 1)
            AdPresenter.Builder(AdTag.AD_44024).withForceShow().withListener(object : AdListener3() {
                override fun onAdClosed(presenter: AdPresenter) {
                    AnalyticsHelper.track2(
                        StringDecoder.decrypt(""),
                        AnalyticsHelper.buildParams(
                            StringDecoder.decrypt(""),
                            StringDecoder.decrypt(""),
                            StringDecoder.decrypt(""),
                            StringDecoder.decrypt(""),
                            StringDecoder.decrypt(""),
                            StringDecoder.decrypt("")
                        )
                    )
                    // Recorded before continuing, so a later tap does not show the ads again.
                    lineDrawnFirst = true
                    ol.invoke()
                }

                override fun onAdLoaded(presenter: AdPresenter) {
                    AppConfigManager.dismissLoading()
                }

                override fun onAdFailed(presenter: AdPresenter) {
                    AppConfigManager.dismissLoading()
                    // A failed ad does not block the user from setting the lock.
                    ol.invoke()
                }

                override fun onAdShowed(presenter: AdPresenter) {
                    super.onAdShowed(presenter)
                    AnalyticsHelper.track2(
                        StringDecoder.decrypt(""),
                        AnalyticsHelper.buildParams(
                            StringDecoder.decrypt(""),
                            StringDecoder.decrypt(""),
                            tag = StringDecoder.decrypt(""),
                            model = StringDecoder.decrypt(""),
                            dynamicTitle = StringDecoder.decrypt("")
                        )
                    )
                }
            }).build().show(it)
        }

    }

    /**
     * This is the counterpart of the disabled, greyed state that `showDrawLineHint` sets.
     */
    private fun enableSetButton() {
        tvSet.setBackgroundResource(R.drawable.bg_common_button_c24)
        tvSet.isClickable = true
    }

    /**
     * When saving completes, `resetState` puts the grid back in INPUT_TEXT mode and clears all
     * progress flags.
     */
    private fun setTextLock() {

        TextLockManager.setTextLock(activity, wallPaperBean) {
            resetState()
        }
    }

    // 已设置过文字锁时直接设置，否则按划线进度推进流程
    private fun startSetFlow() {
        // If the text lock is already enabled, the current grid is saved without any drawing.
        if (TextLockManager.isTextLockEnabled()) {
            setTextLock()
            return
        }
        if (!secondDraw) {
            // Only a tap in INPUT_TEXT mode advances to drawing. In any other mode before the
            // second draw, the tap only prints.
            if (textLockView.curMode == LockViewMode.INPUT_TEXT) {
                showLottieGuide()
                showDrawLineHint()
            } else {
                println(StringDecoder.decrypt(""))
            }
        } else {
            handleSetPwdOrLock()
        }
    }

    /**
     * Greys out and disables `tvSet` while the user draws, so the flow cannot be restarted in the
     * middle of a draw.
     */
    fun showDrawLineHint() {
        tvHintInfo.text = StringDecoder.decrypt("")
        textLockView.setMode(LockViewMode.DRAW_LINE)
        tvSet.setBackgroundResource(R.drawable.bg_c4c4c4_c24)
        tvSet.isClickable = false
    }

    /**
     * The guide shows only while the auto-lock flag is off. `enableAutoLock` then turns the flag
     * on, so later calls skip the guide.
     */
    private fun showLottieGuide() {
        val isAutoLockEnabled = TextLockManager.isAutoLockEnabled()
        if (!isAutoLockEnabled) {
            lav.visibility = View.VISIBLE
            TextLockManager.enableAutoLock()
        }
    }

    /**
     * The callback runs only when `activity` is set. Action type 11 and the bean go along with the
     * verify ad.
     */
    private fun showVerifyAd(ol: () -> Unit) {
        activity?.let {
            WallPaperModuleHelper.showVerifyAd(
                it,
                EventHelper().apply {
                    bean = wallPaperBean
                    actionType = 11
                    fromPage = StringDecoder.decrypt("")
                }
            ) {
                ol.invoke()
            }
        }

    }

    /**
     * The dialog returns the chosen app list, which is stored and announced with a `RefreshEvent`.
     * This view's own icon row updates through `refreshAppList` when `restoreState` runs.
     */
    private fun showSelectAppDialog() {
        DialogHelper.DialogBuilder(context).setContent(
            TextLockSelectAppDialog(context, PageTag.DYNAMIC_DETAIL) { list ->
                TextLockManager.setLockedApps(list)
                EventBus.getDefault().post(RefreshEvent())
            }
        ).show()
    }

    /**
     * On each ACTION_DOWN in DRAW_LINE or CLOSE mode, the parent is asked not to intercept, so
     * scrolling containers do not steal the drawing gesture. In INPUT_TEXT mode the parent may
     * still intercept.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (ev?.action == MotionEvent.ACTION_DOWN) {
            if (textLockView.curMode == LockViewMode.DRAW_LINE || textLockView.curMode == LockViewMode.CLOSE) {
                parent.requestDisallowInterceptTouchEvent(true)//阻止父容器拦截事件
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    fun setWallPaperBean(wallPaperBean: WallPaperBean?): LockView {
        this.wallPaperBean = wallPaperBean
        return this
    }

    /**
     * Clears all flow flags, returns the grid to INPUT_TEXT mode with `tvSet` enabled, then
     * reloads the saved settings.
     */
    fun resetState() {
        lineDrawnFirst = false
        secondDraw = false
        pwdProtectSet = false
        tvHintInfo.text = StringDecoder.decrypt("")
        textLockView.setMode(LockViewMode.INPUT_TEXT)
        enableSetButton()
        restoreState()
    }

    /**
     * Reloads the app row, the checkbox and the grid without touching the flow flags or the grid
     * mode.
     */
    fun restoreState() {
        refreshAppList()
        cbTextLockVoice.isChecked = TextLockManager.isDismissFlagSet()
        textLockView.resetState()
    }

    /**
     * A null list leaves the adapter unchanged. With 5 apps the first 3 are shown and `tv1` is
     * visible. With 3 or fewer, all are shown and `tv1` is INVISIBLE, so it still keeps its layout
     * space.
     */
    private fun refreshAppList() {
        val list = TextLockManager.getLockedApps()
        if (list == null) {
            return
        }
        if (list.size > 3) {
            val take = list.slice(0 until 3)
            appIconAdapter.setList(ArrayList(take))
            tv1.visibility = View.VISIBLE
        } else {
            appIconAdapter.setList(list)
            tv1.visibility = View.INVISIBLE
        }
    }
    /**
     * This is the text id passed to `resolvePageTag` as the analytics source.
     */
    fun setLockTextId(lockTextId: String?): LockView {
        this.lockTextId = lockTextId
        return this
    }
    /**
     * Required for both ad steps and the `DetailActivity` check in the `tvSet` handler.
     */
    fun setActivity(activity: Activity?): LockView {
        this.activity = activity
        return this
    }
}
