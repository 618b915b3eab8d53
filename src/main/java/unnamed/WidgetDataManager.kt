/*
 * Keeps the callbacks of the widget, pet, airpods, category and status screens and sends widget
 * work results to them. Local lookups run as ThreadUtils IO tasks. Server lists come back through
 * EventTracker JSON callbacks and are parsed with Gson. The unlock flow chooses between letting
 * the action straight through, a reward ad, a detour through the wallpaper module, or the VIP
 * page. Each result is delivered by a null-checked call on the field as it is at delivery time, so
 * a screen has to bind its callback before the request it wants answered.
 */
package unnamed

import android.app.Activity
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ThreadUtils
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.desktop.pet.IslandPetBean
import com.dalritro.pipi.wallpaper.desktop.pet.IslandPetEnum
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.widget.bean.WidgetDetailInfoDto
import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean
import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoDto
import com.dalritro.pipi.wallpaper.widget.bean.WidgetListDto
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.db.AppWidgetDatabase
import com.dalritro.pipi.wallpaper.widget_new.utils.airpods.AirpodsStyleEnum
import org.json.JSONObject

class WidgetDataManager {
    /**
     * Each of the six listeners is a private field with a public property over it and a bind
     * method; the property setter and the bind method write the same field, so either way of
     * setting it works.
     */
    private var _petListener: WidgetView? = null
    var petListener: WidgetView?
        get() = _petListener
        set(value) {
            _petListener = value
        }
    private var _widgetCallback: WidgetCallback? = null
    var widgetCallback: WidgetCallback?
        get() = _widgetCallback
        set(value) {
            _widgetCallback = value
        }
    private var _wallpaperCallback: WidgetView2? = null
    var wallpaperCallback: WidgetView2?
        get() = _wallpaperCallback
        set(value) {
            _wallpaperCallback = value
        }
    private var _airpodsCallback: AirpodsCallback? = null
    var airpodsCallback: AirpodsCallback?
        get() = _airpodsCallback
        set(value) {
            _airpodsCallback = value
        }
    private var _widgetListCallback: CategoryView? = null
    var widgetListCallback: CategoryView?
        get() = _widgetListCallback
        set(value) {
            _widgetListCallback = value
        }
    private var _statusCallback: WidgetInfoListener? = null
    var statusCallback: WidgetInfoListener?
        get() = _statusCallback
        set(value) {
            _statusCallback = value
        }
    /**
     * Sent as a field in the body of every list and detail request below.
     */
    private val clientType = 109

    fun bindPetListener(listener: WidgetView) {
        _petListener = listener
    }

    fun bindWidgetCallback(callback: WidgetCallback) {
        _widgetCallback = callback
    }

    fun bindWallpaperCallback(callback: WidgetView2) {
        _wallpaperCallback = callback
    }

    fun bindAirpodsCallback(callback: AirpodsCallback) {
        _airpodsCallback = callback
    }

    fun bindWidgetListCallback(callback: CategoryView) {
        _widgetListCallback = callback
    }

    fun bindStatusCallback(callback: WidgetInfoListener) {
        _statusCallback = callback
    }

    /** WidgetDataService created: the requests are made on demand, so there is nothing to open. */
    fun start() {}

    /** WidgetDataService destroyed: the screens' callbacks are let go. */
    fun stop() {
        // IO tasks and network requests already in flight still finish, but from here on their
        // results are dropped until a screen binds again.
        _petListener = null
        _widgetCallback = null
        _wallpaperCallback = null
        _airpodsCallback = null
        _widgetListCallback = null
        _statusCallback = null
    }

    /**
     * 预加载小组件
     */
    fun preloadWidget(widget: ExecEntity) {
        // Both calls run back to back on the IO thread with success true, so the widget callback
        // receives them off the main thread.
        ThreadUtils.executeByIo(object : ThreadUtils.Task<Unit>() {
            override fun doInBackground() {
                widgetCallback?.onPreloadStart(widget.id)
                widgetCallback?.onPreloadComplete(widget.id, true)
            }

            override fun onSuccess(result: Unit?) {
            }

            // A cancel is reported as a preload cancel and a failure as error code 0; onSuccess
            // has nothing to report because the preload callbacks have already fired.
            override fun onCancel() {
                widgetCallback?.onPreloadCancel(widget.id)
            }

            override fun onFail(t: Throwable?) {
                widgetCallback?.onError(0)
            }
        })
    }

