/*
 * Sits behind the wallpaper detail screens. It counts sets and free chances in SharedPreferences
 * through SPUtils, and it gates an action behind VIP status, a single-pay dialog, a VIP dialog or
 * an ad. It also applies live and static wallpapers through WallpaperManager, builds cache and
 * external file paths, and shows the post-set success dialogs and reports. A typical set runs
 * checkVipOrAd, then a download or path check, then applyVideoWallpaper or setWallpaperStatic,
 * then handleSetSuccess, which counts, reports and opens the success dialog whose callback posts
 * EventBus messages. State shared between calls lives in the object's vars and in preference keys;
 * the lower half is one-line aliases that forward to these core methods.
 */
package com.dalritro.pipi.wallpaper.detail

import android.app.Activity
import android.app.WallpaperManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.net.Uri
import android.os.Build
import android.view.View
import android.widget.RelativeLayout
import androidx.annotation.RequiresApi
import androidx.fragment.app.FragmentActivity
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.RomUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.UriUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lxj.xpopup.core.BasePopupView
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.assorted.AssortedWallpaperActivity
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.base.WallpaperEnumType
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.bean.BaseBean
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.core.VideoWallpaperService
import com.dalritro.pipi.wallpaper.decorate.DecorateDetailActivity
import com.dalritro.pipi.wallpaper.detail.activity.DetailActivity
import com.dalritro.pipi.wallpaper.detail.elment.SetSuccessRecommendDialog
import com.dalritro.pipi.wallpaper.detail.elment.SettingSuccessful4DecorateDialog
import com.dalritro.pipi.wallpaper.detail.elment.SettingSuccessfulDialog
import com.dalritro.pipi.wallpaper.detail.elment.ShareDialog
import com.dalritro.pipi.wallpaper.detail.elment.SupportAuthorDialog
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.bean.LocalPathBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.make.dialog.MakeWallpaperSetUpDialog
import com.dalritro.pipi.wallpaper.make.dialog.SetUpDialogType
import com.dalritro.pipi.wallpaper.qrcode.list.bean.QRCodeWpBean
import com.dalritro.pipi.wallpaper.theme.ThemeBean
import com.dalritro.pipi.wallpaper.theme.ThemeDetailAct
import com.dalritro.pipi.wallpaper.video_community.VideoCommunityBean
import com.dalritro.pipi.wallpaper.vip.FreeVipHelper
import com.dalritro.pipi.wallpaper.vip.dialog.NewOpenVipDialog
import com.dalritro.pipi.wallpaper.vip.dialog.SinglePayDialog
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.lang.ref.WeakReference
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import unnamed.AdCallback
import unnamed.ApiCallbacks
import unnamed.AdContainer
import unnamed.AdEvent
import unnamed.AdSwitchManager
import unnamed.AnalyticsHelper
import unnamed.DialogHelper
import unnamed.EventCallback
import unnamed.EventTracker
import unnamed.ExecItem
import unnamed.ExecutionCallback
import unnamed.InterstitialAdHelper
import unnamed.PayCallback
import unnamed.PermissionTracker
import unnamed.PopCounter
import unnamed.SetSuccessMessage
import unnamed.StatsTracker
import unnamed.SetSuccessRecommendClickCallback
import unnamed.StringDecoder
import unnamed.Tag2
import unnamed.TagHolder
import unnamed.TypeResolver
import unnamed.WallpaperListState

object WallPaperModuleHelper {

    /**
     * Holds the flag passed to the latest playVideoWallpaper call; setLiveWallpaper and
     * applyVideoWallpaper leave it unchanged, and resetDetailState puts it back to false.
     */
    var isMotivationalDialog: Boolean = false

    /**
     * A weak reference, so holding it here does not keep a closed popup alive; it is null until
     * setCurrentDialog runs, and its referent can be cleared at any time.
     */
    var popupReference: WeakReference<BasePopupView>? = null

    var pendingValue: String = ""


    /**
     * The order matters: recordTypeCount runs before the dialog is shown, so postSetSuccessEvent,
     * which runs later from the dialog callback, sees the count that includes this set. For
     * example, the first video set raises VideoWallpaper from 0 to 1 and takes the tip branch. zl
     * only reaches the decorate success dialog.
     */
    fun handleSetSuccess(
        activity: Activity, scene: SetSuccessScene, ol: ExecItem? = null,
        tag: PageTag = PageTag.UNKNOWN, zl: (Int) -> Unit = {}
    ) {
        recordTypeCount(scene.code)
        maybeReset(scene)
        handleExecAction(scene, ol)
        showSettingSuccess(activity, scene, ol, tag, zl)
    }

    fun saveFlag(b: Boolean) {
        // Stores the flag under a decoded key; it is read back through whatever getter uses the
        // same key.
        SPUtils.getInstance().put(StringDecoder.decode(""), b)
    }

    val detainFlag
        get() = SPUtils.getInstance().getBoolean(StringDecoder.decode(""), true)

    /**
     * Adds a signed delta to a stored counter that starts at 0, for example 2 + 3 = 5 or 1 + (-1)
     * = 0. It logs the old value, the delta and the new value. It does not clamp, so
     * refreshAfterDownload checks that the count is positive before it passes -1.
     */
    fun recordPlayCount(i: Int) {
        val count = SPUtils.getInstance().getInt(StringDecoder.decode(""), 0)
        val i1 = count + i
        Tag.logWithArgs(
            StringDecoder.decode("") + count + StringDecoder.decode("") + i + StringDecoder.decode("") + i1
        )
        SPUtils.getInstance().put(StringDecoder.decode(""), i1)
    }

    /**
     * Parses a stored JSON string into a WallPaperBean; any parse exception is swallowed and the
     * result stays null, so callers must handle null for both a missing and a broken entry.
     */
    fun readSavedWallpaper(): WallPaperBean? {
        var bean: WallPaperBean? = null
        try {
            bean = GsonUtils.fromJson(
                SPUtils.getInstance().getString(StringDecoder.decode("")),
                WallPaperBean::class.java
            )
        } catch (e: Exception) {
            // 解析失败时返回 null
        }
        return bean
    }

    /**
     * The default used when nothing is stored depends on the mode: 1 under IAA and 0 otherwise. So
     * with no stored value the answer is true under IAA and false in every other mode; once a
     * value is stored, any nonzero value means true.
     */
    fun isSetupTodayAllowed(): Boolean {
        val def: Int
        if (AdSwitchManager.isIaa()) {
            def = 1
        } else {
            AdSwitchManager.isIap()
            def = 0
        }
        return SPUtils.getInstance().getInt(StringDecoder.decode(""), def) != 0
    }

    fun incrementLaunchCounter() {
        // Reads the count with a default of 0 and writes it back plus one, so the first call
        // stores 1.
        val count = SPUtils.getInstance().getInt(StringDecoder.decode(""), 0) + 1
        SPUtils.getInstance().put(StringDecoder.decode(""), count)
    }

    fun getStoredCount(): Int {
        return SPUtils.getInstance().getInt(StringDecoder.decode(""), 0)
    }

    /**
     * Despite its name, this lowers the counter by one and stops at zero; it does nothing when
     * shouldSkipCountDown is true. A missing key is read as 1, so the first call on a fresh
     * install stores 0. A stored 3 becomes 2, and a stored 0 stays 0.
     */
    fun resetPlayCount() {
        if (AdSwitchManager.shouldSkipCountDown()) {
            return
        }
        val count = SPUtils.getInstance().getInt(StringDecoder.decode(""), 1)
        if (count > 0) {
            SPUtils.getInstance().put(StringDecoder.decode(""), count - 1)
        }
    }


