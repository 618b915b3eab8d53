/*
 * Shows categories as tabs, each backed by a MagicItemFragment. requestCategories asks
 * HomePresenter for list 3. The result comes back through showCategories, which forwards to
 * onCategoriesLoaded to install the tabs and hide the more-options icon when the list is short.
 */
package com.dalritro.pipi.wallpaper.magic

import android.view.View

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.BaseTabActivity
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean

import kotlinx.android.synthetic.main.activity_magic2.*

import unnamed.HomeView
import unnamed.StringDecoder

class MagicActivity : BaseTabActivity(), HomeView {

	/**
	 * Lazy, so the presenter is first built when requestCategories calls it.
	 */
	val homePresenter: HomePresenter by lazy { HomePresenter(this) }

	override fun getLayoutId(): Int {
		return R.layout.activity_magic2
	}

	override fun initTitleView() {
		super.initTitleView()
		tvTitle.text = StringDecoder.decode("")
	}

	override fun requestCategories() {
		homePresenter.loadCategoryList(3)
	}

	override fun createListFragment(item: CategoryBean): BaseFragment {
		return MagicItemFragment(item)
	}
	/**
	 * Same fragment type as createListFragment, so both paths give identical pages.
	 */
	override fun createItemFragment(item: CategoryBean): BaseFragment {
		return MagicItemFragment(item)
	}

	override fun onPageSelected(position: Int) {
		updateSelectedTab()
	}

	override fun showCategories(list: ArrayList<CategoryBean>) = onCategoriesLoaded(list)

	override fun onCategoriesLoaded(data: ArrayList<CategoryBean>) {
		setCategories(data)
		// With 4 categories the more-options icon is hidden, while with 5 it stays visible.
		if (categories.size <= 4) {
			baseTabMoreOptionsIcon.visibility = View.GONE
		}
	}
}