    /**
     * 准备小组件
     */
    fun prepareWidget(widget: ExecEntity, type: Int) {
        // Same start and complete pair as preloadWidget; the requested action follows in
        // onSuccess, which ThreadUtils delivers on the main thread.
        ThreadUtils.executeByIo(object : ThreadUtils.Task<Unit>() {
            override fun doInBackground() {
                widgetCallback?.onPreloadStart(widget.id)
                widgetCallback?.onPreloadComplete(widget.id, true)
            }

            override fun onSuccess(result: Unit?) {
                // The same entity and type that were passed in are handed back, so the receiver
                // can act on the widget once the preload is reported.
                widgetCallback?.onWidgetAction(widget, type)
            }

            override fun onCancel() {
                // Unlike preloadWidget, a cancel here is reported as error code 0 instead of a
                // preload cancel.
                widgetCallback?.onError(0)
            }

            override fun onFail(t: Throwable?) {
            }
        })
    }

    /**
     * The unlock flow under the names the widget pages call it by: the widget ([widget] or the listed widget
     * under one of its names) and the add type under one of its names ([type], [addType], [requestCode]).
     */
    fun startAdFlow(
        activity: Activity,
        widget: ExecEntity? = null,
        widgetInfoBean: WidgetInfoBean? = null,
        widgetInfo: WidgetInfoBean? = null,
        bean: WidgetInfoBean? = null,
        type: Int = -1,
        addType: Int = -1,
        requestCode: Int = -1,
    ) = showWidgetFlow(
        activity, widget, widgetInfoBean ?: widgetInfo ?: bean,
        listOf(type, addType, requestCode).firstOrNull { it >= 0 } ?: 0
    )

    /**
     * 显示小组件流程（根据VIP状态决定是否需要看广告或跳转VIP页面）
     */
    fun showWidgetFlow(
        activity: Activity,
        widget: ExecEntity? = null,
        bean : WidgetInfoBean? = null,
        type: Int
    ) {
        // The widget's vipFeatures is used first, then the bean's vipStatus, and 2 only when both
        // are missing. For example, with no widget and a bean whose vipStatus is 0, the value is 0
        // and the reward-ad branch runs. With neither object, the value is 2 and the action
        // dispatches at once. A value outside 0 to 2 matches no branch, so nothing happens.
        val vipType = widget?.vipFeatures ?:bean?.vipStatus?: 2
        // The event data goes only to the VIP page or the wallpaper module. Type 3 carries the
        // bean with action type 12 and ignores the widget. Other types carry the widget if
        // present, else the bean, with action type 13.
        val ext = EventHelper().apply {
            when(type){
                3 ->{
                    this.bean = bean
                    actionType = 12
                    fromPage = StringDecoder.decrypt("")
                }
                else->{
                    this.bean = widget?:bean
                    actionType = 13
                    fromPage = StringDecoder.decrypt("")
                }
            }
        }

        // 判断是否需要看广告或VIP
        when {
            // 会员或无需权益时，直接放行
            AppConfigManager.hasVipTypeOne() || vipType == 2 -> {
                // A type-one VIP, or content that needs no entitlement, skips both the ad and the
                // VIP check.
                dispatchCode(type)
            }
            // 需看激励广告
            vipType == 0 -> {
                // 桌面小组件未启用时，跳转壁纸模块（引导跳转）
                if (!NewAppWidgetManager.isWidgetEnabled()) {
                    // When widgets are not enabled, the user is first sent through the wallpaper
                    // module, and the reward ad follows once that module reports completion.
                    openWallpaperModule(activity, widget, bean ,ext,type)
                } else {
                    showRewardAd(activity, widget,bean, type)
                }
            }

            // 仅VIP用户可用
            vipType == 1 -> {
                // Premium-only content passes with premium access; without it, the VIP page opens
                // with the event data and no code is dispatched.
                if (AppConfigManager.hasPremiumAccess()) {
                    dispatchCode(type)
                } else {
                    VipRouter.openVipPage(activity,ext)
                }
            }
        }
    }

