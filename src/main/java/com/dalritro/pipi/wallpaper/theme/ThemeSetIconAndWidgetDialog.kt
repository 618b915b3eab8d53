/*
 * Shows a theme's app icons and widgets as two tabs in a bottom popup, each tab backed by a
 * fragment in a ViewPager2. onCreate runs the phases in a fixed order. onPrepare builds the tab
 * titles and fragments, and onStart connects the pager, tabs and mediator and opens the page at
 * selPos. onStop, which here only sets listeners, wires the close button and the tab highlighting.
 * Analytics events carrying the theme id are sent when the popup shows and on each tab selection.
 */
package com.dalritro.pipi.wallpaper.theme

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import unnamed.AnalyticsHelper
import unnamed.PhaseListener
import unnamed.StringDecoder

/**
 * selPos sets both the pager's first page and which tab configureTab highlights.
 */
class ThemeSetIconAndWidgetDialog(
    context: AppCompatActivity, var themeBean: ThemeBean, var selPos: Int = 0
) : BaseBottomPopupView(context), PhaseListener {

    /**
     *  adapter
     */
    val adapter: ViewPagerFragmentAdapter by lazy {
        ViewPagerFragmentAdapter(context)
    }
    /**
     *  mediator
     */
    lateinit var mediator: TabLayoutMediator
    /**
     * tabTitles
     */
    private var tabTitles: MutableList<String> = mutableListOf()
    /**
     * fragments
     */
    private var fragments: MutableList<Fragment> = mutableListOf()

    /**
     * 配置tab
     */
    private fun configureTab(tab: TabLayout.Tab, index: Int) {
        // The mediator calls this for every adapter position; positions without a title keep the
        // default tab view.
        if (index < tabTitles.size) {
            val context = context
            // The view is inflated without a parent, so the root's layout params in
            // tab_theme_download are not applied.
            val tabItemView: View = LayoutInflater.from(context).inflate(R.layout.tab_theme_download, null)
            val title = tabTitles[index]
            tabItemView.findViewById<TextView>(R.id.tvTabItem).text = title
            tabItemView.tag = index
            tab.customView = tabItemView

            // The tab at selPos is highlighted when it is created; later changes go through the
            // listener added in onStop.
            if (index == selPos) {
                tabItemView.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(Color.parseColor(StringDecoder.decode("")))
                tabItemView.findViewById<View>(R.id.vLine)?.visibility = View.VISIBLE
            }
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_theme_set_icon_widget
    }

    /**
     * Reports the tab at the given index for this theme.
     */
    private fun trackTab(index: Int) {
        // Indexes 0 and 1 report the same decoded name, and any other index falls back to the
        // empty literal.
        val name = if (index == 0 || index == 1) {
            StringDecoder.decode("")
        } else ""
        AnalyticsHelper.track2(
            StringDecoder.decode(""), AnalyticsHelper.buildParams(
                StringDecoder.decode(""),
                name,
                placeId = StringDecoder.decode(""),
                themeId = themeBean.id.toString(),
            )
        )
    }

    /**
     * super.onCreate must come first so that findViewById can find the views. onPrepare must run
     * before onStart, which hands the filled adapter to the pager.
     */
    override fun onCreate() {
        super.onCreate()
        onPrepare()
        onStart()
        onStop()
        onRelease()
    }

    override fun onShow() {
        super.onShow()
        // Reports the tab that is open first; later switches are reported from onTabSelected.
        trackTab(selPos)
    }

    override fun onPrepare() {
        // Each title is the item count followed by a decoded suffix; for example, 12 apps gives
        // "12" plus that suffix. A null list puts a decoded fallback in place of the count.
        tabTitles.add("${themeBean.apps?.size ?: StringDecoder.decode("")}${StringDecoder.decode("")}")
        tabTitles.add("${themeBean.widgets?.size ?: StringDecoder.decode("")}${StringDecoder.decode("")}")
        // The order in which fragments are added sets the tab order: icons at index 0 and widgets
        // at index 1, matching the titles.
        fragments.add(ThemeSetIconItemFragment().apply {
            setThemeBean(this@ThemeSetIconAndWidgetDialog.themeBean)
        })
        fragments.add(ThemeSetWidgetItemFragment().apply {
            themeBean = this@ThemeSetIconAndWidgetDialog.themeBean
        })
        adapter.replaceFragments(fragments)
    }

    override fun execute() {
        PhaseListener.LifecycleRunner.runLifecycle(this)
    }

    override fun onRelease() {
    }

    override fun onStart() {
        findViewById<ViewPager2>(R.id.vpThemeSetIconAndWidgetDialog).adapter = adapter
        // A limit of 2 keeps both fragments alive, so switching tabs does not rebuild them.
        findViewById<ViewPager2>(R.id.vpThemeSetIconAndWidgetDialog).offscreenPageLimit = 2
        mediator = TabLayoutMediator(findViewById(R.id.tbThemeSetIconAndWidgetDialog), findViewById(R.id.vpThemeSetIconAndWidgetDialog)) { tab, postion ->
            configureTab(tab, postion)
        }
        // attach throws IllegalStateException if the pager has no adapter, so it must follow the
        // assignment above.
        mediator.attach()
        // Passing false jumps straight to the page with no scroll animation.
        findViewById<ViewPager2>(R.id.vpThemeSetIconAndWidgetDialog).setCurrentItem(selPos, false)
    }
    override fun onStop() {
        findViewById<ImageView>(R.id.imgClose).setOnClickListener { dismiss() }

        findViewById<TabLayout>(R.id.tbThemeSetIconAndWidgetDialog).addOnTabSelectedListener(object :
                TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab) {
                    val index = tab.position
                    trackTab(index)
                    // Selection is still tracked before this check, so tabs without a custom view
                    // are reported too.
                    if (null == tab.customView) {
                        return
                    }
                    tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(Color.parseColor(StringDecoder.decode("")))
                    tab.customView?.findViewById<View>(R.id.vLine)?.visibility = View.VISIBLE
                }

                override fun onTabUnselected(tab: TabLayout.Tab) {
                    if (null == tab.customView) {
                        return
                    }
                    tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(Color.parseColor(StringDecoder.decode("")))
                    // GONE removes the underline from the tab that is no longer selected.
                    tab.customView?.findViewById<View>(R.id.vLine)?.visibility = View.GONE
                }

                override fun onTabReselected(tab: TabLayout.Tab) {
                }
            })
    }
}