    /**
     * Keeps a per-type set counter and a running total under AllWallpaper. A video set moves
     * VideoWallpaper from 0 to 1 and AllWallpaper from, say, 4 to 5. A scene whose code resolves
     * to AllWallpaper itself is counted once, because of the inequality check.
     */
    private fun recordTypeCount(code: Int) {
        val wallpaperEnumType = TypeResolver.fromCode(code)
        val i = getTypeCount(wallpaperEnumType) + 1

        // 当前类型的设置次数
        SPUtils.getInstance().put(typeCountKey(wallpaperEnumType), i)
        val allType = WallpaperEnumType.AllWallpaper
        if (wallpaperEnumType != allType) {
            val i2 = getTypeCount(allType) + 1
            // 同时累加到全部类型的设置次数
            SPUtils.getInstance().put(typeCountKey(allType), i2)
        }
    }

    private fun maybeReset(scene: SetSuccessScene) {
        // Touch-wallpaper sets never use up a chance; every other scene goes through
        // resetPlayCount.
        if (scene == SetSuccessScene.TOUCH_WALLPAPER) return
        resetPlayCount()
    }

    /**
     * Reports only when an ExecItem is given. Dynamic and static sets report scene 3 with the
     * item's execId through reportSetEvent, the 3D scene goes through reportEventCallback instead,
     * and other scenes report nothing here. Both callbacks are empty, so the report result is
     * ignored.
     */
    private fun handleExecAction(scene: SetSuccessScene, ol: ExecItem? = null) {
        if (ol == null) return

        if (scene == SetSuccessScene.DYNAMIC_WALLPAPER || scene == SetSuccessScene.STATIC_WALLPAPER) {
            // 设置动态或者静态壁纸事件
            reportSetEvent(3, ol.execId.toInt(), callback = ExecutionCallback { })
            return
        }
        if (scene == SetSuccessScene.WALLPAPER_3D) {
            // 3D壁纸设置事件
            reportEventCallback(ol.execId.toInt(), ExecutionCallback { })
        }
    }

    fun showSettingSuccess(
        activity: Activity, scene: SetSuccessScene,
        ol: ExecItem?, tag: PageTag = PageTag.UNKNOWN, zl: (Int) -> Unit = {}
    ) {
        // The page report goes out before any routing, so it is sent even when the assorted screen
        // replaces the dialog.
        reportSetSuccessPage(scene, ol, tag)
        // A dynamic set whose item the assorted screen claims opens that screen instead of a
        // success dialog, and postSetSuccessEvent is then never reached.
        if (scene == SetSuccessScene.DYNAMIC_WALLPAPER && AssortedWallpaperActivity.isAssortedAd(ol)) {
            AssortedWallpaperActivity.start(activity, ol)
            return
        }
        if (scene == SetSuccessScene.DECORATE_WALLPAPER) {
            // Both success dialogs are non-cancelable; only the generic one is given the callback
            // that posts the follow-up events.
            DialogHelper.Builder(activity)
                .setCancelable(false)
                .setDialog(SettingSuccessful4DecorateDialog(activity, scene, ol, zl))
                .show()
        } else {
            DialogHelper.Builder(activity)
                .setCancelable(false)
                .setDialog(SettingSuccessfulDialog(activity, scene, { postSetSuccessEvent(activity, scene, ol) }, ol))
                .show()
        }
    }

    /**
     * 设置成功弹窗回调后，按场景发送事件
     */
    private fun postSetSuccessEvent(activity: Activity, scene: SetSuccessScene, ol: ExecItem?) {
        // Multiclass sets end here without a log or any EventBus message.
        if (scene == SetSuccessScene.MULTICLASS_WALLPAPER) {
            return
        }
        Tag.log(StringDecoder.decode("") + scene.info)
        when (scene) {
            SetSuccessScene.DYNAMIC_WALLPAPER -> {
                val type = WallpaperEnumType.VideoWallpaper
                // Reads the counter already raised by recordTypeCount. For a user who is not
                // logged in, the first video set (count 1) posts Tag2 through showVideoSetupTip,
                // the second (count 2) posts TagHolder, and the third and later post
                // SetSuccessMessage. Logged-in users get SetSuccessMessage on every dynamic set.
                if (getTypeCount(type) == 1 && !AdSwitchManager.isLoggedIn()) {
                    showVideoSetupTip(activity)
                } else if (getTypeCount(type) == 2 && !AdSwitchManager.isLoggedIn()) {
                    postTagHolder()
                } else {
                    EventBus.getDefault().post(SetSuccessMessage())
                }
            }

            SetSuccessScene.STATIC_WALLPAPER,
            SetSuccessScene.CHARGE_ANIM,
            SetSuccessScene.WALLPAPER_3D,
            SetSuccessScene.GRAVITY_WALLPAPER -> EventBus.getDefault().post(SetSuccessMessage())

            // Text-lock sets post the message built with 2, while the other listed scenes use the
            // no-argument form; every scene not listed posts nothing.
            SetSuccessScene.TEXT_LOCK -> EventBus.getDefault().post(SetSuccessMessage(2))

            else -> {}
        }
    }

    private fun reportSetSuccessPage(
        scene: SetSuccessScene,
        ol: ExecItem?,
        tag: PageTag
    ) {
        // With no ExecItem, the extra field is sent as an empty string; the page id comes from the
        // tag's info.
        val ext = ol?.execId ?: ""
        AnalyticsHelper.track2(
            StringDecoder.decode(""),
            AnalyticsHelper.buildParams(
                StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode(""), scene.info, ext, pageId = tag.info
            )
        )
    }

    /** 设置成功推荐条目被点击：先按场景展示广告，再打开推荐内容 */
    fun showRecommendDialog(activity: Activity, scene: SetSuccessScene, from: String, action: () -> Unit) {
        // Only forwards to showAdThenRun, so VIP users run the action at once and everyone else
        // runs it from the ad listener.
        showAdThenRun(activity, scene, from, action)
    }

    private fun showSetSuccessRecommendDialog(activity: Activity, scene: SetSuccessScene, ol: ExecItem?) {
        val builder = DialogHelper.Builder(activity).setCancelable(false)
        // Both casts are preconditions: activity must be a FragmentActivity and ol a non-null
        // BaseBean, or the cast throws before any dialog is shown.
        val dialog = SetSuccessRecommendDialog(activity as FragmentActivity, scene, ol as BaseBean)
        // The clicked entry's type string does two jobs: it picks the ad tag in showAdThenRun and
        // then the destination in routeSetSuccess.
        dialog.setSuccessRecommendClickCallback = SetSuccessRecommendClickCallback { clickedBean, type ->
            showAdThenRun(activity, scene, type) {
                routeSetSuccess(activity, clickedBean, scene, type)
            }
        }
        builder.setDialog(dialog).show()
    }

    /**
     * The string s selects the target screen. Each branch first checks the bean's runtime type and
     * returns without doing anything on a mismatch. Otherwise it closes every detail screen, so
     * the newly opened one is the only detail page left on the stack.
     */
    internal fun routeSetSuccess(activity: FragmentActivity, bean: BaseBean, scene: SetSuccessScene, s: String) {
        when (s) {
            StringDecoder.decode("") -> {
                if (bean !is WallPaperBean) return
                closeDetailActivities()
                DecorateDetailActivity.start(activity, bean, true)
            }

            StringDecoder.decode("") -> {
                if (bean !is ThemeBean) return
                closeDetailActivities()
                ThemeDetailAct.start(activity, bean.execId, true)
            }

            StringDecoder.decode(""), StringDecoder.decode("") -> {
                if (bean is WallPaperBean) {
                    // The third branch covers two strings, and s decides the page tag, the from
                    // array and the source scene, all independently. The bean is wrapped in a
                    // one-item list that opens at position 0.
                    val tag = if (s == StringDecoder.decode("")) {
                        PageTag.TEXT_LOCK_LIST_VIEW
                    } else {
                        PageTag.UNKNOWN
                    }
                    closeDetailActivities()
                    DetailPresenter.start(
                        activity = activity,
                        state = WallpaperListState(arrayListOf(bean), 0),
                        position = 0,
                        pageTag = tag,
                        from = if (s == StringDecoder.decode("")) {
                            intArrayOf(0)
                        } else if (s == StringDecoder.decode("")) {
                            intArrayOf(1)
                        } else {
                            null
                        },
                        sourceType = if (s == StringDecoder.decode("")) {
                            DetailPresenter.TargetScene.SET_TEXT_LOCK
                        } else {
                            DetailPresenter.TargetScene.COMMON
                        }
                    )
                }
            }
        }
    }