    /**
     * Exactly one listener receives the code, chosen by type: 2 goes to the status listener, 3 to
     * the pet listener, 4 to the airpods listener, and any other value, such as 0 or 1, to the
     * widget callback. Each receives the same type value it was routed by.
     */
    private fun dispatchCode(type: Int) {
        when (type) {
            2 -> {
                statusCallback?.onCode(type)
            }

            3 -> {
                petListener?.onCode(type)
            }

            4 -> {
                airpodsCallback?.onCode(type)
            }

            else -> {
                widgetCallback?.onCode(type)
            }
        }
    }

    /**
     * 刷新小组件
     */
    fun refreshWidget(widget: ExecEntity) {
        // Reports the preload pair on the IO thread, then returns the entity it was given through
        // onWidgetLoaded on the main thread without reading it again.
        ThreadUtils.executeByIo(object : ThreadUtils.Task<Unit>() {
            override fun doInBackground() {
                widgetCallback?.onPreloadStart(widget.id)
                widgetCallback?.onPreloadComplete(widget.id, true)
            }

            override fun onSuccess(result: Unit?) {
                widgetCallback?.onWidgetLoaded(widget)
            }

            override fun onCancel() {
                widgetCallback?.onPreloadCancel(widget.id)
            }

            override fun onFail(t: Throwable?) {
                widgetCallback?.onError(0)
            }
        })
    }

    /**
     * 看广告
     */
    private fun showRewardAd(activity: Activity,widget : ExecEntity?,bean: WidgetInfoBean?,type: Int) {
        // The progress bar stays up until the ad opens or rewards.
        AppConfigManager.showProgressBar(StringDecoder.decrypt(""), 1, activity)
        // Type 3, the pet flow, uses its own ad tag, and every other type shares the second one.
        val builder: AdPresenter.Builder =
            if (type == 3) {
                AdPresenter.Builder(AdTag.AD_44025)
            } else {
                AdPresenter.Builder(AdTag.AD_44029)
            }
        builder.withForceShow()
            .withContainer(AdContainer()).withListener(object : AdListener3() {
                override fun onAdLoaded(presenter: AdPresenter) {
                    // The code is dispatched as soon as the ad loads, before any reward.
                    dispatchCode(type)
                }

                override fun onAdFailed(presenter: AdPresenter) {
                    // A failed ad still dispatches, so the user's action goes through when no ad
                    // can be shown.
                    dispatchCode(type)
                }

                override fun onAdOpened(presenter: AdPresenter) {
                    AppConfigManager.dismissProgressBar(activity)
                }

                override fun onAdRewarded(presenter: AdPresenter) {
                    // The reward also dismisses the progress bar before dispatching, in case the
                    // open event did not arrive.
                    AppConfigManager.dismissProgressBar(activity)
                    dispatchCode(type)
                }
            }).build().show(activity)
    }

    /**
     * 打开壁纸模块
     */
    private fun openWallpaperModule(
        activity: Activity,
        widget: ExecEntity?,
        bean: WidgetInfoBean?,
        ext: EventHelper,
        type: Int
    ) {
        // The widget, bean and type are forwarded unchanged, so the ad after the module uses the
        // same tag and dispatch target as a direct ad would.
        WallPaperModuleHelper.openModule(activity, ext, object : AdCallback {
            override fun onComplete() {
                showRewardAd(activity, widget, bean,type)
            }
        })
    }

    /**
     * 通过widgetCode获取小组件
     */
    fun fetchWidgetByCode(widgetCode: String) {
        ThreadUtils.executeByIo(object : ThreadUtils.Task<ExecEntity?>() {
            // Returns null when no stored widget has this code, which makes onSuccess do nothing.
            override fun doInBackground(): ExecEntity? {
                val dbWidget = NewAppWidgetManager.getWidgetEntityByCode(widgetCode)
                        ?:return null
                return dbWidget
            }

            override fun onSuccess(result: ExecEntity?) {
                if (result != null) {
                    // Only widgets whose vipFeatures is not 2 are refreshed; a widget that needs
                    // no entitlement, or a missing one, produces no callback at all.
                    if (result.vipFeatures != 2) {
                        refreshWidget(result)
                    }
                }
            }

            override fun onCancel() {
            }

            override fun onFail(t: Throwable?) {
                widgetCallback?.onError(0)
            }
        })
    }

