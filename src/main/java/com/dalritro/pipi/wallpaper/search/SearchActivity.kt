/*
 * Runs a search screen for wallpapers: before a query it shows suggested hot words in a two-column
 * grid and past queries in a wrapping flex list, and after a query it shows results in a two-page
 * ViewPager2 tied to a TabLayout. A query from the keyboard's search action, a suggestion or a
 * history entry goes through search(), which saves it to SPUtils history and passes it to both
 * WallpaperList4SearchFragment pages. The pages report back through EventBus SearchResultEvent
 * messages, which fill tabState and pick the page to show. HomeDataLoader delivers suggestions
 * through the SearchGuessListener callback showSearchGuess.
 */
package com.dalritro.pipi.wallpaper.search

import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.JustifyContent
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.custom.SuperFrameLayout
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import com.dalritro.pipi.wallpaper.search.adapter.SearchGuessListAdapter
import com.dalritro.pipi.wallpaper.search.adapter.SearchHistoryBean
import com.dalritro.pipi.wallpaper.search.adapter.SearchHistoryListAdapter
import com.dalritro.pipi.wallpaper.search.bean.SearchGuessItem
import com.dalritro.pipi.wallpaper.search.bean.SearchGuessParentBean
import com.dalritro.pipi.wallpaper.touch_wallpaper.TouchWallpaperListAct
import com.dalritro.pipi.wallpaper.transparent.TransparentActivity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AdContainer
import unnamed.AdPresenter
import unnamed.AnalyticsHelper
import unnamed.AppConfigManager
import unnamed.HomeDataLoader
import unnamed.SearchGuessListener
import unnamed.SearchResultEvent
import unnamed.StringDecoder
import unnamed.TabState

class SearchActivity : BaseActivity(), SearchGuessListener {
    /**
     * Links the TabLayout to the ViewPager2 and builds each tab's custom view through
     * configureTab; it is created and attached in initViews.
     */
    lateinit var tabMediator: TabLayoutMediator

    /**
     * The three adapters are built lazily, so the first read of the matching accessor creates the
     * single instance that every later read returns.
     */
    private val pagerAdapterLazy: Lazy<ViewPagerFragmentAdapter> = lazy { ViewPagerFragmentAdapter(this) }

    private val guessAdapterLazy: Lazy<SearchGuessListAdapter> = lazy { SearchGuessListAdapter() }

    /**
     * Created in setupData, so loadData, which calls loadSearchGuess on it, only works after
     * setupData has run.
     */
    private lateinit var presenter: HomeDataLoader

    private val historyAdapterLazy: Lazy<SearchHistoryListAdapter> = lazy { SearchHistoryListAdapter() }

    /**
     * Holds the two result pages, source type 0 at index 0 and source type 1 at index 1; search()
     * walks this list, and page indexes in onMessageEvent follow this order.
     */
    private val fragments: MutableList<Fragment> = ArrayList()
    /**
     * Tab titles indexed by pager position, so it needs exactly one entry per fragment.
     */
    private val tabTitles: Array<String> = arrayOf(StringDecoder.decrypt(""), StringDecoder.decrypt(""))

    private val guessAdapter: SearchGuessListAdapter
        get() = guessAdapterLazy.value

    private val historyAdapter: SearchHistoryListAdapter
        get() = historyAdapterLazy.value

    val pagerAdapter: ViewPagerFragmentAdapter
        get() = pagerAdapterLazy.value

    /**
     * Collects the outcome of the current search from both pages; search() resets it, and
     * onMessageEvent fills tabIndex from type 0 events and subTabIndex from type 1 events.
     */
    var tabState: TabState = TabState()

    override fun getLayoutId(): Int {
        return R.layout.activity_search
    }

    override fun initViews() {
        super.initViews()
        // With only two pages, an offscreen limit of 1 keeps the page that is not shown alive as
        // well, so both fragments stay able to take search() calls.
        findViewById<ViewPager2>(R.id.vpSearch).run {
            adapter = pagerAdapter
            offscreenPageLimit = 1
        }

        tabMediator = TabLayoutMediator(findViewById(R.id.tbSearch), findViewById(R.id.vpSearch)) { tab, position ->
            configureTab(this, tab, position)
        }
        tabMediator.attach()
    }

    override fun setupRecyclerViews() {
        // Guess Recycler: GridLayout with 2 columns
        val guessLayoutManager = GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.rcvGuessList).apply {
            layoutManager = guessLayoutManager
            adapter = guessAdapter
        }