    /**
     * Checks run in a fixed order, and the first that applies answers. Any VIP gets onSuccess(0).
     * A bean that FreeVipHelper reports unlocked gets onSuccess(0). Premium access gets
     * onNeedPay(0) if AdManager wants an ad, otherwise onSuccess(0). A user on IAA who is not
     * logged in, with a VIP-feature bean locked for purchase, gets the single-pay dialog. Everyone
     * else goes through checkVipAndPay.
     */
    fun checkVipOrAd(activity: Activity, helper: EventHelper, ik: PayCallback<Int, Int>) {
        val bean = helper.bean
        val actionType = helper.actionType
        if (AdSwitchManager.isAnyVip()) {
            ik.onSuccess(0)
            return
        }
        if (bean is BaseBean && FreeVipHelper.isBeanUnlocked(bean)) {
            ik.onSuccess(0)
            return
        }
        if (AdSwitchManager.hasPremiumAccess()) {
            if (AdManager.shouldShowAd()) {
                ik.onNeedPay(0)
            } else {
                ik.onSuccess(0)
            }
            return
        }

        // The is-check doubles as a smart cast, so FreeVipHelper receives the bean as a BaseBean.
        if (AdSwitchManager.isIaa() && !AdSwitchManager.isLoggedIn() && bean != null && bean.execVipFeatures == 1
            && bean is BaseBean && FreeVipHelper.isLockedForPurchase(bean)
        ) {
            // 单笔付费弹窗
            showSinglePay(activity, helper, ik)
        } else {
            checkVipAndPay(activity, helper, ik)
        }
    }

    fun checkVipOrOpenVip(activity: Activity, helper: EventHelper, ik: PayCallback<Int, Int>) {
        if (AdSwitchManager.isAnyVip()) {
            ik.onSuccess(0)
            return
        }
        checkVipAndPay(activity, helper, ik)
    }

    /**
     * A bean that FreeVipHelper lets play for free passes at once. A VIP-feature bean
     * (execVipFeatures == 1) opens the VIP dialog whether or not the user is logged in, and the
     * dialog's Int result goes to onNeedPay. A logged-in user with any other bean gets
     * onNeedPay(0) directly.
     */
    private fun checkVipAndPay(
        activity: Activity,
        helper: EventHelper,
        ik: PayCallback<Int, Int>
    ) {
        val bean = helper.bean
        val actionType = helper.actionType
        if (bean != null && FreeVipHelper.isSupportedBeanType(actionType)
            && FreeVipHelper.canPlay(bean.execId)
        ) {
            ik.onSuccess(0)
            return
        }

        if (AdSwitchManager.isLoggedIn()) {
            if (bean != null && bean.execVipFeatures == 1) {
                showOpenVip(activity, helper) { ik.onNeedPay(it) }
            } else {
                ik.onNeedPay(0)
            }
        } else if (bean != null && bean.execVipFeatures == 1) {
            showOpenVip(activity, helper) { ik.onNeedPay(it) }
        } else {
            // For a user who is not logged in, on IAP, whose bean has no VIP feature, the VIP
            // dialog is offered once per counted key. The count is raised right after the dialog
            // is shown rather than when it closes, so the next call falls through to onNeedPay(0).
            // On IAP, a count of 0 shows the dialog and a count of 1 skips it.
            if (AdSwitchManager.isIap()) {
                // 弹窗次数不足一次时先弹出VIP弹窗
                if (PopCounter.getPopCount(StringDecoder.decode("")) < 1) {
                    // The flag on the helper is cleared before the dialog is built, so the dialog
                    // reads the updated value.
                    helper.isDetain4DetailVip = false
                    showOpenVip(activity, helper) {
                        ik.onNeedPay(0)
                    }
                    PopCounter.incrementPopCount(StringDecoder.decode(""))
                    return
                }
            }
            ik.onNeedPay(0)
        }
    }

    /**
     * VIP users run ol immediately. Everyone else gets a force-shown ad whose tag depends on s,
     * and any string that matches none of the four cases falls back to AD_44033. The stats call is
     * made before the ad is built.
     */
    private fun showAdThenRun(activity: Activity, scene: SetSuccessScene, s: String, ol: () -> Unit) {
        if (AdSwitchManager.isAnyVip()) {
            ol.invoke()
            return
        }
        val adTag: AdTag = when (s) {
            StringDecoder.decode("") -> AdTag.AD_44031
            StringDecoder.decode("") -> AdTag.AD_44032
            StringDecoder.decode("") -> AdTag.AD_44034
            StringDecoder.decode("") -> AdTag.AD_44033
            else -> AdTag.AD_44033
        }

        StatsTracker.track()
        AdEvent.AdLoaderBuilder(adTag)
            .withForceShow()
            .withContainer(AdContainer())
            .withListener { ol.invoke() }
            .build()
            .show(activity)
    }

    /**
     * Logs and posts a Tag2 event for EventBus subscribers; the activity is not used here.
     */
    private fun showVideoSetupTip(activity: Activity) {
        Tag.log(StringDecoder.decode(""))

        EventBus.getDefault().post(Tag2())
    }

    /**
     * Logs and posts a TagHolder event for EventBus subscribers; it is chosen on a user's second
     * video set.
     */
    private fun postTagHolder() {
        Tag.log(StringDecoder.decode(""))
        EventBus.getDefault().post(TagHolder())
    }

    /**
     * 显示单笔付款弹窗
     * @param activity 当前Activity实例
     * @param helper 事件辅助工具类
     * @param ik 支付结果回调
     */
    private fun showSinglePay(activity: Activity, helper: EventHelper, ik: PayCallback<Int, Int>) {
        val builder = DialogHelper.Builder(activity).setCancelable(false)
        val dialog = SinglePayDialog(activity, SinglePayDialog.Scene.WALLPAPER, helper, ik)
        // Falling out of the single-pay dialog goes straight to checkVipAndPay, not back to
        // checkVipOrAd, so the single-pay check is not repeated and the dialog cannot reopen
        // itself.
        dialog.setCallback {
            checkVipAndPay(activity, helper, ik)
        }
        builder.setDialog(dialog).show()
    }

    /**
     * 显示开通VIP弹窗
     * @param activity 当前Activity实例
     * @param helper 事件辅助工具类
     * @param zl 弹窗结果回调
     */
    private fun showOpenVip(
        activity: Activity,
        helper: EventHelper,
        zl: (Int) -> Unit
    ) {
        val builder = DialogHelper.Builder(activity).setCancelable(false)
        val vipBuilder = NewOpenVipDialog.Builder(activity)
        vipBuilder.setEventHelper(helper)
        // The VIP dialog's Int result is passed on unchanged; callers in this object send it to
        // onNeedPay.
        vipBuilder.setCallback { zl(it) }
        builder.setDialog(vipBuilder.build()).show()
    }

    /**
     * Finishes every running instance of the three detail screens, so a route from a success
     * dialog does not stack a new detail page on top of an old one.
     */
    private fun closeDetailActivities() {
        ActivityUtils.finishActivity(DetailActivity::class.java)
        ActivityUtils.finishActivity(DecorateDetailActivity::class.java)
        ActivityUtils.finishActivity(ThemeDetailAct::class.java)
    }

    fun reportCounts(
        cur: Int,
        base: Int,
        count: Int = 0
    ) {
        // Packs the three counters into one JSON body for reportLaunch; count defaults to 0, and
        // the response is ignored.
        val json = JSONObject()
        json.put(StringDecoder.decode(""), cur)
        json.put(StringDecoder.decode(""), base)
        json.put(StringDecoder.decode(""), count)
        EventTracker().reportLaunch(json) { }
    }

