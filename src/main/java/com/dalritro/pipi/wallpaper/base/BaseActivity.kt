package com.dalritro.pipi.wallpaper.base

import android.app.Activity
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import java.util.concurrent.CopyOnWriteArrayList
import unnamed.PageTagUtils
import unnamed.StringDecoder

/**
 * Base of the app's screens: sets the layout of [getLayoutId] and calls the hooks the screens override, in the
 * order of the lifecycle (intent → presenter → data → views → listeners → loading); keeps the stack of the
 * open screens and the one on top.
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

    /** layout of the screen; 0 = the screen sets its own content */
    open fun getLayoutId(): Int = 0

    /** the page this screen was opened from, as put in the intent by PageTagUtils.putPageTag */
    open fun getPageTag(): PageTag = PageTagUtils.getPageTagById(intent?.getIntExtra(StringDecoder.decode(""), -1) ?: -1)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityStack.add(this)
        readIntentExtras()
        loadIntentParameters()
        initParams()
        val layoutId = getLayoutId()
        if (layoutId != 0) setContentView(layoutId)
        initPresenter()
        initData()
        setupData()
        initView()
        initViews()
        setupViews()
        initRecyclerView()
        initListeners()
        initListener()
        setListeners()
        bindListeners()
        bindClickListeners()
        initClickListeners()
        initEvent()
        loadData()
        loadFragments()
        loadPageData()
    }

    override fun onResume() {
        super.onResume()
        topActivity = this
    }

    override fun onDestroy() {
        activityStack.remove(this)
        if (topActivity === this) topActivity = null
        super.onDestroy()
    }

    /** reads what the intent brings (first hook) */
    open fun readIntentExtras() {}
    open fun loadIntentParameters() {}
    open fun initParams() {}

    /** creates the presenter (after the layout is set) */
    open fun initPresenter() {}

    /** data the views need (after the presenter) */
    open fun initData() {}
    open fun setupData() {}

    /** the views (after the data) */
    open fun initView() {}
    open fun initViews() {}
    open fun setupViews() {}
    open fun initRecyclerView() {}

    /** the listeners (after the views) */
    open fun initListeners() {}
    open fun initListener() {}
    open fun setListeners() {}
    open fun bindListeners() {}
    open fun bindClickListeners() {}
    open fun initClickListeners() {}
    open fun initEvent() {}

    /** loading (last hook of onCreate) */
    open fun loadData() {}
    open fun loadFragments() {}
    open fun loadPageData() {}
}
