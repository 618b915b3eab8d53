/*
 * Stores the state of the wallpaper detail screen and opens that screen. Every launch entry point
 * funnels into DetailLauncher.launch. That method writes small values into Intent extras and parks
 * the wallpaper list and category in static companion fields. reload reads both back when
 * DetailActivity calls onCreate or onNewIntent. The view contract gets a back reference in
 * setContract and is dropped in onDestroy.
 */
package com.dalritro.pipi.wallpaper.detail.presenter

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.detail.activity.DetailActivity
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import unnamed.DetailViewContract
import unnamed.LifecycleIntentReceiver
import unnamed.PageTagUtils
import unnamed.WallpaperListState

/*
 * 壁纸详情页的 Presenter：保存列表页交来的壁纸列表、当前位置、类型与场景，并负责打开详情页
 */
class DetailPresenter : LifecycleIntentReceiver {

    /** 详情页打开后要引导的场景 */
    enum class TargetScene { SET_TEXT_LOCK, SET_CHARGE_ANIM, COMMON }

    /**
     * The fields below are rewritten from the current Intent on every reload. The Int fields
     * become 0 when their extra is missing.
     */
    var targetScene: TargetScene = TargetScene.COMMON
    var wallpaperListState: WallpaperListState? = null
    var wallpaperType = 0 // 0 动态，1 静态
    var categoryBean: CategoryBean? = null
    var typeArray: IntArray? = null
    var entrance = 0
    var tabId = 0
    var sourceType = 0

    private var contract: DetailViewContract? = null
    private var intent: Intent? = null

    override fun onCreate(intent: Intent) {
        this.intent = intent
        reload()
    }

    override fun onNewIntent(intent: Intent) {
        this.intent = intent
        reload()
    }

    override fun setContract(contract: DetailViewContract) {
        this.contract = contract
        // Hands this presenter back to the contract, linking the two both ways.
        contract.setPresenter(this)
    }

    /**
     * An Intent from a widget is handled exactly like a new Intent.
     */
    override fun onWidgetIntent(intent: Intent) {
        onNewIntent(intent)
    }

    override fun onDestroy() {
        // Only the view reference is dropped; the list state and the static fields stay.
        contract = null
    }

    /** 从启动参数中重新读取列表与场景 */
    fun reload() {
        // Before onCreate there is no Intent, and nothing changes.
        val intent = intent ?: return
        // The list comes from the static field set by the last launch, not from the Intent. If
        // that field is null, the previous list is kept.
        pendingState?.let { wallpaperListState = it }
        wallpaperType = intent.getIntExtra(KEY_TYPE, 0)
        entrance = intent.getIntExtra(KEY_ENTRANCE, 0)
        tabId = intent.getIntExtra(KEY_TAB_ID, 0)
        sourceType = intent.getIntExtra(KEY_SOURCE_TYPE, 0)
        typeArray = intent.getIntArrayExtra(KEY_FROM)
        // The scene is stored by enum name; a missing or unknown name falls back to COMMON.
        targetScene = intent.getStringExtra(KEY_SCENE)
            ?.let { name -> TargetScene.values().firstOrNull { it.name == name } } ?: TargetScene.COMMON
        categoryBean = selectedCategory
    }

    /** 打开详情页的各个入口 */
    object DetailLauncher {
        fun launch(
            context: Context,
            state: WallpaperListState? = null,
            entrance: Int = 0,
            pageTag: PageTag = PageTag.UNKNOWN,
            category: CategoryBean? = null,
            type: Int = 0,
            targetScene: TargetScene? = null,
            typeArray: IntArray? = null,
            from: PageTag? = null,
            fromType: Int = 0,
            tabId: Int = 0,
            sourceType: Int = 0,
            wallListState: WallpaperListState? = null,
        ) {
            // state wins over wallListState. With neither, the call returns without starting
            // anything.
            val listState = state ?: wallListState ?: return
            val intent = Intent(context, DetailActivity::class.java)
            // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            PageTagUtils.putPageTag(intent, from ?: pageTag)
            intent.putExtra(KEY_TYPE, type)
            intent.putExtra(KEY_ENTRANCE, entrance)
            intent.putExtra(KEY_TAB_ID, tabId)
            // A non-zero sourceType wins, otherwise fromType is used: sourceType 0 with fromType 3
            // stores 3.
            intent.putExtra(KEY_SOURCE_TYPE, if (sourceType != 0) sourceType else fromType)
            intent.putExtra(KEY_SCENE, (targetScene ?: TargetScene.COMMON).name)
            // Only put when present, so otherwise reload reads null for typeArray.
            typeArray?.let { intent.putExtra(KEY_FROM, it) }
            // Set before startActivity so that reload sees them. selectedCategory becomes null
            // whenever no category is passed, so every launch replaces the previous one.
            pendingState = listState
            selectedCategory = category
            context.startActivity(intent)
        }