    /**
     * The millisecond timestamp keeps successive files for the same QR wallpaper apart. For
     * example, id 7 and ext png give <dir>/7_<millis>.png under the cache path that
     * cacheDirSeparatorD builds.
     */
    fun qrCodeFilePathWithExt(context: Context, wpBean: QRCodeWpBean, ext: String): String {
        val time = System.currentTimeMillis()
        return cacheDirSeparatorD(context) + File.separator + wpBean.id + "_" + time + "." + ext
    }

    fun downloadWallpaperAndRecord(activity: Activity, position: Int, bean: WallPaperBean) {
        // The download starts only from the report's callback, so it waits for the scene-2 report
        // to answer.
        reportSetEvent(2, bean.id, callback = ExecutionCallback { downloadAndSet(activity, bean, position) })
    }

    /**
     * With a holder, its rlProgress view is shown while the download runs and hidden when it
     * finishes; without a holder, there is no progress UI. The position is passed on as
     * playVideoWallpaper's request code.
     */
    fun downloadAndSet(activity: Activity, data: WallPaperBean, position: Int = 0, holder: BaseViewHolder? = null) {
        val root = holder?.itemView?.findViewById<RelativeLayout>(R.id.rlProgress)
        root?.visibility = View.VISIBLE
        DownloadHelper.downloadWallpaper(activity, data, { downloaded ->
            holder?.itemView?.findViewById<RelativeLayout>(R.id.rlProgress)?.visibility = View.GONE
            playVideoWallpaper(downloaded, activity, position)
        }, position)
    }

    fun qrCodeFilePath(context: Context, wpBean: QRCodeWpBean, ext: String): String {
        val time = System.currentTimeMillis()
        // Same naming scheme as qrCodeFilePathWithExt, but rooted in the external files directory
        // instead of the cache.
        return externalFilesPath(context) + File.separator + wpBean.id + "_" + time + "." + ext
    }

    private fun externalFilesPath(context: Context): String {
        // If getExternalFilesDir returns null, null + "" gives the text null, so the returned path
        // starts with that text instead of a directory.
        return context.getExternalFilesDir(StringDecoder.decode(""))?.absolutePath + ""
    }

    private fun wallpaperFilesDir(context: Context): String {
        return context.getExternalFilesDir(StringDecoder.decode(""))?.absolutePath + ""
    }

    private fun extensionFilesDir(context: Context): String {
        return context.getExternalFilesDir(StringDecoder.decode(""))?.absolutePath + ""
    }

    /**
     * Builds externalCache/<seg>/<seg><str>/<seg><year><seg>. If externalCacheDir is null,
     * StringBuilder appends the text null in its place.
     */
    fun cachePathFor(
        context: Context,
        str: String,
        year: String
    ): String {
        val builder = StringBuilder()
        builder.append(context.externalCacheDir?.absolutePath)
        builder.append(File.separator)
        builder.append(StringDecoder.decode(""))
        builder.append(File.separator)
        builder.append(StringDecoder.decode(""))
        builder.append(str)
        builder.append(File.separator)
        builder.append(StringDecoder.decode(""))
        builder.append(year)
        builder.append(StringDecoder.decode(""))
        return builder.toString()
    }

    /**
     * These four builders differ only in their decoded segment. Each resolves the cache directory
     * from MainApplication.currentApp and ends with a separator, so callers append only a file
     * name. A missing app or cache directory becomes the text null in the path.
     */
    fun cacheDirSeparatorA(): String {
        val st = StringBuilder()
        val application = MainApplication.currentApp
        st.append(application?.applicationContext?.externalCacheDir?.absolutePath)
        st.append(File.separator)
        st.append(StringDecoder.decode(""))
        st.append(File.separator)
        return st.toString()
    }

    fun cacheDirSeparatorB(): String {
        val st = StringBuilder()
        val application = MainApplication.currentApp
        st.append(application?.applicationContext?.externalCacheDir?.absolutePath)
        st.append(File.separator)
        st.append(StringDecoder.decode(""))
        st.append(File.separator)
        return st.toString()
    }

    fun cacheDirSeparatorE(): String {
        val string = StringBuilder()
        val application = MainApplication.currentApp
        string.append(application?.applicationContext?.externalCacheDir?.absolutePath)
        string.append(File.separator)
        string.append(StringDecoder.decode(""))
        string.append(File.separator)
        return string.toString()
    }

    fun cacheDirSeparatorF(): String {
        val string = StringBuilder()
        val application = MainApplication.currentApp
        string.append(application?.applicationContext?.externalCacheDir?.absolutePath)
        string.append(File.separator)
        string.append(StringDecoder.decode(""))
        string.append(File.separator)
        return string.toString()
    }

    /**
     * Ends without a trailing separator; cacheDir and cacheFilePath add one themselves.
     */
    fun cacheSubDir(context: Context): String {
        val string = StringBuilder()
        string.append(context.externalCacheDir?.absolutePath)
        string.append(File.separator)
        string.append(StringDecoder.decode(""))
        return string.toString()
    }

    fun cacheFilePath(context: Context, bean: WallPaperBean): String {
        return cacheSubDir(context) + File.separator + bean.id + StringDecoder.decode("")
    }

    /**
     * Names the file after the community bean's videoId, not an id field, inside its own cache
     * subfolder.
     */
    fun videoCommunityFilePath(context: Context, bean: VideoCommunityBean): String {
        val string = StringBuilder()
        string.append(context.externalCacheDir?.absolutePath)
        string.append(File.separator)
        string.append(StringDecoder.decode(""))
        string.append(File.separator)
        string.append(bean.videoId)
        string.append(StringDecoder.decode(""))
        return string.toString()
    }

    /**
     * Two nested segments with no trailing separator; getLocalBasePath appends the separator.
     */
    fun nestedCacheDir(context: Context): String {
        val string = StringBuilder()
        string.append(context.externalCacheDir?.absolutePath)
        string.append(File.separator)
        string.append(StringDecoder.decode(""))
        string.append(File.separator)
        string.append(StringDecoder.decode(""))
        return string.toString()
    }

    /**
     * Same shape as nestedCacheDir with its own segments; getRemoteBasePath and
     * qrCodeFilePathWithExt build on it.
     */
    fun cacheDirSeparatorD(context: Context): String {
        val string = StringBuilder()
        string.append(context.externalCacheDir?.absolutePath)
        string.append(File.separator)
        string.append(StringDecoder.decode(""))
        string.append(File.separator)
        string.append(StringDecoder.decode(""))
        return string.toString()
    }

    /**
     * The flags are checked in order. A user-made wallpaper is stored under its
     * userMakeWallpaperId with no suffix, even if make is also set. A made wallpaper gets the id
     * plus one suffix, and every other wallpaper gets the id plus another.
     */
    fun wallpaperFilePath(context: Context, bean: WallPaperBean): String {
        if (bean.userMakeWallpaper) {
            return wallpaperFilesDir(context) + File.separator + bean.userMakeWallpaperId
        }
        if (bean.make) {
            return wallpaperFilesDir(context) + File.separator + bean.id + StringDecoder.decode("")
        }
        return wallpaperFilesDir(context) + File.separator + bean.id + StringDecoder.decode("")
    }

    fun wallpaperFilePathWithExt(context: Context, bean: WallPaperBean, ext: String): String {
        if (bean.make) {
            // A made wallpaper gets an extra decoded segment between the id and ext; any other
            // wallpaper is simply id.ext.
            return extensionFilesDir(context) + File.separator + bean.id + StringDecoder.decode("") + ext
        }
        return extensionFilesDir(context) + File.separator + bean.id + "." + ext
    }

    /**
     * 播放视频壁纸
     *
     * @param data 视频壁纸数据
     * @param activity 当前Activity
     * @param requestCode 请求码
     * @param isMotivationalDialog 写入 isMotivationalDialog 标记
     */
    fun playVideoWallpaper(
        data: WallPaperBean,
        activity: Activity,
        requestCode: Int,
        isMotivationalDialog: Boolean = false
    ) {
        // The flag is written before the apply, so code that reads it during the picker round trip
        // sees this call's value.
        this.isMotivationalDialog = isMotivationalDialog
        applyVideoWallpaper(data, activity, requestCode)
    }

