/*
 * Shows avatar categories as tabs over a ViewPager, with one AvatarListFragment per category.
 * loadHomeData asks HomePresenter for the list, and showCategories then links the tabs to the
 * pager and fills the adapter. Every child page gets the same switchState object, so the switch in
 * this fragment changes one shared position value that all pages can read. Selecting a tab shows
 * that tab's indicator and calls onPageShow on the page for the pager's current item. The adapter
 * must already be set by setupViewPager before showCategories attaches the tabs.
 */
package com.dalritro.pipi.wallpaper.nature

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleObserver
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.noober.background.view.BLView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.avatar.AvatarListFragment
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import kotlinx.android.synthetic.main.nature_fragment_avatar_personalized.*
import unnamed.AvatarDownloader
import unnamed.HomeView
import unnamed.StringDecoder

class NatureAvatarFragment : BaseFragment(), HomeView {
    private val homePresenter by lazy { HomePresenter(this) }
    /**
     * One instance is shared as avatarCallback by every child page, so changing position here
     * affects them all.
     */
    private val switchState = AvatarDownloader()
    private val viewPagerAdapter by lazy { ViewPagerFragmentAdapter(this) }
    private val activityObserver: LifecycleObserver by lazy { object : LifecycleObserver {} }

    private fun onSwitchClick(view: View?) {
        // tvSwitch's selected state drives both the text and switchState.position: selected gives
        // 1 and unselected gives 0.
        tvSwitch.isSelected = !tvSwitch.isSelected
        tvSwitch.text = if(tvSwitch.isSelected)StringDecoder.decrypt("")
        else StringDecoder.decrypt("")
        switchState.position = if(tvSwitch.isSelected) 1 else 0
    }

    override fun getLayoutId() = R.layout.nature_fragment_avatar_personalized

    private fun bindTabView(list: ArrayList<CategoryBean>, tab: TabLayout.Tab, position: Int) {
        val category = list[position]
        // A null parent means the tab view gets no layout params from a container until the tab
        // takes it as its custom view.
        val view = LayoutInflater.from(context).inflate(R.layout.layout_homt_tab_item_nature, null)
        view?.findViewById<TextView>(R.id.tvTab)?.text = category.name ?: ""
        tab.customView = view
        // Only the first tab starts with its indicator visible; after that, the tab listener
        // updates the indicators.
        setTabSelected(tab, position == 0)
    }

    private fun setTabSelected(tab: TabLayout.Tab, selected: Boolean) {
        // Tabs that have no custom view yet are skipped.
        val customView = tab.customView ?: return

        customView.findViewById<BLView>(R.id.vSelected).isVisible = selected
    }

    /**
     * 加载当前子页面
     */
    private fun loadCurrentFragment() {
        try {
            if (vpCategory == null) return
            // This guards against an index past the end, for example while the adapter still has
            // zero pages before replaceFragments has run.
            if (vpCategory.currentItem >= viewPagerAdapter.itemCount) return
            viewPagerAdapter.createFragment(vpCategory.currentItem).let {
                if (it is BaseFragment) {
                    it.onPageShow()
                }
            }
        }catch (e: Exception){
            e.printStackTrace()
        }
    }

    override fun loadHomeData() {
        super.loadHomeData()
        // The list arrives through the HomeView callback showCategories.
        homePresenter.loadCategoryList(7)
    }

    override fun setupViewPager() {
        super.setupViewPager()
        vpCategory.adapter = viewPagerAdapter
        // This keeps three pages on each side of the current page alive.
        vpCategory.offscreenPageLimit = 3
    }

    override fun showCategories(list: ArrayList<CategoryBean>) {
        // attach throws if the pager has no adapter yet. The mediator calls bindTabView once for
        // each adapter position.
        TabLayoutMediator(tbCategory, vpCategory) { tab, position ->
            bindTabView(list, tab, position)
        }.attach()

        // Fragments are built in list order, so page i matches tab i and list[i].
        val fragments = list.mapTo(ArrayList<Fragment>()) {
            AvatarListFragment().apply {
                category = it
                this.avatarCallback = switchState
            }
        }
        viewPagerAdapter
            .replaceFragments(fragments)
            .notifyDataSetChanged()
    }

    override fun setupListeners() {
        super.setupListeners()

        llSwitch.setOnClickListener {
            onSwitchClick(it)
        }

        tbCategory.addOnTabSelectedListener(object :
            TabLayout.OnTabSelectedListener{
            override fun onTabSelected(tab: TabLayout.Tab?) {
                tab ?: return

                // Selecting a tab shows its indicator and then tells the newly current page that
                // it is visible.
                setTabSelected(tab, true)

                loadCurrentFragment()
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                tab ?: return

                setTabSelected(tab, false)
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {

            }
        })

    }

    /**
     * The observer declares no callbacks and is removed again in onDestroy.
     */
    override fun registerActivityObserver() {
        super.registerActivityObserver()
        (activity as? AppCompatActivity)?.lifecycle?.addObserver(activityObserver)
    }

    override fun onDestroy() {
        super.onDestroy()
        (activity as? AppCompatActivity)?.lifecycle?.removeObserver(activityObserver)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onPageIndexChanged(position: Int) {
    }
}
