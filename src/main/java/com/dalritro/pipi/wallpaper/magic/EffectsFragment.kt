/*
 * Hosts a two-page ViewPager2 (MagicFragment, then LandingWallpaperFragment) tied to a tab strip
 * whose tabs use an inflated custom view. initFragments builds the adapter, setupViewPager assigns
 * it and attaches the mediator that creates the tab views, and bindListeners restyles those views
 * on selection changes. The selected tab shows its icon, 24sp text and the selected colour, while
 * other tabs hide the icon and drop to 18sp.
 */
package com.dalritro.pipi.wallpaper.magic

import android.content.Intent
import android.view.LayoutInflater
import android.view.View

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.landing.LandingWallpaperFragment
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import com.dalritro.pipi.wallpaper.make.MakeSelectorActivity

import kotlinx.android.synthetic.main.layout_fragment_effects.*
import kotlinx.android.synthetic.main.layout_main_tab_item.view.*

import unnamed.StringDecoder

/**
 * 特效
 *
 */
class EffectsFragment : BaseFragment() {
    /**
     * Lateinit: reading it before setupViewPager assigns it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mediator: TabLayoutMediator
    /**
     * Must be set by initFragments before setupViewPager reads it, or the lateinit access throws.
     */
    lateinit var adapter: ViewPagerFragmentAdapter
    /**
     * One title per fragment index; the mediator skips any position past the end of this list.
     */
    private val tabTitles = arrayListOf(StringDecoder.decode(""),   StringDecoder.decode(""))
    private val fragments = mutableListOf<Fragment>()
    /**
     * Updated on each tab selection. It starts at 0 to match the first tab, which the mediator
     * styles as selected.
     */
    var selectedPosition = 0

    override fun getLayoutId(): Int = R.layout.layout_fragment_effects

    override fun initFragments() {
        super.initFragments()
        fragments.add(MagicFragment())
        fragments.add(LandingWallpaperFragment())
        adapter = ViewPagerFragmentAdapter(this).replaceFragments(fragments)
    }

    override fun setupViewPager() {
        super.setupViewPager()

        vpHome.adapter = adapter
        // With only two pages, a limit of 2 keeps the other page alive while either one is shown.
        vpHome.offscreenPageLimit = 2
        mediator = TabLayoutMediator(tbHome, vpHome) { tab, position ->
            val ctx = context
            // An out-of-range position or a detached fragment leaves the tab without a custom
            // view, and the selection listeners then return early for it.
            if (position >= tabTitles.size || ctx == null) {
                return@TabLayoutMediator
            }
            val view = LayoutInflater.from(ctx)
                .inflate(R.layout.layout_main_tab_item, null)
            view.tvTabItem.text = tabTitles[position]
            view.tag = position
            tab.customView = view
            // The first tab is styled as selected here, so it matches the initial page without
            // waiting for a selection callback.
            if (position == 0) {
                view.imgTabItem.visibility = View.VISIBLE
                view.tvTabItem?.textSize = 24f
                view.tvTabItem?.setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.text_color_sel_home_tab
                    )
                )
            }
        }
        // Must run after vpHome.adapter is set, since TabLayoutMediator.attach throws when the
        // ViewPager2 has no adapter.
        mediator.attach()
    }

    override fun bindListeners() {
        super.bindListeners()

        imgAdd.setOnClickListener {
            startActivity(Intent(requireContext(), MakeSelectorActivity::class.java))
        }
        tbHome.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                if (null == tab.customView) {
                    return
                }
                val view = tab.customView
                view?.let {
                    view.imgTabItem.visibility = View.VISIBLE
                    view.tvTabItem?.textSize = 24f
                    view.tvTabItem?.setTextColor(
                        ContextCompat.getColor(
                            requireContext(),
                            R.color.text_color_sel_home_tab
                        )
                    )
                }
                selectedPosition = tab.position
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                if (null == tab.customView) {
                    return
                }
                val view = tab.customView
                view?.let {
                    // INVISIBLE rather than GONE keeps the icon's space, so tab widths stay stable
                    // when selection moves.
                    view.imgTabItem.visibility = View.INVISIBLE
                    view.tvTabItem?.textSize = 18f
                    view.tvTabItem?.setTextColor(
                        ContextCompat.getColor(
                            requireContext(),
                            R.color.text_color_no_sel_home_tab
                        )
                    )
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab) {}
        })

        // Tapping the no-network area retries loading through reload().
        clNoNetRoot.setOnClickListener {
            reload()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
