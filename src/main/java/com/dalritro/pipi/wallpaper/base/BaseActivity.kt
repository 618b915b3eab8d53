package com.dalritro.pipi.wallpaper.base

import android.app.Activity
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.blankj.utilcode.util.BarUtils
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import java.util.concurrent.CopyOnWriteArrayList
import unnamed.PageTagUtils
import unnamed.StringDecoder

/**
 * Base of the app's screens: sets the layout ([getLayoutId], or [getLayoutResId]/[getContentViewLayoutID]) and
 * calls the hooks the screens override, in the order of the lifecycle: intent → presenter → data → views →
 * listeners → loading in onCreate; [onResumeExtra], [onPageVisible], [refreshData] and
 * [refreshPermissionStates] on each resume. Keeps the stack of the open screens and the one on top.
 */
abstract class BaseActivity : AppCompatActivity() {

    companion object {
        private val activityStack = CopyOnWriteArrayList<Activity>()

        /** the screen last resumed */
        @JvmStatic
        @get:JvmName("topActivityRef")
        var topActivity: Activity? = null
            private set

        @JvmStatic
        fun getTopActivity(): Activity? = topActivity

        /** the screen created last and still open */
        @JvmStatic
        fun currentActivity(): Activity? = activityStack.lastOrNull()

        @JvmStatic
        fun getActivityStack(): List<Activity> = activityStack
    }

    /** whether an app-open ad may be shown over this screen when the app comes back */
    open var isAdAllowed: Boolean = true

    private val viewCache = HashMap<Int, View>()

    /** layout of the screen; 0 = the screen sets its own content (see also getLayoutResId/getContentViewLayoutID) */
    open fun getLayoutId(): Int = 0
    open fun getLayoutResId(): Int = 0
    open fun getContentViewLayoutID(): Int = 0

    /** the page this screen was opened from, as put in the intent by PageTagUtils.putPageTag */
    open fun getPageTag(): PageTag = PageTagUtils.getPageTagById(intent?.getIntExtra(StringDecoder.decode(""), -1) ?: -1)

    /** dark status-bar icons (light pages) */
    open fun isStatusBarDark(): Boolean = true

    /** whether the theme's title bar shows */
    open fun isTitleBarVisible(): Boolean = false

    /** false: the page has no title bar even where [isTitleBarVisible] asks for one */
    open fun hasToolbar(): Boolean = true

    /** false: the page's content draws under the status bar (either of the two names) */
    open fun shouldFitStatusBar(): Boolean = true
    open fun isImmersiveEnabled(): Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityStack.add(this)
        // the intent
        parseIntent()
        initFromIntent()
        readIntentExtras()
        loadIntentParameters()
        initParams()
        handleLaunchIntent()
        // the layout
        val layoutId = getLayoutId().takeIf { it != 0 } ?: getLayoutResId().takeIf { it != 0 } ?: getContentViewLayoutID()
        if (layoutId != 0) setContentView(layoutId)
        supportActionBar?.let { if (isTitleBarVisible() && hasToolbar()) it.show() else it.hide() }
        // the page's content keeps clear of the status bar unless the page draws under it
        if (shouldFitStatusBar() && isImmersiveEnabled()) {
            findViewById<android.view.ViewGroup>(android.R.id.content)?.getChildAt(0)?.fitsSystemWindows = true
        }
        BarUtils.setStatusBarLightMode(this, isStatusBarDark())
        // presenter and data
        initPresenter()
        registerCallbacks()
        initData()
        setupData()
        setupAdapter()
        // the views
        initView()
        initViews()
        onInitView()
        setupViews()
        setupTexts()
        setupContent()
        loadFragments()
        setupViewPager()
        initRecyclerView()
        setupRecyclerViews()
        setupLoadMore()
        updateContent()
        updateCheckMoreVisibility()
        // the listeners
        initListeners()
        initListener()
        setupListeners()
        setListeners()
        bindListeners()
        bindClickListeners()
        initClickListeners()
        initEvent()
        // loading
        loadData()
        loadPage()
        loadPageData()
        postData()
        refreshFragments()
        loadTabCounts()
        loadPetData()
        reportPageEvent()
    }

    override fun onResume() {
        super.onResume()
        topActivity = this
        refreshPermissionStates()
        refreshData()
        onResumeExtra()
        onPageVisible()
    }

    override fun onDestroy() {
        activityStack.remove(this)
        if (topActivity === this) topActivity = null
        clearViewCache()
        super.onDestroy()
    }

    /** the view of that id, looked up once */
    open fun findViewCached(id: Int): View? {
        viewCache[id]?.let { return it }
        val view: View = findViewById(id) ?: return null
        viewCache[id] = view
        return view
    }

    open fun findCachedView(id: Int): View? = findViewCached(id)

    open fun clearViewCache() {
        viewCache.clear()
    }

    // the intent (first hooks)
    open fun parseIntent() {}
    open fun initFromIntent() {}
    open fun readIntentExtras() {}
    open fun loadIntentParameters() {}
    open fun initParams() {}
    open fun handleLaunchIntent() {}

    // presenter and data (after the layout)
    open fun initPresenter() {}
    open fun registerCallbacks() {}
    open fun initData() {}
    open fun setupData() {}
    open fun setupAdapter() {}

    // the views (after the data)
    open fun initView() {}
    open fun initViews() {}
    open fun onInitView() {}
    open fun setupViews() {}
    open fun setupTexts() {}
    open fun setupContent() {}
    open fun setupViewPager() {}
    open fun initRecyclerView() {}
    open fun setupRecyclerViews() {}
    open fun setupLoadMore() {}
    open fun updateContent() {}
    open fun updateCheckMoreVisibility() {}

    // the listeners (after the views)
    open fun initListeners() {}
    open fun initListener() {}
    open fun setupListeners() {}
    open fun setListeners() {}
    open fun bindListeners() {}
    open fun bindClickListeners() {}
    open fun initClickListeners() {}
    open fun initEvent() {}

    // loading (last hooks of onCreate)
    open fun loadData() {}
    open fun loadPage() {}
    open fun loadPageData() {}
    open fun postData() {}
    open fun loadFragments() {}
    open fun refreshFragments() {}
    open fun loadTabCounts() {}
    open fun loadPetData() {}
    open fun reportPageEvent() {}

    // each time the screen shows
    open fun refreshPermissionStates() {}
    open fun refreshData() {}
    open fun onResumeExtra() {}
    open fun onPageVisible() {}
}