    fun applyVideoWallpaper(data: WallPaperBean, activity: Activity, requestCode: Int) {
        // Stops without any feedback when the local file is missing; on success, ensureLocalPath
        // has also saved the bean as JSON.
        if (!ensureLocalPath(activity, data)) {
            return
        }

        val vw = VideoWallpaperService
        vw.prepare()
        // If our service is already the live wallpaper, it switches in place and the system picker
        // is skipped, so no activity result comes back for requestCode.
        if (isVideoWallpaperActive(activity)) {
            vw.setToWallpaper(activity)
        } else {
            val intent = Intent(StringDecoder.decode(""))
            // The component extra names VideoWallpaperService, so the system screen opens on this
            // app's wallpaper.
            intent.putExtra(StringDecoder.decode(""), ComponentName(activity, VideoWallpaperService::class.java))
            try {
                PermissionTracker.reportGranted()
                InterstitialAdHelper.prepare(activity)
                activity.startActivityForResult(intent, requestCode)
            } catch (e: Exception) {
                e.printStackTrace()
                // If the launch throws, the exception is printed and the activity's result is set
                // to RESULT_OK.
                activity.setResult(Activity.RESULT_OK)
            }
        }
    }

    /**
     * 应用用户制作的壁纸（根据壁纸ID）
     *
     * @param activity 当前Activity
     * @param id 壁纸ID
     * @param requestCode 请求码
     */
    fun applyLocalWallpaper(activity: Activity, id: String, requestCode: Int) {
        // Setting userMakeWallpaper makes wallpaperFilePath use the given id as the bare file
        // name.
        val data = WallPaperBean()
        data.userMakeWallpaper = true
        data.userMakeWallpaperId = id
        applyVideoWallpaper(data, activity, requestCode)
    }

    private fun ensureLocalPath(context: Context, data: WallPaperBean): Boolean {
        // Uses the bean's own LocalPathBean, or builds one from wallpaperFilePath when there is
        // none.
        val lp = data.localPathBean ?: LocalPathBean(wallpaperFilePath(context, data))

        // Type 0 is checked as a file path and type 1 as a Uri string; any other type passes
        // without a check. The chosen path is written back into data, so a later call reuses it.
        if (lp.type == 0) {
            val file = File(lp.path)
            if (!file.exists()) {
                return false
            }
        } else if (lp.type == 1) {
            val file = UriUtils.uri2File(Uri.parse(lp.path))
            if (!file.exists()) {
                return false
            }
        }
        data.localPathBean = lp
        // 记录本次设置的壁纸数据
        val json = GsonUtils.toJson(data)
        SPUtils.getInstance().put(StringDecoder.decode(""), json)
        return true
    }

    fun isVideoWallpaperActive(context: Context?): Boolean {
        val wallpaperManager = WallpaperManager.getInstance(context)
        wallpaperManager ?: return false

        val wallpaperInfo = wallpaperManager.wallpaperInfo
        // A static wallpaper gives a null wallpaperInfo, so this returns true only while some live
        // wallpaper is set.
        wallpaperInfo ?: return false

        context ?: return false
        // Both the service class name and the package must match, compared ignoring case, so
        // another app's service with the same class name does not count.
        return VideoWallpaperService::class.java.name.equals(wallpaperInfo.serviceName, ignoreCase = true)
                && context.packageName.equals(wallpaperInfo.packageName, ignoreCase = true)
    }

