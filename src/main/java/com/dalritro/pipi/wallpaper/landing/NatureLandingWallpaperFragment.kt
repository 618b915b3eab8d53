/*
 * Shows a tabbed landing page of nature wallpaper categories. loadData asks a HomePresenter for
 * the categories, and showCategories binds them to the base tab class. The base class then builds
 * a custom tab view and a NatureLandingItemFragment for each category through onConfigureTab and
 * the create methods. The selection callbacks restyle each tab. Header views come from a per-id
 * cache that is emptied in onDestroyView.
 */
package com.dalritro.pipi.wallpaper.landing

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.google.android.material.tabs.TabLayout
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.BaseTabFragment
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.elment.MinAbleTabLayout

import unnamed.AnalyticsHelper
import unnamed.AppConfigManager
import unnamed.HomeView
import unnamed.StringDecoder
import unnamed.VipRouter

class NatureLandingWallpaperFragment : BaseTabFragment(), HomeView {

    /**
     * Built on first use, so the presenter is only created when loadData runs; it receives this
     * fragment as its HomeView.
     */
    private val presenter by lazy { HomePresenter(this) }

    /**
     * 创建当前选中的Fragment实例
     */
    override fun createSelectedFragment(categoryBean: CategoryBean): BaseFragment {
        return NatureLandingItemFragment(categoryBean)
    }

    /**
     * 当一个Tab不被选中
     */
    override fun onCustomTabUnselected(tab: TabLayout.Tab) {
        // INVISIBLE rather than GONE keeps the indicator's space, so deselecting a tab does not
        // change its layout size.
        if (tab.customView != null) {
            tab.customView!!
                .findViewById<ImageView>(R.id.imgTabItem).visibility = View.INVISIBLE
            if (tab.customView!!
                    .findViewById<TextView>(R.id.tvTabItem) != null
            ) {
                tab.customView!!.findViewById<TextView>(R.id.tvTabItem).setTextColor(
                    ContextCompat.getColor(
                        activity!!.applicationContext,
                        R.color.text_color_no_sel_home_tab
                    )
                )
            }
        }
    }

    /**
     * 创建Fragment实例
     */
    override fun createFragment(categoryBean: CategoryBean): BaseFragment {
        return NatureLandingItemFragment(categoryBean)
    }

    /**
     * 配置Tab
     */
    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        // Positions past the end of categories get no custom view, so that tab keeps its default
        // look.
        if (position < categories.size) {
            val view = LayoutInflater.from(activity?.applicationContext)
                .inflate(R.layout.layout_homt_tab_item, null)
            val tvTabName = view
                .findViewById<TextView>(R.id.tvTabItem)
            val name = categories[position].name
            tvTabName.text = name
            view.tag = position
            tab.customView = view
        }
    }

    /**
     * 加载分类信息
     */
    override fun loadData() {
        // Only starts the request; the list is bound later, when showCategories is called.
        presenter.loadCategoryList(4)
    }

    /**
     * 初始化视图
     */
    override fun setupViews() {
        super.setupViews()
        findTypedCachedView<TextView>(R.id.tabNatureTitle)!!.text = StringDecoder.decode("")
        // The VIP badge is hidden for verified users and shown to everyone else.
        findTypedCachedView<android.widget.ImageView>(R.id.tabNatureVip)!!.visibility =
            if (AppConfigManager.isVerifiedUser()) android.view.View.GONE else android.view.View.VISIBLE
        findTypedCachedView<android.widget.ImageView>(R.id.tabNatureVip)!!.setOnClickListener { v ->
            VipRouter.openVipPage(requireContext(), EventHelper().apply {
                fromPage = StringDecoder.decode("")
            })
            AnalyticsHelper.track(
                StringDecoder.decode(""),
                AnalyticsHelper.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
        }
    }

    /**
     * 翻页监听
     */
    override fun onPageSelected(position: Int) {
        super.onPageSelected(position)
    }

    /**
     * 当一个Tab被选中
     */
    override fun onCustomTabSelected(tab: TabLayout.Tab) {
        // Mirror of onCustomTabUnselected: the indicator becomes visible and the label takes the
        // selected color.
        if (tab.customView != null) {
            tab.customView!!
                .findViewById<ImageView>(R.id.imgTabItem).visibility = View.VISIBLE
            if (tab.customView!!
                    .findViewById<TextView>(R.id.tvTabItem) != null
            ) {
                tab.customView!!.findViewById<TextView>(R.id.tvTabItem).setTextColor(
                    ContextCompat.getColor(
                        activity!!.applicationContext,
                        R.color.text_color_sel_home_tab
                    )
                )
            }
        }
    }

    /**
     * 获取分类信息成功
     */
    override fun showCategories(categories: ArrayList<CategoryBean>) {
        // bindCategories fills the inherited categories list that the size checks below read. With
        // 3 categories only the more-options icon is hidden. With 1 category, which also passes
        // the first check, the whole tab strip is hidden too. With 5 categories both stay as they
        // were.
        bindCategories(categories)

        if (this.categories.size <= 4) {
            findTypedCachedView<ImageView>(R.id.baseTabMoreOptionsIcon)!!.visibility = View.GONE
        }
        if (this.categories.size == 1) {
            findTypedCachedView<MinAbleTabLayout>(R.id.baseTabOptions)!!.visibility = View.GONE
            findTypedCachedView<ImageView>(R.id.baseTabMoreOptionsIcon)!!.visibility = View.GONE
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Emptying the cache here stops a later view hierarchy from being handed views from the
        // destroyed one.
        cachedViews.clear()
    }
    private val cachedViews = mutableMapOf<Int, View?>()

    override fun getLayoutId(): Int = R.layout.fragment_landing_layout_nature

    /**
     * 按 id 查找视图并缓存，找不到时返回 null
     */
    protected fun <T : View> findTypedCachedView(viewId: Int): T? {
        // A cache hit returns at once. On a miss the view is looked up in the current hierarchy
        // and stored only if found, so a missing id is searched again on every call. Before the
        // view exists or after it is destroyed, this.view is null and null is returned.
        var view = cachedViews[viewId] as? T
        if (view == null) {
            view = this.view?.findViewById(viewId)
            if (view == null) return null
            cachedViews[viewId] = view
        }
        return view
    }
}
