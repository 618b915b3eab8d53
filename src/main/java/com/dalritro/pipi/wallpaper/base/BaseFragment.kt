package com.dalritro.pipi.wallpaper.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

/**
 * Base of the app's fragments: inflates [getLayoutId] and, once the view exists, calls the hooks the fragments
 * override in the order of the lifecycle (data → views → listeners → loading); [onVisible]/[onPageShow] when the
 * hosting tab shows it, [refreshPage] when the page is asked to reload.
 */
abstract class BaseFragment : Fragment() {

    /** layout of the fragment; 0 = no view */
    open fun getLayoutId(): Int = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val layoutId = getLayoutId()
        return if (layoutId != 0) inflater.inflate(layoutId, container, false)
        else super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadIntentParameters()
        initPresenter()
        initData()
        initView()
        initViews()
        setupViews()
        initRecyclerView()
        initAdapter()
        initListeners()
        initListener()
        setupListeners()
        setListeners()
        bindListeners()
        bindClickListeners()
        initEvent()
        registerEvents()
        loadData()
    }

    /** arguments the fragment was created with (first hook) */
    open fun loadIntentParameters() {}
    open fun initPresenter() {}

    /** data the views need */
    open fun initData() {}

    /** the views */
    open fun initView() {}
    open fun initViews() {}
    open fun setupViews() {}
    open fun initRecyclerView() {}
    open fun initAdapter() {}

    /** the listeners */
    open fun initListeners() {}
    open fun initListener() {}
    open fun setupListeners() {}
    open fun setListeners() {}
    open fun bindListeners() {}
    open fun bindClickListeners() {}
    open fun initEvent() {}
    open fun registerEvents() {}

    /** loading (last hook once the view exists) */
    open fun loadData() {}

    /** the hosting tab or pager shows this fragment */
    open fun onVisible() {}
    open fun onPageShow() {}

    /** reload the page's content */
    open fun refreshPage() {
        loadData()
    }
}