        /**
         * pageTag is fromPage when given, else tag.
         */
        fun open(
            context: Context,
            nz: WallpaperListState,
            tag: PageTag = PageTag.UNKNOWN,
            entrance: Int = 0,
            targetScene: TargetScene = TargetScene.COMMON,
            fromPage: PageTag? = null,
        ) = launch(context, nz, entrance, fromPage ?: tag, targetScene = targetScene)

        fun startDetail(
            context: Context,
            data: WallpaperListState,
            pageTag: PageTag = PageTag.UNKNOWN,
            type: Int = 0,
            targetScene: TargetScene = TargetScene.COMMON,
        ) = launch(context, data, pageTag = pageTag, type = type, targetScene = targetScene)
    }

    companion object {
        /**
         * Extra keys; KEY_FROM carries the type array.
         */
        private const val KEY_TYPE = "detail_wallpaper_type"
        private const val KEY_ENTRANCE = "detail_entrance"
        private const val KEY_TAB_ID = "detail_tab_id"
        private const val KEY_SOURCE_TYPE = "detail_source_type"
        private const val KEY_SCENE = "detail_target_scene"
        private const val KEY_FROM = "detail_type_array"

        /** 列表页交给详情页的壁纸列表（太大，不放进 Intent） */
        @JvmStatic
        var pendingState: WallpaperListState? = null

        /** 当前所选分类 */
        @JvmStatic
        var selectedCategory: CategoryBean? = null

        @JvmStatic
        val launcher = DetailLauncher

        /**
         * All three getters return the same selectedCategory.
         */
        @JvmStatic
        fun getCategory(): CategoryBean? = selectedCategory

        @JvmStatic
        fun getCurrentCategory(): CategoryBean? = selectedCategory

        @JvmStatic
        fun currentCategory(): CategoryBean? = selectedCategory

        /**
         * Arguments go to DetailLauncher.launch by position: mediaType becomes the type extra and
         * from becomes the type array.
         */
        @JvmStatic
        fun launch(
            context: Context,
            wallpaperList: WallpaperListState,
            entrance: Int = 0,
            pageTag: PageTag = PageTag.UNKNOWN,
            category: CategoryBean? = null,
            mediaType: Int = 0,
            targetScene: TargetScene? = null,
            from: IntArray? = null,
            pageFrom: PageTag? = null,
        ) = DetailLauncher.launch(
            context, wallpaperList, entrance, pageFrom ?: pageTag, category, mediaType, targetScene, from
        )

        @JvmStatic
        fun start(
            activity: Activity,
            state: WallpaperListState,
            position: Int = state.position,
            pageTag: PageTag = PageTag.UNKNOWN,
            from: IntArray? = null,
            sourceType: TargetScene = TargetScene.COMMON,
        ) {
            // Writes position into the caller's state object before launching; the default keeps
            // its current position. The TargetScene parameter named sourceType is passed on as
            // targetScene.
            state.position = position
            DetailLauncher.launch(activity, state, pageTag = pageTag, targetScene = sourceType, typeArray = from)
        }

        /**
         * moduleType is passed on as sourceType.
         */
        @JvmStatic
        fun startDetail(context: Context, state: WallpaperListState, from: PageTag = PageTag.UNKNOWN, moduleType: Int = 0) =
            DetailLauncher.launch(context, state, pageTag = from, sourceType = moduleType)

        /**
         * listType is passed on as sourceType, like moduleType in startDetail.
         */
        @JvmStatic
        fun toDetailPage(context: Context, state: WallpaperListState, pageTag: PageTag = PageTag.UNKNOWN, listType: Int = 0) =
            DetailLauncher.launch(context, state, pageTag = pageTag, sourceType = listType)

        @JvmStatic
        fun toDetail(context: Context, state: WallpaperListState, pageTag: PageTag = PageTag.UNKNOWN) =
            DetailLauncher.launch(context, state, pageTag = pageTag)

        /**
         * Passes categoryBean on as the selected category and tabIndex as the tab id extra.
         */
        @JvmStatic
        fun toWallpaperDetail(
            context: Context,
            state: WallpaperListState,
            pageTag: PageTag = PageTag.UNKNOWN,
            categoryBean: CategoryBean? = null,
            tabIndex: Int = 0,
        ) = DetailLauncher.launch(context, state, pageTag = pageTag, category = categoryBean, tabId = tabIndex)

        @JvmStatic
        fun gotoDetail(context: Context, state: WallpaperListState, pageTag: PageTag = PageTag.UNKNOWN) =
            DetailLauncher.launch(context, state, pageTag = pageTag)

        @JvmStatic
        fun startDetailActivity(context: Context, state: WallpaperListState, pager: PageTag = PageTag.UNKNOWN) =
            DetailLauncher.launch(context, state, pageTag = pager)
    }
}
