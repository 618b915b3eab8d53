/*
 * Shows a bottom popup with a tabbed pager for a theme, currently a single page holding an
 * AssortedThemeSetIconItemFragment bound to the theme. onCreate runs the setup steps in a fixed
 * order. onPrepare builds the title and fragment lists and hands them to the shared adapter,
 * onStart binds the adapter to the pager and attaches a TabLayoutMediator that inflates custom tab
 * views, and onStop wires the close button and the tab selection styling. selPos is the tab that
 * opens selected and highlighted.
 */
package com.dalritro.pipi.wallpaper.assorted.theme

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import com.dalritro.pipi.wallpaper.theme.ThemeBean

import kotlinx.android.synthetic.main.dialog_theme_set_icon_widget.*
import kotlinx.android.synthetic.main.tab_theme_download.view.*

import unnamed.PhaseListener
import unnamed.StringDecoder

/**
 * 底部弹窗：以标签页形式展示主题的图标设置页
 */
class AssortedThemeSetIconAndWidgetDialog(context: AppCompatActivity, themeBean: ThemeBean, selPos: Int = 0,) :
    BaseBottomPopupView(context), PhaseListener {
    var themeBean: ThemeBean = themeBean
    var selPos: Int = selPos
    /**
     * Assigned only in onStart; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var mediator: TabLayoutMediator
    override fun getImplLayoutId(): Int {
        return R.layout.dialog_theme_set_icon_widget
    }

    private var fragments = mutableListOf<Fragment>()
    private var tabTitles = mutableListOf<String>()
    /**
     * Lazy, so the adapter is first built in onPrepare, with the activity as its host.
     */
    val adapter by lazy { ViewPagerFragmentAdapter(context) }

    override fun onPrepare() {
        // The title is the theme's app count, or a decoded fallback when apps is null, followed by
        // a decoded suffix; with 12 apps it starts with "12".
        tabTitles.add("${themeBean.apps?.size ?: StringDecoder.decrypt("")}${StringDecoder.decrypt("")}")
        fragments.add(AssortedThemeSetIconItemFragment().apply {
            this.theme = themeBean
        })
        // Must run before onStart sets the adapter, so the pager already has its fragments when
        // bound.
        adapter.replaceFragments(fragments)
    }


    override fun onStart() {
        vpThemeSetIconAndWidgetDialog.adapter = adapter
        // Keeps one page on each side of the current one alive.
        vpThemeSetIconAndWidgetDialog.offscreenPageLimit = 1
        mediator =
            TabLayoutMediator(tbThemeSetIconAndWidgetDialog, vpThemeSetIconAndWidgetDialog,
                TabLayoutMediator.TabConfigurationStrategy { tab, position ->
                        if (position < tabTitles.size) {
                            // Positions without a title keep the default tab view; each titled tab
                            // gets an inflated layout with its position stored as its tag.
                            val view = LayoutInflater.from(context)
                                .inflate(R.layout.tab_theme_download, null)
                            val tabTitle = tabTitles.get(position)
                            view.tvTabItem.text = tabTitle
                            view.tag = position
                            tab.customView = view
                            // The selection listener is only added later in onStop, so the
                            // initially selected tab is styled here instead.
                            if (position == selPos) {
                                view.tvTabItem?.setTextColor(Color.parseColor(StringDecoder.decrypt("")))
                                view.vLine?.visibility = View.VISIBLE
                            }
                        }
                    })
        mediator.attach()
        vpThemeSetIconAndWidgetDialog.setCurrentItem(selPos, false)
    }

    override fun onStop() {
        imgClose.setOnClickListener {
            dismiss()
        }
        tbThemeSetIconAndWidgetDialog.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener{
            override fun onTabSelected(tab: TabLayout.Tab) {
                val pos: Int = tab.position
                onSelectionChanged(pos)
                // Tabs without a custom view still report the selection but get no styling.
                if (tab.customView == null) {
                    return
                }
                tab.customView?.tvTabItem?.setTextColor(
                    Color.parseColor(
                        StringDecoder.decrypt("")
                    )
                )
                tab.customView?.vLine?.visibility = View.VISIBLE
            }

            // Reverses the highlight: the text gets a second decoded color and the underline is
            // removed from layout.
            override fun onTabUnselected(tab: TabLayout.Tab) {
                if (tab.customView == null) {
                    return
                }
                tab.customView?.tvTabItem?.setTextColor(
                    Color.parseColor(
                        StringDecoder.decrypt("")
                    )
                )
                tab.customView?.vLine?.visibility = View.GONE
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }
        })
    }


    override fun onRelease() {

    }

    private fun onSelectionChanged(pos: Int) {

    }

    override fun execute() {
        super.execute()
    }

    /**
     * Order matters: fragments must exist before the adapter is bound, and tabs must be created
     * before the listeners that style them.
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
        onSelectionChanged(selPos)
    }

}