        // History Recycler: FlexboxLayout
        val flexboxLayoutManager = com.google.android.flexbox.FlexboxLayoutManager(this).apply {
            flexDirection = FlexDirection.ROW
            flexWrap = FlexWrap.WRAP
            justifyContent = JustifyContent.FLEX_START
        }

        findViewById<RecyclerView>(R.id.rcvSearchHistoryList).apply {
            layoutManager = flexboxLayoutManager
            adapter = historyAdapter
        }
    }

    /**
     * Inflates one tab view per position and sets its title and its tag to the position. Position
     * 0 is styled as selected, with the indicator view shown and bold text, because the first tab
     * starts selected and the selection listener only restyles tabs on later changes; other tabs
     * get the second colour and keep the indicator as the layout defines it.
     */
    private fun configureTab(activity: SearchActivity, tab: TabLayout.Tab, position: Int) {
        val tabView = LayoutInflater.from(activity).inflate(R.layout.layout_mine_tab_item, null)
        val tabTitle = activity.tabTitles[position]
        tabView.findViewById<TextView>(R.id.tvTabItem).text = tabTitle
        tabView.tag = position

        if (position == 0) {
            tabView.findViewById<TextView>(R.id.tvSelectView).visibility = View.VISIBLE
            tabView.findViewById<TextView>(R.id.tvTabItem).apply {
                setTextColor(Color.parseColor(StringDecoder.decrypt("")))
                tabView.findViewById<TextView>(R.id.tvTabItem)?.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
            }
        } else {
            tabView.findViewById<TextView>(R.id.tvTabItem).apply {
                setTextColor(Color.parseColor(StringDecoder.decrypt("")))
            }
        }
        tab.customView = tabView
    }

    override fun onStop() {
        super.onStop()
        // Hides the soft keyboard when the screen leaves the foreground so it does not stay open
        // over the next screen.
        KeyboardUtils.hideSoftInput(findViewById<EditText>(R.id.edtSearch))
    }

    /**
     * Registers this activity with EventBus so onMessageEvent receives SearchResultEvent on the
     * main thread; onDestroy unregisters it. It then builds the two result pages and hands them to
     * the pager adapter.
     */
    override fun setupData() {
        super.setupData()
        AnalyticsHelper.track2(
                StringDecoder.decrypt(""),
                AnalyticsHelper.buildParams(StringDecoder.decrypt(""), StringDecoder.decrypt(""), null, StringDecoder.decrypt(""))
        )
        EventBus.getDefault().register(this)
        presenter = HomeDataLoader()
        presenter.setSearchListener(this)

        fragments.add(WallpaperList4SearchFragment().withSourceType(0))
        fragments.add(WallpaperList4SearchFragment().withSourceType(1))

        pagerAdapter.replaceFragments(fragments)

    }

    /**
     * Shows the ad for AdTag.AD_55002 in the flAd container, with force-show set on the builder;
     * it is called once from loadData.
     */
    private fun loadAd() {
        val adBuilder = AdPresenter.Builder(AdTag.AD_55002)
                .withForceShow()
        val adContainer = AdContainer()
        adContainer.attachTo(findViewById<SuperFrameLayout>(R.id.flAd))
        val adPresenter = adBuilder
                .withContainer(adContainer)
                .build()
        adPresenter.show(this)
    }

    /**
     * Wires every control on the screen: cancel, the tab styling on selection changes, the
     * keyboard search action, history delete, suggestion and history taps, the input field, the
     * clear button, its visibility as text changes, and the transparent-wallpaper entry.
     */
    override fun bindListeners() {
        super.bindListeners()
        findViewById<TextView>(R.id.tvSearchCancel).setOnClickListener { view ->
            onCancelClick(this@SearchActivity, view)
        }

        findViewById<TabLayout>(R.id.tbSearch).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab) {}

            // Mirrors the position 0 styling from configureTab; a tab without a custom view is
            // skipped.
            override fun onTabSelected(tab: TabLayout.Tab) {
                val customView = tab.customView ?: return
                // 设置选中状态
                customView.findViewById<TextView>(R.id.tvSelectView).visibility = View.VISIBLE
                val tabTextColor = Color.parseColor(StringDecoder.decrypt(""))
                customView.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(tabTextColor)
                customView.findViewById<TextView>(R.id.tvTabItem)?.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
            }

            // Reverses onTabSelected with INVISIBLE rather than GONE, so the indicator keeps its
            // space and the tab does not change size.
            override fun onTabUnselected(tab: TabLayout.Tab) {
                val customView = tab.customView ?: return
                // 设置未选中状态
                customView.findViewById<TextView>(R.id.tvSelectView).visibility = View.INVISIBLE
                val tabTextColor = Color.parseColor(StringDecoder.decrypt(""))
                customView.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(tabTextColor)
                customView.findViewById<TextView>(R.id.tvTabItem)?.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
            }

        })

        findViewById<EditText>(R.id.edtSearch).setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // Only the IME search action is handled: the trimmed text is tracked and searched
                // and true consumes the event; any other action returns false and keeps its
                // default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // 获取输入框内容
                    val text = findViewById<EditText>(R.id.edtSearch).text.toString().trim()
                    // 埋点上报
                    AnalyticsHelper.track2(
                            StringDecoder.decrypt(""),
                            AnalyticsHelper.buildParams(
                                    StringDecoder.decrypt(""),
                                    StringDecoder.decrypt(""),
                                    StringDecoder.decrypt(""),
                                    StringDecoder.decrypt(""),
                                    text
                            )
                    )
                    search(text)
                    return true
                }
                return false
            }
        })

        findViewById<ImageView>(R.id.imgSearchHistoryDelete).setOnClickListener { view ->
            onDeleteHistoryClick(this@SearchActivity, view)
        }

        guessAdapter.setOnItemClickListener { adapter, view, position ->
            onGuessItemClick(this@SearchActivity, adapter, view, position)
        }

        historyAdapter.setOnItemClickListener { adapter, view, position ->
            onHistoryItemClick(this@SearchActivity, adapter, view, position)
        }

        findViewById<EditText>(R.id.edtSearch).setOnClickListener { view ->
            onSearchEditClick(this@SearchActivity, view)
        }

        findViewById<ImageView>(R.id.imgSearchInputClear).setOnClickListener { view ->
            onClearInputClick(this@SearchActivity, view)
        }

        findViewById<EditText>(R.id.edtSearch).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // The clear button is shown only while the field has text.
            override fun afterTextChanged(s: Editable?) {
                if (TextUtils.isEmpty(s.toString())) {
                    findViewById<ImageView>(R.id.imgSearchInputClear).visibility = View.GONE
                } else {
                    findViewById<ImageView>(R.id.imgSearchInputClear).visibility = View.VISIBLE
                }
            }

        })

        findViewById<ImageView>(R.id.imgSetTransparentWallpaper).setOnClickListener { v ->
            onTransparentClick(this@SearchActivity, v)
        }
    }

    /**
     * Suggestion type 0 always runs a search with the suggestion name, and with premium access so
     * does every other type. Without it, type 1 opens TransparentActivity, type 2 opens
     * TouchWallpaperListAct with PageTag.SEARCH, and any other nonzero type does nothing.
     */
    private fun onGuessItemClick(activity: SearchActivity, adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val renderSearchGuessBean = adapter.data[position] as SearchGuessItem
        val type = renderSearchGuessBean.type
        if (type != 0 && !AppConfigManager.hasPremiumAccess()) {
            if (type == 1) {
                // 透明的意思
                activity.startActivity(Intent(activity, TransparentActivity::class.java))
            } else if (type == 2) {
                // 触屏的意思
                TouchWallpaperListAct.LAUNCHER.start(activity, PageTag.SEARCH)
            }
        } else {
            val guessName = renderSearchGuessBean.guessName
            handleGuessItemSearch(activity, guessName)
        }
    }

    /**
     * Null or empty names are ignored, since TextUtils.isEmpty is true for both, which also makes
     * guessName non-null past the check. The name is written into the field with the cursor at its
     * end, tracked, then searched.
     */
    private fun handleGuessItemSearch(activity: SearchActivity, guessName: String?) {
        if (!TextUtils.isEmpty(guessName)) {
            // 填入编辑框
            activity.findViewById<EditText>(R.id.edtSearch).setText(guessName)
            activity.findViewById<EditText>(R.id.edtSearch).setSelection(guessName!!.length)
            AnalyticsHelper.track2(
                    StringDecoder.decrypt(""),
                    AnalyticsHelper.buildParams(
                            StringDecoder.decrypt(""),
                            StringDecoder.decrypt(""),
                            StringDecoder.decrypt(""),
                            StringDecoder.decrypt(""),
                            guessName
                    )
            )
            activity.search(guessName)
        }
    }

    /**
     * Like handleGuessItemSearch but without tracking; an entry with an empty or null name does
     * nothing.
     */
    private fun onHistoryItemClick(mActivity: SearchActivity, adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val searchHistoryBean = adapter.data[position] as SearchHistoryBean
        val name = searchHistoryBean.name

        if (!TextUtils.isEmpty(name)) {
            mActivity.findViewById<EditText>(R.id.edtSearch).setText(name)
            mActivity.findViewById<EditText>(R.id.edtSearch).setSelection(name?.length ?: 0)
            mActivity.search(name ?: "")
        }

    }

    /**
     * Starts loading suggestions, whose result arrives through showSearchGuess, then fills history
     * from storage and shows the ad.
     */
    override fun loadData() {
        super.loadData()
        presenter.loadSearchGuess()
        loadHistory()
        setupPlaceholder()
        loadAd()
    }

    private fun setupPlaceholder() {

    }

    /**
     * The history group is shown only when the stored JSON string is non-empty; otherwise it keeps
     * its layout visibility. The list is read here only, since saveHistory writes storage without
     * updating historyAdapter.
     */
    private fun loadHistory() {
        val history = SPUtils.getInstance().getString(StringDecoder.decrypt(""))
        if (!TextUtils.isEmpty(history)) {
            findViewById<Group>(R.id.groupHistory).visibility = View.VISIBLE
            @Suppress("UNCHECKED_CAST")
            val historyList = GsonUtils.fromJson(history, GsonUtils.getListType(SearchHistoryBean::class.java)) as List<SearchHistoryBean>
            historyAdapter.setList(historyList.toMutableList())
        }
    }

    private fun onSearchEditClick(mActivity: SearchActivity, view: View) {
        mActivity.findViewById<EditText>(R.id.edtSearch).isCursorVisible = true
    }

    private fun onTransparentClick(mActivity: SearchActivity, v: View) {
        mActivity.startActivity(Intent(mActivity, TransparentActivity::class.java))
    }

    private fun onCancelClick(mActivity: SearchActivity, view: View) {
        mActivity.onBackPressed()
    }


    /**
     * Empties the field, which also hides the clear button through the text watcher, and reopens
     * the keyboard with the cursor shown.
     */
    private fun onClearInputClick(activity: SearchActivity, view: View) {
        activity.findViewById<EditText>(R.id.edtSearch).isCursorVisible = true
        activity.findViewById<EditText>(R.id.edtSearch).setText("")
        KeyboardUtils.showSoftInput(activity.findViewById<EditText>(R.id.edtSearch))
    }

    /**
     * Writes an empty string rather than removing the key, which loadHistory and saveHistory both
     * treat as no history.
     */
    private fun onDeleteHistoryClick(mActivity: SearchActivity, view: View) {
        SPUtils.getInstance().put(StringDecoder.decrypt(""), "")
        mActivity.findViewById<View>(R.id.groupHistory).visibility = View.GONE
    }

    /**
     * Keeps the stored history as a JSON list, newest first, with at most 10 entries and no repeat
     * of the new text. For example, with stored [a, b, c] a search for b removes the first b and
     * inserts it at the front, giving [b, a, c]. With 10 stored entries and a new query, the list
     * grows to 11 and subList keeps the first 10, dropping the oldest. Only the first match is
     * removed because indexOfFirst is used.
     */
    private fun saveHistory(text: String) {
        // 保存到本地
        val searchHistoryBean = SearchHistoryBean().apply { name = text }
        val history = SPUtils.getInstance().getString(StringDecoder.decrypt(""))
        if (!TextUtils.isEmpty(history)) {
            @Suppress("UNCHECKED_CAST")
            val historyList = GsonUtils.fromJson(history, GsonUtils.getListType(SearchHistoryBean::class.java)) as List<SearchHistoryBean>
            val mapped = historyList.toMutableList()
            val index = mapped.indexOfFirst { it.name == text }
            if (index != -1) {
                mapped.removeAt(index)
            }
            mapped.add(0, searchHistoryBean)
            val jsonStr = GsonUtils.toJson(if (mapped.size > 10) mapped.subList(0, 10) else mapped)
            SPUtils.getInstance().put(StringDecoder.decrypt(""), jsonStr)
        } else {
            val list = mutableListOf<SearchHistoryBean>()
            list.add(searchHistoryBean)
            val jsonStr = GsonUtils.toJson(list)
            SPUtils.getInstance().put(StringDecoder.decrypt(""), jsonStr)
        }
    }

    /**
     * An empty query shows a toast and returns before tracking, history or any fragment call.
     * Otherwise the order is: prompt, transparent banner, tabState reset, hide the suggestion and
     * history preview, keyboard and cursor, save history, then start both page searches.
     */
    private fun search(text: String) {

        if (TextUtils.isEmpty(text)) {
            ToastUtils.showShort(StringDecoder.decrypt(""))
            return
        }
        AppConfigManager.showPrompt(StringDecoder.decrypt(""), 0, this)
        // The transparent banner is shown only when the query contains the configured text and the
        // user lacks premium access; every other case hides it.
        if (text?.contains(StringDecoder.decrypt(""), false) == true) {
            if (!AppConfigManager.hasPremiumAccess()) {
                findViewById<ConstraintLayout>(R.id.clTransparent).visibility = View.VISIBLE
            } else {
                findViewById<ConstraintLayout>(R.id.clTransparent).visibility = View.GONE
            }
        } else {
            findViewById<ConstraintLayout>(R.id.clTransparent).visibility = View.GONE
        }

        // Reset before the fragments start searching, so results from the earlier query cannot mix
        // with the new one.
        tabState.reset()
        // 开始搜索
        // 隐藏guess 和 历史
        findViewById<View>(R.id.includeSearchPreView).visibility = View.GONE
        // 隐藏键盘
        KeyboardUtils.hideSoftInput(findViewById<EditText>(R.id.edtSearch))
        // 隐藏光标
        findViewById<EditText>(R.id.edtSearch).isCursorVisible = false
        saveHistory(text)
        for (fragment in fragments) {
            if (fragment is WallpaperList4SearchFragment) {
                fragment.search(text)
            }
        }
    }

    /**
     * Sets the animation after super.finish() so it applies to the closing transition.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.activity_enter, R.anim.activity_exit)
    }

    /**
     * Runs on the main thread because it changes the pager. Each event fills one index, 1 on
     * success and 0 on failure, and the page changes only once both indexes differ from -1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: SearchResultEvent) {
        if (event.type == 0) {
            if (event.isSuccess) {
                tabState.tabIndex = 1
                Tag.reportTag(StringDecoder.decrypt(""))
            } else {
                tabState.tabIndex = 0
                Tag.reportTag(StringDecoder.decrypt(""))
            }
        }

        if (event.type == 1) {
            if (event.isSuccess) {
                tabState.subTabIndex = 1
                Tag.reportTag(StringDecoder.decrypt(""))
            } else {
                tabState.subTabIndex = 0
                Tag.reportTag(StringDecoder.decrypt(""))
            }
        }

        if (tabState.tabIndex != -1 && tabState.subTabIndex != -1) {
            // Page 1 is chosen only when the type 0 search failed and the type 1 search succeeded.
            // For example, tabIndex 0 with subTabIndex 1 shows page 1, while tabIndex 1 with
            // either subTabIndex shows page 0. The progress display is closed only here, after
            // both results have come in.
            if (tabState.tabIndex == 0 && tabState.subTabIndex == 1) {
                findViewById<ViewPager2>(R.id.vpSearch).setCurrentItem(1, false)
                Tag.reportTag(StringDecoder.decrypt(""))
            } else {
                findViewById<ViewPager2>(R.id.vpSearch).setCurrentItem(0, false)
                Tag.reportTag(StringDecoder.decrypt(""))
            }
            AppConfigManager.dismissProgressBar(this)

        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * A null bean changes nothing. Empty tips or an empty placeholder fall back to fixed strings,
     * and the suggestion group is shown only for a non-empty hot word list and hidden otherwise.
     */
    override fun showSearchGuess(searchGuess: SearchGuessParentBean?) {
        if (searchGuess != null) {
            val tips = searchGuess.tips
            findViewById<TextView>(R.id.tvGuessTitle).text = if (TextUtils.isEmpty(tips)) StringDecoder.decrypt("") else tips
            val placeholder = searchGuess.inputPlaceholder
            findViewById<EditText>(R.id.edtSearch).hint = if (TextUtils.isEmpty(placeholder)) StringDecoder.decrypt("") else placeholder
            val configHotWords = searchGuess.configHotWords
            if (configHotWords != null && configHotWords.isNotEmpty()) {
                // 显示groupGuessList
                findViewById<View>(R.id.groupGuessList).visibility = View.VISIBLE
                guessAdapter.setList(configHotWords)
            } else {
                // 隐藏groupGuessList
                findViewById<View>(R.id.groupGuessList).visibility = View.GONE
            }
        }
    }
}