    /**
     * 通过widgetCode获取小组件
     */
    fun openWidgetWithCode(widget: ExecEntity, widgetCode: String) {
        ThreadUtils.executeByIo(object : ThreadUtils.Task<ExecEntity?>() {
            override fun doInBackground(): ExecEntity? {
                // Looks the widget up by code only; the passed widget is not part of the lookup,
                // and the result follows the same vipFeatures rule as fetchWidgetByCode.
                return NewAppWidgetManager.getWidgetEntityByCode(widgetCode)
            }

            override fun onSuccess(result: ExecEntity?) {
                if (result != null) {
                    if (result.vipFeatures != 2) {
                        refreshWidget(result)
                    }
                }
            }

            override fun onCancel() {
            }

            override fun onFail(t: Throwable?) {
                widgetCallback?.onError(0)
            }
        })
    }

    /**
     * 通过分组code获取小组件
     */
    fun fetchWidgetGroup(groupCode: String) {
        ThreadUtils.executeByIo(object : ThreadUtils.Task<List<ExecEntity>?>() {
            override fun doInBackground(): List<ExecEntity>? {
                return null
            }

            override fun onSuccess(result: List<ExecEntity>?) {
            }

            override fun onCancel() {
            }

            override fun onFail(t: Throwable?) {
                widgetCallback?.onError(0)
            }
        })
    }

    /**
     * 通过数据库id获取小组件
     */
    fun fetchWidgetById(dbId: Int) {
        ThreadUtils.executeByIo(object : ThreadUtils.Task<ExecEntity?>() {
            override fun doInBackground(): ExecEntity {
                // A missing row throws, and ThreadUtils routes the exception to onFail. So asking
                // for an id with no row, say 7, ends in onError(0) instead of silence.
                var widgetInfo = AppWidgetDatabase.database().execDao.getById(dbId)
                        ?:throw IllegalStateException("${StringDecoder.decrypt("")}$dbId")
                return widgetInfo
            }

            override fun onSuccess(result: ExecEntity?) {
                // doInBackground never returns null, but the task's nullable type still needs the
                // guard.
                result?: return
                widgetCallback?.onWidgetLoaded(result)
            }

            override fun onCancel() {
            }

            override fun onFail(t: Throwable?) {
                widgetCallback?.onError(0)
            }
        })
    }

    /**
     * 获取小组件列表
     */
    fun requestWidgetList(
        sourceType: String = ""
    ) {
        // The body has two fields: the source type, empty by default, and the client type.
        val data = JSONObject()
        data.put(StringDecoder.decrypt(""), sourceType)
        data.put(StringDecoder.decrypt(""), clientType)
        EventTracker()
            .requestJson(data, object : ApiCallbacks.JsonCallback() {
                override fun onSuccess(response: JSONObject?) {
                    // The payload is a JSON string inside one response field, which Gson turns
                    // into a WidgetListDto; a null response means the list screen is not called.
                    val result = if (response==null) null
                    else GsonUtils.fromJson(
                        response.optString(StringDecoder.decrypt("")),
                        WidgetListDto::class.java
                    )
                    if (result!=null){
                        widgetListCallback?.onWidgetListLoaded(result)
                    }
                }

                override fun onFailure(t: JSONObject?) {
                }
            })
    }

