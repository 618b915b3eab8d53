/*
 * Shows two WallpaperList4MineFragment pages in a ViewPager2 linked to a TabLayout, both built for
 * the list type read from the launching intent. initData reads the extra and builds the fragments
 * and adapter, and initView needs those values to set the title and attach the pager.
 * TabLayoutMediator then asks setupTabView for one custom tab view per page, and the listener
 * restyles tabs as the selection changes.
 */
package com.dalritro.pipi.wallpaper.mine

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter

import kotlinx.android.synthetic.main.activity_wall_paper_list_mine.*

import unnamed.StringDecoder

class WallPaperListActivity : BaseActivity() {
    lateinit var tabLayoutMediator: TabLayoutMediator
    /**
     * initData builds this adapter, so initView may read it only after initData has run, or the
     * lateinit access throws.
     */
    lateinit var adapter: ViewPagerFragmentAdapter
    private val fragments: MutableList<Fragment> = ArrayList()
    /**
     * setupTabView indexes this by tab position, so it needs one entry per fragment, two here.
     */
    private val tabTitles = arrayOf(
        StringDecoder.decode(""),
        StringDecoder.decode("")
    )
    /**
     * This stays empty until initData runs, and stays empty if the extra is missing, which gives
     * the else title in resolveTitle.
     */
    var listType = ""

    override fun getLayoutId(): Int = R.layout.activity_wall_paper_list_mine

    override fun initView() {
        super.initView()
        tvTitle.text = resolveTitle(listType)
        vpMine.adapter = adapter
        // With only two pages, this limit keeps both fragments alive while switching.
        vpMine.offscreenPageLimit = 2
        // Once attached, the mediator calls this once for each adapter position, 0 and 1.
        tabLayoutMediator = TabLayoutMediator(tbMine, vpMine) { tab: TabLayout.Tab, which: Int ->
            setupTabView(this, tab, which)
        }
        tabLayoutMediator.attach()
    }

    override fun initListener() {
        super.initListener()
        imgBack.setOnClickListener(this::onBackClicked)
        tbMine.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                if (tab.customView == null) {
                    return
                }
                tab.customView?.let {
                    // The newly selected tab shows its indicator and a bold label.
                    it.findViewById<TextView>(R.id.tvSelectView).visibility = View.VISIBLE
                    val textColor = Color.parseColor(StringDecoder.decode(""))
                    tab.customView?.findViewById<TextView>(R.id.tvTabItem)
                        ?.setTextColor(textColor)
                    tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.typeface =
                        Typeface.defaultFromStyle(Typeface.BOLD)
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                if (tab.customView == null) {
                    return
                }
                tab.customView?.let {
                    // This reverses the selected styling: the indicator is hidden and the label
                    // goes back to normal weight.
                    it.findViewById<TextView>(R.id.tvSelectView).visibility = View.INVISIBLE
                    val textColor = Color.parseColor(StringDecoder.decode(""))
                    tab.customView?.findViewById<TextView>(R.id.tvTabItem)
                        ?.setTextColor(textColor)
                    tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.typeface =
                        Typeface.defaultFromStyle(Typeface.NORMAL)
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab) {

            }
        })
    }

    override fun initData() {
        super.initData()
        listType = intent.getStringExtra(StringDecoder.decode("")) ?: ""
        // Both pages share the keyword and differ only in list type 0 or 1, which matches their
        // tab positions.
        fragments.add(WallpaperList4MineFragment().withKeyword(listType).withListType(0))
        fragments.add(WallpaperList4MineFragment().withKeyword(listType).withListType(1))
        adapter = ViewPagerFragmentAdapter(this).replaceFragments(fragments)
    }

    private fun setupTabView(context: Context, tab: TabLayout.Tab, which: Int) {
        val mViewRoot = LayoutInflater.from(context).inflate(R.layout.layout_mine_tab_item, null)
        mViewRoot.findViewById<TextView>(R.id.tvTabItem).apply {
            text = tabTitles[which]
        }
        mViewRoot.tag = which
        // The first tab starts out selected, and the listener fires only on later changes, so its
        // selected look is set here.
        if (0 == which) {
            mViewRoot.findViewById<TextView>(R.id.tvSelectView).visibility = View.VISIBLE
            mViewRoot.findViewById<TextView>(R.id.tvTabItem)
                .setTextColor(Color.parseColor(StringDecoder.decode("")))
            mViewRoot.findViewById<TextView>(R.id.tvTabItem)?.typeface =
                Typeface.defaultFromStyle(Typeface.BOLD)
        } else {
            mViewRoot.findViewById<TextView>(R.id.tvTabItem)
                .setTextColor(Color.parseColor(StringDecoder.decode("")))
        }
        // This replaces the default tab content, and the listeners find tvSelectView and tvTabItem
        // inside it.
        tab.customView = mViewRoot
    }

    /**
     * The View parameter lets this serve setOnClickListener as a method reference.
     */
    private fun onBackClicked(v: View) {
        onBackPressed()
    }

    // Maps the list type passed in the intent to the page title
    private fun resolveTitle(which: String) = when (which) {
        // Keys are checked from top to bottom and the first equal one wins.
        StringDecoder.decode("") -> StringDecoder.decode("")
        StringDecoder.decode("") -> StringDecoder.decode("")
        StringDecoder.decode("") -> StringDecoder.decode("")
        StringDecoder.decode("") -> StringDecoder.decode("")
        StringDecoder.decode("") -> StringDecoder.decode("")
        else -> StringDecoder.decode("")
    }
}
