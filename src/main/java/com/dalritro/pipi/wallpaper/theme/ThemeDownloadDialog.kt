/*
 * Shows a bottom popup with two tabs in a ViewPager2 that list a theme's items. onCreate runs the
 * phases: onPrepare builds the tab titles and the two fragments, onStart wires up the pager,
 * adapter and tab mediator, and onStop adds the close button and the tab highlight listeners.
 * tabTitles, fragments and selPos are shared across these steps, so onPrepare must run before
 * onStart. trackShow sends an analytics event carrying the theme id.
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
import unnamed.PageTagUtils
import unnamed.PhaseListener
import unnamed.StringDecoder

class ThemeDownloadDialog: BaseBottomPopupView, PhaseListener {
    lateinit var context: AppCompatActivity
    var themeBean: ThemeBean
    var selPos: Int = 0
    private val fragments = ArrayList<Fragment>()
    private val tabTitles = ArrayList<String>()
    /**
     * Lazy because it needs context, which is only set in the constructor body; its first use is
     * in onPrepare.
     */
    val adapter by lazy {
        ViewPagerFragmentAdapter(context)
    }

    constructor(context: AppCompatActivity, themeBean: ThemeBean, selPos: Int = 0) : super(context) {
        this.context = context
        this.themeBean = themeBean
        this.selPos = selPos
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_theme_download
    }

    // Runs the setup phases in order: data, views, listeners, release
    override fun onCreate() {
        super.onCreate()
        onPrepare()
        onStart()
        onStop()
        onRelease()
    }

    override fun onPrepare() {
        // When apps is null the title gets decoded text instead of a count; otherwise it shows the
        // list size, e.g. 4 apps gives "4" plus the suffix.
        tabTitles.add("${if (themeBean.apps == null) StringDecoder.decrypt("") else themeBean.apps?.size}${StringDecoder.decrypt("")}")
        // A null list counts as 0, so 3 widgets and no wps give "3".
        tabTitles.add(
            "${(themeBean.widgets?.size ?: 0) +
                (themeBean.wps?.size ?: 0)}${StringDecoder.decrypt("")}")
        fragments.add(ThemeDownloadIconItemFragment().apply {
            this.themeBean = this@ThemeDownloadDialog.themeBean
        })
        fragments.add(ThemeDownloadWidgetItemFragment().apply {
            this.setTheme(themeBean)
        })
        // The fragment order must match tabTitles, since tab position indexes both lists.
        adapter.replaceFragments(fragments)
    }

    lateinit var mediator: TabLayoutMediator


    override fun onStart() {
        findViewById<ViewPager2>(R.id.vpThemeDownloadDialog).adapter = adapter
        // With only two pages, a limit of 3 keeps both fragments alive.
        findViewById<ViewPager2>(R.id.vpThemeDownloadDialog).offscreenPageLimit = 3

        // The callback runs once per page when attach is called; a position with no title keeps
        // the default tab view and no custom view.
        mediator = TabLayoutMediator(
            findViewById(R.id.tbThemeDownloadDialog),
            findViewById(R.id.vpThemeDownloadDialog)
        ) { tab, position ->
            if (position < tabTitles.size) {
                val customView = LayoutInflater.from(context).inflate(R.layout.tab_theme_download, null)
                customView.findViewById<TextView>(R.id.tvTabItem).text = tabTitles[position]
                customView.tag = position
                tab.customView = customView

                // The tab listener is added later in onStop, so the tab that starts selected must
                // get its highlight here.
                if (position == selPos) {
                    customView.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(Color.parseColor(StringDecoder.decrypt("")))
                    customView.findViewById<View>(R.id.vLine)?.visibility = View.VISIBLE
                }
            }
        }
        mediator.attach()
        // Passing false jumps straight to selPos without scroll animation.
        findViewById<ViewPager2>(R.id.vpThemeDownloadDialog).setCurrentItem(selPos, false)
    }

    override fun onStop() {
        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            dismiss()
        }
        findViewById<TabLayout>(R.id.tbThemeDownloadDialog).addOnTabSelectedListener(object :
            TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Tabs without a custom view (positions with no title) are not restyled.
                if (tab.customView == null) {
                    return
                }
                tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(Color.parseColor(StringDecoder.decrypt("")))
                tab.customView?.findViewById<View>(R.id.vLine)?.visibility = View.VISIBLE
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                if (tab.customView == null) {
                    return
                }
                // Undoes the highlight: resets the colour and removes the underline from the
                // layout.
                tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(Color.parseColor(StringDecoder.decrypt("")))
                tab.customView?.findViewById<View>(R.id.vLine)?.visibility = View.GONE
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }

        })
    }

    override fun onRelease() {

    }

    override fun trackShow() {
        super.trackShow()
        // The page tag's info goes into the event's parameters.
        val builder = PageTagUtils.getPageTag(context)

        AnalyticsHelper.track2(StringDecoder.decrypt(""), AnalyticsHelper.buildParams(
            StringDecoder.decrypt(""), StringDecoder.decrypt(""), null, StringDecoder.decrypt(""),
            null, themeBean.id.toString(), 0, builder.info, null, null, null, 0, null))
    }
}