    /**
     * Returns false only when the file is missing. A launched chooser also returns true, although
     * nothing has been applied yet, and an IOException from setStream propagates to the caller.
     * The crop rect always covers the full screen size that was suggested.
     */
    @RequiresApi(24)
    fun setWallpaperStatic(context: Context, filePath: String, type: SetupStaticWallpaperDialog.StaticWallpaperType): Boolean {
        val file = File(filePath)
        if (!file.exists()) {
            return false
        }
        val wManager = WallpaperManager.getInstance(context)

        val screenWidth = ScreenUtils.getScreenWidth()
        val screenHeight = ScreenUtils.getScreenHeight()
        wManager.suggestDesiredDimensions(screenWidth, screenHeight)
        val fis = FileInputStream(file)
        when (type) {
            SetupStaticWallpaperDialog.StaticWallpaperType.ALL -> {
                // On Xiaomi, both ALL and LOCK hand the file to the chooser instead of writing it.
                if (RomUtils.isXiaomi()) {
                    launchWallpaperChooser(context, filePath)
                } else {
                    if (RomUtils.isHuawei() || StringDecoder.decode("") == RomUtils.getRomInfo().name) {
                        // On Huawei and on the named ROM, the lock screen is written first, and
                        // then a recursive DESKTOP call opens the file again and writes the home
                        // screen. Other ROMs get both flags in one call.
                        wManager.setStream(fis, Rect(0, 0, screenWidth, screenHeight), false, WallpaperManager.FLAG_LOCK)
                        setWallpaperStatic(context, filePath, SetupStaticWallpaperDialog.StaticWallpaperType.DESKTOP)
                    } else {
                        wManager.setStream(fis, Rect(0, 0, screenWidth, screenHeight), false, WallpaperManager.FLAG_LOCK or WallpaperManager.FLAG_SYSTEM)
                    }
                }
            }

            SetupStaticWallpaperDialog.StaticWallpaperType.LOCK -> {
                if (RomUtils.isXiaomi()) {
                    launchWallpaperChooser(context, filePath)
                } else {
                    wManager.setStream(fis, Rect(0, 0, screenWidth, screenHeight), false, WallpaperManager.FLAG_LOCK)
                }
            }

            SetupStaticWallpaperDialog.StaticWallpaperType.DESKTOP -> {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    wManager.setStream(fis, Rect(0, 0, screenWidth, screenHeight), false, WallpaperManager.FLAG_SYSTEM)
                } else {
                    // Before API 24, setStream has no flags and sets the default wallpaper.
                    wManager.setStream(fis)
                }
            }

            else -> {}
        }
        return true
    }

    /**
     * pathType 0 reads a file path and 1 a Uri string. Any other value maps to File(""), which
     * does not exist, so the method returns false without touching the wallpaper. Only the home
     * screen is set.
     */
    fun setDesktopWallpaper(activity: Activity, path: String, pathType: Int = 0): Boolean {
        // pathType: 0 为文件路径，1 为 Uri 字符串
        val file = when (pathType) {
            0 -> File(path)
            1 -> UriUtils.uri2File(Uri.parse(path))
            else -> File("")
        }
        if (!file.exists()) {
            return false
        }
        val wManager = WallpaperManager.getInstance(activity)
        val screenWidth = ScreenUtils.getScreenWidth()
        val screenHeight = ScreenUtils.getScreenHeight()
        wManager.suggestDesiredDimensions(screenWidth, screenHeight)
        val fis = FileInputStream(file)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            wManager.setStream(fis, Rect(0, 0, screenWidth, screenHeight), false, WallpaperManager.FLAG_SYSTEM)
        } else {
            wManager.setStream(fis)
        }
        return true
    }

    @Throws(IOException::class)
    fun setMakeWallpaper(activity: Activity, path: String?) {
        // File(path) throws a NullPointerException for a null path, so the nullable parameter must
        // hold a value. The success and failure dialogs are the only feedback, and an IOException
        // from setStream propagates before the success dialog is shown.
        val file = File(path)
        if (file.exists()) {
            val wManager = WallpaperManager.getInstance(activity)
            val screenWidth = ScreenUtils.getScreenWidth()
            val screenHeight = ScreenUtils.getScreenHeight()
            wManager.suggestDesiredDimensions(screenWidth, screenHeight)
            val fis = FileInputStream(file)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                wManager.setStream(fis, Rect(0, 0, screenWidth, screenHeight), false, WallpaperManager.FLAG_SYSTEM)
            } else {
                wManager.setStream(fis)
            }
            DialogHelper.Builder(activity)
                .setCancelable(false)
                .setDialog(MakeWallpaperSetUpDialog(activity, SetUpDialogType.success, null, StringDecoder.decode("")))
                .show()
        } else {
            DialogHelper.Builder(activity)
                .setCancelable(false)
                .setDialog(MakeWallpaperSetUpDialog(activity, SetUpDialogType.failure, null))
                .show()
        }
    }

    /**
     * Shares the file as a content Uri with a read grant and sends it to a fixed component. From
     * an Activity it starts for result with request code 2 after the interstitial preparation. Any
     * exception, such as the component not being present, is printed and swallowed, so callers get
     * no signal.
     */
    private fun launchWallpaperChooser(context: Context, filePath: String) {
        try {
            val file = File(filePath)
            if (!file.exists()) {
                return
            }
            val attr = UriUtils.file2Uri(file)
            val cn = ComponentName(StringDecoder.decode(""), StringDecoder.decode(""))
            val intent = Intent(StringDecoder.decode(""))
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            intent.setDataAndType(attr, StringDecoder.decode(""))
            intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""))
            intent.component = cn
            if (context is Activity) {
                InterstitialAdHelper.prepare(context)
                context.startActivityForResult(intent, 2)
            } else {
                context.startActivity(intent)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun showSetupStaticWallpaperDialog(activity: Activity, bean: WallPaperBean) {
        DialogHelper.Builder(activity)
            .setCancelable(false)
            .setDialog(SetupStaticWallpaperDialog(activity, bean))
            .show()
    }

    /**
     * Unlike the set dialogs, these two do not call setCancelable(false).
     */
    fun showSupportAuthorDialog(activity: Activity, helper: EventHelper, gz: AdCallback) {
        DialogHelper.Builder(activity)
            .setDialog(SupportAuthorDialog(activity, gz, helper))
            .show()
    }

    fun showShareDialog(activity: Activity, bean: WallPaperBean?, i: Int) {
        DialogHelper.Builder(activity)
            .setDialog(ShareDialog(activity, i, bean))
            .show()
    }

    /**
     * Both methods start VideoWallpaperService with a single extra, and they differ only in the
     * decoded extra's key and value; the service decides what each one means.
     */
    fun notifyVideoWallpaperService(context: Context) {
        val intent = Intent(context, VideoWallpaperService::class.java)
        intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""))
        context.startService(intent)
    }

    fun refreshVideoWallpaperService(context: Context) {
        val intent = Intent(context, VideoWallpaperService::class.java)
        intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""))
        context.startService(intent)
    }

    /**
     * 读取对应类型壁纸的设置次数
     * @param targetType 壁纸类型枚举
     * @return Int 已记录的次数，未记录时为0
     */
    fun getTypeCount(targetType: WallpaperEnumType): Int {
        val key = typeCountKey(targetType)
        return SPUtils.getInstance().getInt(key, 0)
    }

    /**
     * 根据壁纸类型枚举生成对应的SP存储键名
     * @param targetType 壁纸类型枚举值
     * @return String 拼接完成的完整键名字符串
     */
    private fun typeCountKey(targetType: WallpaperEnumType): String {
        // Each type's counter key is a fixed prefix plus its typeName, so two types with the same
        // typeName would share one counter.
        return StringDecoder.decode("") + targetType.typeName
    }

    /**
     * Sends scene, execId and target (default 0) to reportExposure. A null callback drops the
     * response, which is how every report alias further down calls it.
     */
    fun reportSetEvent(
        scene: Int,
        execId: Int,
        target: Int = 0,
        callback: ExecutionCallback? = null
    ) {
        val json = JSONObject()
        json.put(StringDecoder.decode(""), scene)
        json.put(StringDecoder.decode(""), execId)
        json.put(StringDecoder.decode(""), target)
        EventTracker().reportExposure(json) { callback?.onResult(it) }
    }

    /**
     * Sends only the execId, through reportInfo; handleExecAction uses it for 3D sets.
     */
    private fun reportEventCallback(
        execId: Int,
        callback: ExecutionCallback? = null
    ) {
        val json = JSONObject()
        json.put(StringDecoder.decode(""), execId)
        EventTracker().reportInfo(json) { callback?.onResult(it) }
    }

    //==========================================================
    //   The same operations under the names their callers use
    //==========================================================

    /** 壁纸文件路径（下载、设置、保存到相册共用） */
    fun getLocalPath(context: Context, bean: WallPaperBean): String = wallpaperFilePath(context, bean)

    fun getWallPaperFilePath(context: Context, bean: WallPaperBean): String = wallpaperFilePath(context, bean)

    /**
     * A null context falls back to MainApplication.currentApp, and the !! throws if that is null
     * as well.
     */
    fun getWallpaperFilePath(context: Context?, bean: WallPaperBean): String =
        wallpaperFilePath(context ?: MainApplication.currentApp!!, bean)

    fun getWallPaperPath(context: Context, bean: WallPaperBean): String = wallpaperFilePath(context, bean)

    fun getWallpaperPath(context: Context, bean: WallPaperBean): String = wallpaperFilePath(context, bean)

    fun getLocalFilePath(context: Context?, bean: WallPaperBean): String =
        wallpaperFilePath(context ?: MainApplication.currentApp!!, bean)

    fun getFilePath(context: Context, bean: WallPaperBean): String = wallpaperFilePath(context, bean)

    fun getVideoFilePath(context: Context, bean: WallPaperBean): String = wallpaperFilePath(context, bean)

    fun getDecoratePath(context: Context, bean: WallPaperBean): String = wallpaperFilePath(context, bean)

    /** 多壁纸预览用的临时文件 */
    fun getTempWallpaperPath(context: Context, bean: WallPaperBean): String = cacheFilePath(context, bean)

    fun getVideoPath(context: Context, bean: VideoCommunityBean): String = videoCommunityFilePath(context, bean)

    /** 壁纸文件目录 */
    fun getWallPaperDir(context: Context): String = wallpaperFilesDir(context)

    /**
     * Unlike getWallPaperDir, this appends a trailing separator and always uses the application
     * context.
     */
    fun getWallpaperDir(): String = wallpaperFilesDir(MainApplication.currentApp!!) + File.separator

    fun getWallpaperDirectory(): String = getWallpaperDir()

    /** 3D 壁纸图层的缓存目录（GravityImageDownloader 下载到这里，主题从这里读） */
    fun getCachePath(): String = cacheDirSeparatorA()

    /**
     * Returns the 3D cache directory itself, not a file inside it.
     */
    fun getLocalConfigJson(): String = getCachePath()

    fun getFilesPath(): String = getCachePath()

    /** 落地壁纸的资源目录 */
    fun getResourceDir(): String = cacheDirSeparatorB()

    /** 落地壁纸元素图片目录 */
    fun getElementDir(): String = cacheDirSeparatorE()

    /** 魔法壁纸预览图目录 */
    fun getMagicPreviewDir(): String = cacheDirSeparatorF()

    /**
     * Recomputed on every read, from currentApp, with a trailing separator added.
     */
    val cacheDir: String
        get() = cacheSubDir(MainApplication.currentApp!!) + File.separator

    /** 魔法壁纸的本地图片（前景）与下载的元素图片（背景）目录 */
    fun getLocalBasePath(): String = nestedCacheDir(MainApplication.currentApp!!) + File.separator

    fun getRemoteBasePath(): String = cacheDirSeparatorD(MainApplication.currentApp!!) + File.separator

    /** 设为静态壁纸：先选择桌面/锁屏/同时 */
    fun setStaticWallpaper(activity: Activity, bean: WallPaperBean) = showSetupStaticWallpaperDialog(activity, bean)

    @RequiresApi(24)
    fun setStaticWallpaper(context: Context, filePath: String, type: SetupStaticWallpaperDialog.StaticWallpaperType): Boolean =
        setWallpaperStatic(context, filePath, type)

    /** 设为视频动态壁纸 */
    fun setLocalWallpaper(data: WallPaperBean, activity: Activity, requestCode: Int, isMotivationalDialog: Boolean = false) =
        playVideoWallpaper(data, activity, requestCode, isMotivationalDialog)

    /**
     * Unlike setLocalWallpaper, this skips playVideoWallpaper, so isMotivationalDialog keeps
     * whatever value it already had.
     */
    fun setLiveWallpaper(data: WallPaperBean, activity: Activity, requestCode: Int) =
        applyVideoWallpaper(data, activity, requestCode)

    /** 设置成功：计数、上报并弹出设置成功 */
    fun showSetSuccess(activity: Activity, scene: SetSuccessScene, from: PageTag) = showSetSuccess(activity, scene, null, from)

    fun showSetSuccess(activity: Activity, scene: SetSuccessScene, ol: ExecItem?, tag: PageTag = PageTag.UNKNOWN) =
        handleSetSuccess(activity, scene, ol, tag)

    fun reportSetSuccess(activity: Activity, scene: SetSuccessScene, ol: ExecItem?, tag: PageTag = PageTag.UNKNOWN) =
        handleSetSuccess(activity, scene, ol, tag)

    fun launchSetResult(activity: Activity, scene: SetSuccessScene, ol: ExecItem?, tag: PageTag = PageTag.UNKNOWN) =
        handleSetSuccess(activity, scene, ol, tag)

    /** 壁纸行为上报（4：点击进入详情） */
    fun reportWallpaperView(behavior: Int, wallpaperId: Int) = reportSetEvent(behavior, wallpaperId)
    /**
     * Each of these aliases calls reportSetEvent with target 0 and no callback, so responses are
     * dropped.
     */
    fun reportWallpaperClick(behavior: Int, wallpaperId: Int) = reportSetEvent(behavior, wallpaperId)
    fun reportWallpaperAction(behavior: Int, wallpaperId: Int) = reportSetEvent(behavior, wallpaperId)
    fun reportWallpaper(behavior: Int, wallpaperId: Int) = reportSetEvent(behavior, wallpaperId)
    fun reportStatistics(behavior: Int, wallpaperId: Int) = reportSetEvent(behavior, wallpaperId)
    fun reportClick(behavior: Int, wallpaperId: Int) = reportSetEvent(behavior, wallpaperId)
    fun reportAction(behavior: Int, wallpaperId: Int) = reportSetEvent(behavior, wallpaperId)
    fun recordWallpaperClick(entrance: Int, wallpaperId: Int) = reportSetEvent(entrance, wallpaperId)
    fun recordWallpaperAction(behavior: Int, wallpaperId: Int) = reportSetEvent(behavior, wallpaperId)
    fun recordAction(behavior: Int, wallpaperId: Int) = reportSetEvent(behavior, wallpaperId)
    fun openWallPaperDetail(behavior: Int, wallpaperId: Int) = reportSetEvent(behavior, wallpaperId)
    fun openDetail(behavior: Int, wallpaperId: Int) = reportSetEvent(behavior, wallpaperId)
    fun showDetail(behavior: Int, wallpaperId: Int) = reportSetEvent(behavior, wallpaperId)
    fun launch(behavior: Int, wallpaperId: Int) = reportSetEvent(behavior, wallpaperId)

    /** 点赞（详情页的 type 1）或收藏（type 0）一张壁纸，unmark 取消；成功后 Add/CancelActionCallback 通知各页面（它们的 type：0 点赞，1 收藏） */
    fun markWallpaper(type: Int, wallpaperId: Int) = postMark(type, wallpaperId, 1, AddActionCallback(null, 1 - type, wallpaperId))

    fun unmarkWallpaper(type: Int, wallpaperId: Int) = postMark(type, wallpaperId, 0, CancelActionCallback(1 - type, wallpaperId))

    /**
     * The body uses literal keys. status 1 marks and 0 unmarks, and the listener receives the
     * server response.
     */
    private fun postMark(type: Int, wallpaperId: Int, status: Int, listener: ApiCallbacks.JsonResponseListener) {
        val json = JSONObject()
        json.put("type", type)
        json.put("wallpaperId", wallpaperId)
        json.put("status", status)
        EventTracker().post(json, listener)
    }

    /** 视频壁纸的声音 */
    private const val KEY_VOICE_OPEN = "wallpaper_voice_open"

    /**
     * The default is false, so sound stays off until enabled. The mute forms invert the same flag:
     * setMute(true) stores false, and isMute then returns true.
     */
    fun isVoiceEnabled(): Boolean = SPUtils.getInstance().getBoolean(KEY_VOICE_OPEN, false)
    fun setVoiceEnabled(enabled: Boolean) = SPUtils.getInstance().put(KEY_VOICE_OPEN, enabled)
    fun setWallpaperVoiceOpen(open: Boolean) = setVoiceEnabled(open)
    fun getWallpaperVoiceOpen(): Boolean = isVoiceEnabled()
    fun setSoundOn(on: Boolean) = setVoiceEnabled(on)
    fun setMute(mute: Boolean) = setVoiceEnabled(!mute)
    fun isSilent(): Boolean = !isVoiceEnabled()
    fun isMute(): Boolean = !isVoiceEnabled()
    fun isMuted(): Boolean = !isVoiceEnabled()

    /** 视频壁纸服务当前要播放的壁纸（applyVideoWallpaper 记下的那张） */
    fun getCurrentWallPaper(): WallPaperBean? = readSavedWallpaper()

    /** 本应用的视频壁纸是否正在使用 */
    fun isLiveWallpaperSet(context: Context): Boolean = isVideoWallpaperActive(context)

    /** 某类壁纸设置过的次数 */
    fun countByType(type: WallpaperEnumType): Int = getTypeCount(type)

    fun getWallpaperCount(type: WallpaperEnumType): Int = getTypeCount(type)

    /** 剩余的免费设置次数 */
    fun getFreeSetCount(): Int = getStoredCount()

    /** 详情页的会话：设置结果只交给发起设置的那个详情页 */
    private var sessionId: String = ""

    fun bindSession(id: String) {
        sessionId = id
    }

    fun currentSession(): String = sessionId

    /** 设置被打断（如看广告）后，回到详情页时再试一次 */
    private var setPending = false

    fun isSetPending(): Boolean = setPending

    fun setSetPending(pending: Boolean) {
        setPending = pending
    }

    /**
     * Clears only the pending flag and isMotivationalDialog; sessionId and popupReference are left
     * as they are.
     */
    fun resetDetailState() {
        setPending = false
        isMotivationalDialog = false
    }

    //==========================================================
    //   Ad / pay gates under the names the screens call them by
    //==========================================================

    /** The pay gate of a set/download/collect: VIP, single pay or the ad path ([checkVipOrAd]). */
    fun checkPay(activity: Activity, helper: EventHelper, ik: PayCallback<Int, Int>) = checkVipOrAd(activity, helper, ik)

    fun startPay(activity: Activity, helper: EventHelper, ik: PayCallback<Int, Int>) = checkVipOrAd(activity, helper, ik)

    fun requestAccess(activity: Activity, helper: EventHelper, ik: PayCallback<Int, Int>) = checkVipOrAd(activity, helper, ik)

    fun payForAvatar(activity: Activity, helper: EventHelper, ik: PayCallback<Int, Int>) = checkVipOrAd(activity, helper, ik)

    /**
     * Starts with the any-VIP check and then goes straight to checkVipAndPay, so the
     * unlocked-bean, premium and single-pay checks of checkVipOrAd are skipped.
     */
    fun showVipUnlockDialog(activity: Activity, helper: EventHelper, ik: PayCallback<Int, Int>) =
        checkVipOrOpenVip(activity, helper, ik)

    /**
     * The ad gate: the "support the author" dialog offers the rewarded video (or VIP); when the user takes the
     * video, [gz] hears onPlayAd and the caller shows its ad.
     */
    fun showRewardAd(activity: Activity, helper: EventHelper, gz: AdCallback) = showSupportAuthorDialog(activity, helper, gz)

    fun showAd(activity: Activity, helper: EventHelper, gz: AdCallback) = showSupportAuthorDialog(activity, helper, gz)

    /** The 3D gravity page's form: the pay gate answering with the state as Any. */
    fun showRewardAd(activity: Activity, helper: EventHelper, ik: PayCallback<Any, Any>) =
        checkVipOrAd(activity, helper, object : PayCallback<Int, Int> {
            override fun onSuccess(result: Int) = ik.onSuccess(result)
            override fun onFailure(error: Int) = ik.onFailure(error)
        })

    fun showWithEvent(activity: Activity, helper: EventHelper, gz: AdCallback) = showSupportAuthorDialog(activity, helper, gz)

    fun showRewardUnlockDialog(activity: Activity, helper: EventHelper, gz: AdCallback) = showSupportAuthorDialog(activity, helper, gz)

    fun showRewardAdDialog(activity: Activity, helper: EventHelper, gz: AdCallback) = showSupportAuthorDialog(activity, helper, gz)

    fun showUnlockDialog(activity: Activity, helper: EventHelper, gz: AdCallback) = showSupportAuthorDialog(activity, helper, gz)

    fun showAdBeforeSet(activity: Activity, helper: EventHelper, gz: AdCallback) = showSupportAuthorDialog(activity, helper, gz)

    fun showAdGate(context: Activity, eventHelper: EventHelper, adCallback: AdCallback) =
        showSupportAuthorDialog(context, eventHelper, adCallback)

    fun requestRewardAd(activity: Activity, helper: EventHelper, gz: AdCallback) = showSupportAuthorDialog(activity, helper, gz)

    fun runWithAd(activity: Activity, helper: EventHelper, gz: AdCallback) = showSupportAuthorDialog(activity, helper, gz)

    fun runWithAdAndBeanType(activity: Activity, helper: EventHelper, gz: AdCallback) = showSupportAuthorDialog(activity, helper, gz)

    fun openModule(activity: Activity, helper: EventHelper, gz: AdCallback) = showSupportAuthorDialog(activity, helper, gz)

    /** The ad gate for callers that only want to hear when the user takes the ad. */
    fun handleEvent(activity: Activity, helper: EventHelper, callback: EventCallback) =
        showSupportAuthorDialog(activity, helper, object : AdCallback {
            override fun onPlayAd() {
                callback.onEvent()
            }
        })

    fun showVerifyAd(activity: Activity, helper: EventHelper, ol: () -> Unit) =
        showSupportAuthorDialog(activity, helper, object : AdCallback {
            override fun onPlayAd() {
                ol.invoke()
            }
        })

    //==========================================================
    //   After a set: the success follow-ups under the callers' names
    //==========================================================

    fun applyWallpaper(activity: Activity, scene: SetSuccessScene, ol: ExecItem?, tag: PageTag = PageTag.UNKNOWN) =
        handleSetSuccess(activity, scene, ol, tag)

    /**
     * Looks up the first PageTag whose des equals pageName; a name that matches none, for example
     * an empty one, becomes UNKNOWN.
     */
    fun applyWallpaper(activity: Activity, scene: SetSuccessScene, ol: ExecItem?, pageName: String) =
        handleSetSuccess(activity, scene, ol, PageTag.values().firstOrNull { it.des == pageName } ?: PageTag.UNKNOWN)

    /** The live wallpaper of [data] (already downloaded) goes to the wallpaper picker. */
    fun applyWallpaper(activity: Activity, data: WallPaperBean?, requestCode: Int, motivational: Boolean?) {
        // A null bean returns silently, and a null motivational flag counts as false.
        data ?: return
        playVideoWallpaper(data, activity, requestCode, motivational ?: false)
    }

    /**
     * The only alias here that passes zl on, which matters only for the decorate scene, since only
     * that dialog receives it.
     */
    fun applyDecorate(activity: Activity, scene: SetSuccessScene, ol: ExecItem?, tag: PageTag, zl: (Int) -> Unit) =
        handleSetSuccess(activity, scene, ol, tag, zl)

    fun startSetWallpaper(activity: Activity, scene: SetSuccessScene, ol: ExecItem?, tag: PageTag) =
        handleSetSuccess(activity, scene, ol, tag)

    //==========================================================
    //   Free chances (new-user gift, rewards): while any is left the ad gates stay closed
    //==========================================================

    fun hasUnlockChance(): Boolean = getStoredCount() > 0

    fun isLiveWallpaperEnabled(): Boolean = hasUnlockChance()

    fun isWallpaperSet(): Boolean = hasUnlockChance()

    fun isUnlockedAll(): Boolean = hasUnlockChance()

    fun isNewUserMode(): Boolean = hasUnlockChance()

    fun isSupported(): Boolean = hasUnlockChance()

    /**
     * Any int is added as it is, so a negative reward lowers the count.
     */
    fun grantWallpaperReward(count: Int) = recordPlayCount(count)

    /** After a paid download the used chance goes. */
    fun refreshAfterDownload() {
        // A count of 0 stays at 0, so no chance is taken below zero here.
        if (getStoredCount() > 0) recordPlayCount(-1)
    }

    fun queryWallpaperState(type: WallpaperEnumType): Int = getTypeCount(type)

    /** The detail page's preview: the system's own preview of the wallpaper (live picker or the image chooser). */
    fun showPreview(activity: Activity, bean: WallPaperBean, wallpaperType: Int) {
        // Type 0 goes through the live picker with request code 1 and clears isMotivationalDialog,
        // since playVideoWallpaper's default is false. Every other type sends the local file to
        // the chooser, which uses request code 2 from an Activity.
        if (wallpaperType == 0) {
            playVideoWallpaper(bean, activity, 1)
        } else {
            launchWallpaperChooser(activity, wallpaperFilePath(activity, bean))
        }
    }

    //==========================================================
    //   DIY, local files
    //==========================================================

    /** Whether the DIY video went to the wallpaper (our live wallpaper is the system's). */
    fun checkSaved(context: Context): Boolean = isVideoWallpaperActive(context)

    /**
     * Despite its name, this returns whether our video wallpaper is active; it is unrelated to
     * AdSwitchManager.isLoggedIn.
     */
    fun isLoggedIn(context: Context): Boolean = isVideoWallpaperActive(context)

    /**
     * The file name is used as the user-made wallpaper id, so the file must already sit in the
     * wallpaper files directory under that exact name.
     */
    fun requestSave(activity: Activity, fileName: String, requestCode: Int) = applyLocalWallpaper(activity, fileName, requestCode)

    /**
     * Can throw IOException from setMakeWallpaper, and a null path throws before any dialog is
     * shown.
     */
    fun saveImage(activity: Activity, path: String?) = setMakeWallpaper(activity, path)

    /**
     * Always passes pathType 0, so path must be a file path, not a Uri string.
     */
    fun openLocalWallpaper(activity: Activity, path: String): Boolean = setDesktopWallpaper(activity, path)

    //==========================================================
    //   The dialogs on screen (closed from the VIP pages)
    //==========================================================

    fun setCurrentDialog(ref: WeakReference<out BasePopupView>?) {
        // The cast only widens the type argument, and the popup it refers to is the same object.
        // Passing null clears the stored reference.
        @Suppress("UNCHECKED_CAST")
        popupReference = ref as WeakReference<BasePopupView>?
    }

    fun setSupportAuthorDialogRef(ref: WeakReference<out BasePopupView>?) = setCurrentDialog(ref)

    fun getPopupViewReference(): WeakReference<BasePopupView>? = popupReference

    /** The wallpaper preview open over the detail page. */
    private var imgPreviewRef: WeakReference<BasePopupView>? = null

    fun getImgPreviewActivityRef(): WeakReference<BasePopupView>? = imgPreviewRef

    /**
     * Both hooks make the same argument-free stats call, so the tracker cannot tell them apart.
     */
    fun onDownloadSuccessHintShow() = StatsTracker.track()

    fun onDecorateSuccessDialogShown() = StatsTracker.track()
}
