package com.dalritro.pipi.wallpaper.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

/**
 * Base of the app's fragments: inflates [getLayoutId] (or [getLayoutResId]) and, once the view exists, calls the
 * hooks the fragments override in the order of the lifecycle (presenter → data → views → listeners → loading);
 * [lazyLoad]/[onFirstShow] on the first resume, [onStartFragment], [onFragmentResume]/[onPageResume] and
 * [onFragmentPause] with the fragment's own start/resume/pause. The hosts call [onVisible], [onPageShow],
 * [onTabSelected], [refreshPage], [refreshCurrentTab], [refreshAdapter] and [refreshAd].
 */
abstract class BaseFragment : Fragment() {

    private val viewCache = HashMap<Int, View>()
    private var firstShown = false

    /** layout of the fragment; 0 = no view */
    open fun getLayoutId(): Int = 0
    open fun getLayoutResId(): Int = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val layoutId = getLayoutId().takeIf { it != 0 } ?: getLayoutResId()
        return if (layoutId != 0) inflater.inflate(layoutId, container, false)
        else super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        firstShown = false
        // presenter and data
        loadIntentParameters()
        initPresenter()
        initPresenterAndAdapter()
        initData()
        setupAdapter()
        // the views
        initView()
        initViews()
        setupViews()
        initViewPager()
        setupViewPager()
        initFragments()
        setupFragments()
        initRecyclerView()
        setupRecyclerView()
        initAdapter()
        initLoadMoreState()
        // the listeners
        initListeners()
        initListener()
        setupListeners()
        setListeners()
        bindListeners()
        bindClickListeners()
        setAdapterListeners()
        initAdapterListener()
        initAdapterListeners()
        bindAdapterListeners()
        initEvent()
        initEvents()
        registerEvents()
        registerActivityObserver()
        bindData()
        afterInit()
        // loading
        loadData()
        loadHomeData()
        loadItems()
        postData()
    }

    override fun onStart() {
        super.onStart()
        onStartFragment()
    }

    override fun onResume() {
        super.onResume()
        if (!firstShown) {
            firstShown = true
            lazyLoad()
            onFirstShow()
        }
        onFragmentResume()
        onPageResume()
    }

    override fun onPause() {
        super.onPause()
        onFragmentPause()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    /** a view of the fragment's layout */
    open fun findViewById(viewId: Int): View? = view?.findViewById(viewId)

    /** the view of that id, looked up once */
    open fun findCachedView(id: Int): View? {
        viewCache[id]?.let { return it }
        val found: View = view?.findViewById(id) ?: return null
        viewCache[id] = found
        return found
    }

    open fun clearViewCache() {
        viewCache.clear()
    }

    /** the fragments that keep views of their own clear them here */
    open fun clearCachedViews() {}

    // presenter and data (first hooks once the view exists)
    open fun loadIntentParameters() {}
    open fun initPresenter() {}
    open fun initPresenterAndAdapter() {}
    open fun initData() {}

    /** makes the list's adapter (before the views that show it) */
    open fun setupAdapter() {}

    // the views
    open fun initView() {}
    open fun initViews() {}
    open fun setupViews() {}
    open fun initViewPager() {}
    open fun setupViewPager() {}
    open fun initFragments() {}
    open fun setupFragments() {}
    open fun initRecyclerView() {}
    open fun setupRecyclerView() {}
    open fun initAdapter() {}
    open fun initLoadMoreState() {}

    // the listeners
    open fun initListeners() {}
    open fun initListener() {}
    open fun setupListeners() {}
    open fun setListeners() {}
    open fun bindListeners() {}
    open fun bindClickListeners() {}
    open fun setAdapterListeners() {}
    open fun initAdapterListener() {}
    open fun initAdapterListeners() {}
    open fun bindAdapterListeners() {}
    open fun initEvent() {}
    open fun initEvents() {}
    open fun registerEvents() {}
    open fun registerActivityObserver() {}
    open fun bindData() {}
    open fun afterInit() {}

    // loading (last hooks once the view exists)
    open fun loadData() {}
    open fun loadHomeData() {}
    open fun loadItems() {}
    open fun postData() {}

    // first resume, start, resume, pause
    open fun lazyLoad() {}
    open fun onFirstShow() {}
    open fun onStartFragment() {}
    open fun onFragmentResume() {}
    open fun onPageResume() {}
    open fun onFragmentPause() {}

    // called by the hosts
    /** the hosting tab or pager shows this fragment */
    open fun onVisible() {}
    open fun onPageShow() {}
    open fun onTabSelected(position: Int) {}
    /** the host's tab switched to this fragment */
    open fun onFragmentSelected() {}
    open fun refreshCurrentTab() {}
    open fun refreshAdapter() {}
    open fun refreshAd() {}

    /** reload the page's content */
    open fun refreshPage() {
        loadData()
    }

    /** load again after a failure (no-network view) */
    open fun reload() {
        loadData()
    }
}
