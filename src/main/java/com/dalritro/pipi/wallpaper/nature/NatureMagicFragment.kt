/*
 * Hosts a single NatureMagicItemFragment inside flContainer, built in setupViews from a
 * CategoryBean whose code comes from StringDecoder. The other lifecycle hooks only defer to the
 * base class. View lookups go through an id-keyed cache that onDestroyView empties.
 */
package com.dalritro.pipi.wallpaper.nature

import android.view.View
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import unnamed.StringDecoder

class NatureMagicFragment : BaseFragment() {
    override fun onDestroy() {
        super.onDestroy()
    }

    override fun initPresenterAndAdapter() {
        super.initPresenterAndAdapter()
    }

    override fun loadData() {
        super.loadData()
    }

    override fun setupViews() {
        super.setupViews()

        val fragment = NatureMagicItemFragment.newInstance(
            CategoryBean().apply {
                code = StringDecoder.decode("")
            }
        )

        // replace swaps out whatever flContainer already holds in the child manager, so running
        // setupViews again leaves one item fragment instead of stacking another.
        childFragmentManager.beginTransaction()
            .replace(R.id.flContainer, fragment)
            .commit()
    }

    override fun afterInit() {
        super.afterInit()

    }

    override fun setupListeners() {
        super.setupListeners()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    override fun getLayoutId(): Int = R.layout.layout_fragment_magic_nature

    override fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * Found views are stored by id, while misses return null and are not cached.
     */
    override fun findViewById(viewId: Int): View? {
        val cached = viewCache[viewId]
        if (cached != null) return cached
        val found = view?.findViewById<View>(viewId) ?: return null
        viewCache[viewId] = found
        return found
    }

    @JvmField
    var viewCache: MutableMap<Int, View> = LinkedHashMap()
}
