/*
 * Serves a caller-supplied list of Fragment instances to ViewPager2: createFragment returns the
 * stored instance at the position and getItemCount is the list size, so valid positions run from 0
 * to size minus 1.
 */
package com.dalritro.pipi.wallpaper.main.adapter

import android.annotation.SuppressLint
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

/**
 * @Description ViewPager2 Adapter
 */
class ViewPagerFragmentAdapter :FragmentStateAdapter {

    private val fragments: MutableList<Fragment> = mutableListOf()

    //当activity中实现此adapter /Applies to activities
    constructor(fragmentActivity: FragmentActivity)
            : super(fragmentActivity.supportFragmentManager,fragmentActivity.lifecycle)
    //fragment嵌套进fragment需要使用这个
    constructor(fragment: Fragment)
            : super(fragment.childFragmentManager,fragment.lifecycle)

    constructor(fragmentManager: FragmentManager, lifecycle: Lifecycle,)
            : super(fragmentManager, lifecycle)

    override fun createFragment(position: Int): Fragment = fragments[position]

    override fun getItemCount(): Int = fragments.size


    /**
     * This and addFragment only change the list and return the adapter for chaining; neither calls
     * a notify method, so the pager learns of the change only through the caller.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun replaceFragments(bannerList: List<Fragment>): ViewPagerFragmentAdapter {
        fragments.clear()
        fragments.addAll(bannerList)
        return this
    }

    fun addFragment(fragment: Fragment): ViewPagerFragmentAdapter {
        fragments.add(fragment)
        return this
    }
}
