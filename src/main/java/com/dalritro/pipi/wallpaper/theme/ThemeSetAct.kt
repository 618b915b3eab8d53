/*
 * Hosts three tabbed pages for one theme (wallpaper images, icons and widgets) in a ViewPager2
 * tied to a TabLayout by a TabLayoutMediator. readIntentExtras loads the ThemeBean and rebuilds
 * the tab titles from the sizes of its wps, apps and widgets lists. updateContent creates the
 * mediator with custom tab views, and loadFragments hands each fragment the theme, fills the
 * adapter and attaches the mediator, so updateContent must run before loadFragments. A selection
 * listener moves the text colour and underline between tabs, and a result for request code 100 is
 * rebroadcast on EventBus.
 */
package com.dalritro.pipi.wallpaper.theme

import android.content.Intent
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import kotlinx.android.synthetic.main.activity_theme_set.*
import kotlinx.android.synthetic.main.tab_theme_set.view.*
import org.greenrobot.eventbus.EventBus
import unnamed.AnalyticsHelper
import unnamed.IntHolder2
import unnamed.StringDecoder

/**
 * @description: 主题设置
 */
class ThemeSetAct : BaseActivity() {
    /**
     * Filled once in loadFragments; its order must match tabTitles, since the mediator maps each
     * position to a title by index.
     */
    private var fragments: MutableList<Fragment> = mutableListOf()
    /**
     * Three default titles that stay in use if reading the ThemeBean extra fails; otherwise
     * readIntentExtras replaces them.
     */
    private var tabTitles: MutableList<String> = mutableListOf(
        StringDecoder.decode(""),
        StringDecoder.decode(""),
        StringDecoder.decode("")
    )
    val adapter by lazy { ViewPagerFragmentAdapter(this) }
    var theme: ThemeBean? = null

    /**
     * Assigned in updateContent and attached in loadFragments; reaching it before updateContent
     * throws UninitializedPropertyAccessException.
     */
    lateinit var tabLayoutMediator: TabLayoutMediator

    override fun getLayoutId(): Int {
        return R.layout.activity_theme_set
    }

    override fun updateContent() {
        super.updateContent()
        tvTitle.text = theme?.themeTitle ?: StringDecoder.decode("")
        vpThemeSet.adapter = adapter
        // With three pages and a limit of 3, every page stays alive once created, so switching
        // tabs does not recreate fragments.
        vpThemeSet.offscreenPageLimit = 3
        tabLayoutMediator = TabLayoutMediator(tbThemeSet, vpThemeSet) { tab, position ->
            if (position < tabTitles.size) {
                val view = LayoutInflater.from(this).inflate(R.layout.tab_theme_set, null)

                val tabName = tabTitles[position]
                view.tvTabItem.text = tabName
                view.tag = position
                tab.customView = view

                //给进入主题的默认位置加上颜色
                if (position == 0) {
                    view.tvTabItem?.setTextColor(Color.parseColor(StringDecoder.decode("")))
                    view.vLine?.visibility = View.VISIBLE
                }
            }
        }
    }

    override fun setListeners() {
        super.setListeners()
        imgClose.setOnClickListener { finish() }

        tbThemeSet.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Tabs without a custom view, such as any position the mediator callback skipped,
                // are left alone.
                val view = tab.customView ?: return
                view.tvTabItem?.setTextColor(Color.parseColor(StringDecoder.decode("")))
                view.vLine?.visibility = View.VISIBLE
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                val view = tab.customView ?: return
                view.tvTabItem?.setTextColor(Color.parseColor(StringDecoder.decode("")))
                view.vLine?.visibility = View.GONE
            }

            // Re-selecting a tab keeps its selected style, so nothing needs to change.
            override fun onTabReselected(tab: TabLayout.Tab) {
            }

        })
    }

    override fun loadFragments() {
        super.loadFragments()
        fragments.add(
            ThemeSetImgWallpaperItemFragment().apply {
                setThemeBean(this@ThemeSetAct.theme)
            }
        )
        fragments.add(
            ThemeSetIconItemFragment().apply {
                setThemeBean(this@ThemeSetAct.theme)
            }
        )
        fragments.add(
            ThemeSetWidgetItemFragment().apply {
                themeBean = this@ThemeSetAct.theme
            }
        )


        // The fragments are handed over and the adapter is refreshed before attach, because
        // attaching builds one tab per page from the adapter's item count.
        adapter.replaceFragments(fragments)
        adapter.notifyDataSetChanged()
        tabLayoutMediator.attach()
    }

    override fun readIntentExtras() {
        super.readIntentExtras()

        try {
            // A missing extra makes this cast throw; the catch then leaves theme null and the
            // default titles, so tvTitle uses its fallback and every fragment receives null.
            theme = intent.getSerializableExtra(ThemeDetailAct.themeBeanKey) as ThemeBean
            tabTitles.clear()
            // Each title is the list's size followed by a suffix, with a fallback in place of the
            // size when the list is null; five wps, for example, gives "5" followed by the suffix.
            tabTitles.add("${theme?.wps?.size ?: StringDecoder.decode("")}${StringDecoder.decode("")}")
            tabTitles.add("${theme?.apps?.size ?: StringDecoder.decode("")}${StringDecoder.decode("")}")
            tabTitles.add("${theme?.widgets?.size ?: StringDecoder.decode("")}${StringDecoder.decode("")}")
        } catch (e: Exception) {
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 100 is handled whatever the resultCode, and an IntHolder2 event is posted
        // to the default EventBus for any subscriber.
        if (requestCode == 100) {
            EventBus.getDefault().post(IntHolder2())
        }
    }

    override fun isTitleBarVisible(): Boolean {
        return false
    }

    override fun onStart() {
        super.onStart()
        // Runs on every onStart, so each return to this activity is tracked again.
        AnalyticsHelper.track2(
            StringDecoder.decode(""), AnalyticsHelper.buildStatsParams(
            name = StringDecoder.decode(""),
            type = StringDecoder.decode(""),
            action = StringDecoder.decode("")
        ))
    }

}