    /**
     * 请求后台小组件
     */
    fun requestWidgetDetail(
        categoryId : String,
    ) {
        // Unlike the list requests, this one is sent with postJson, and its body has three fields:
        // the constant 1, the category id and the client type.
        val data = JSONObject()
        data.put(StringDecoder.decrypt(""), 1)
        data.put(StringDecoder.decrypt(""), categoryId)
        data.put(StringDecoder.decrypt(""), clientType)
        EventTracker().postJson(data,
            object : ApiCallbacks.JsonCallback() {
                override fun onSuccess(response: JSONObject?) {
                    val result = if (response==null) null
                    else GsonUtils.fromJson(
                        response.optString(StringDecoder.decrypt("")),
                        WidgetDetailInfoDto::class.java)
                    // Only the detail's widget list reaches the widget callback; a null detail or
                    // null list produces no callback.
                    val list = result?.widgetInfoList
                    if (list!=null) {
                        widgetCallback?.onWidgetList(list)
                    }
                }

                override fun onFailure(t: JSONObject?) {
                    // Failure calls onError with no argument here, while the IO tasks pass code 0.
                    widgetCallback?.onError()
                }
            })
    }

    /**
     * 请求获取airpods的小组件列表
     */
    fun requestAirpodsWidgets() {
        val data = JSONObject()
        data.put(StringDecoder.decrypt(""), StringDecoder.decrypt(""))
        data.put(StringDecoder.decrypt(""), clientType)
        EventTracker().requestJson(data, object : ApiCallbacks.JsonCallback() {
            override fun onSuccess(response: JSONObject?) {
                val result = if (response==null) null
                else GsonUtils.fromJson(
                    response.optString(StringDecoder.decrypt("")),
                    WidgetListDto::class.java
                )
                // A null response or missing list becomes an empty list, so the airpods callback
                // still fires, with an empty result.
                val basicList = result?.widgetInfoList ?: emptyList<WidgetInfoDto>()
                val allList = mutableListOf<AirpodsWidgetInfo>()

                // Only the first group in the response is read. Each of its widgets is kept only
                // if its code matches an AirpodsStyleEnum entry, so three widgets with two
                // matching codes give a list of two.
                basicList.getOrNull(0)?.widgetList?.forEach { w ->
                    val con = AirpodsStyleEnum.values().firstOrNull {
                        it.widgetCode == w.widgetCode
                    }
                    if (con != null) {
                        allList.add(AirpodsWidgetInfo(w, con))
                    }
                }
                airpodsCallback?.onAirpodsList(allList)
            }

            override fun onFailure(t: JSONObject?) {
                petListener?.onError()
            }
        })
    }

    /**
     * 请求灵动岛宠物列表
     */
    fun requestIslandPets() {
        val data = JSONObject()
        data.put(StringDecoder.decrypt(""), StringDecoder.decrypt(""))
        data.put(StringDecoder.decrypt(""), clientType)
        EventTracker().requestJson(data, object : ApiCallbacks.JsonCallback() {
            override fun onSuccess(response: JSONObject?) {
                val result = if (response==null) null
                else GsonUtils.fromJson(
                    response.optString(StringDecoder.decrypt("")),
                    WidgetListDto::class.java
                )
                // The default pet is always at index 0, so the pet screen gets at least one entry
                // even when the server returns nothing.
                val allList = mutableListOf<IslandPetBean>()
                allList.add(0, IslandPetBean.defaultPet())
                val basicList = result?.widgetInfoList ?: emptyList<WidgetInfoDto>()

                basicList.getOrNull(0)?.widgetList?.forEach { w ->
                    val widgetCode = w.widgetCode ?: ""
                    // A widget whose code matches no pet entry maps to IslandPetEnum.Null and is
                    // dropped. For example, two server widgets with one match give a list of two:
                    // the default pet plus the match.
                    val con = IslandPetEnum.values().firstOrNull { it.widgetCode == widgetCode } ?: IslandPetEnum.Null
                    val pet = IslandPetBean()
                    pet.pet = con
                    pet.widgetInfoBean = w
                    if (con != IslandPetEnum.Null) {
                        allList.add(pet)
                    }
                }
                petListener?.onPetList(allList)
            }

            override fun onFailure(t: JSONObject?) {
                // After the error, the list holding only the default pet is still delivered, so
                // the pet screen can show the default.
                petListener?.onError()
                val allList = mutableListOf<IslandPetBean>()
                allList.add(0, IslandPetBean.defaultPet())
                petListener?.onPetList(allList)
            }
        })
    }
}
