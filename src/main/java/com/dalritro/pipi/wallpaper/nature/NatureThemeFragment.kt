/*
 * Hosts a single ThemeItemFragment in flContainer, built with a ThemeTabBean whose code is set
 * before the fragment is added. The other lifecycle overrides only defer to BaseFragment.
 */
package com.dalritro.pipi.wallpaper.nature

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.theme.ThemeItemFragment
import com.dalritro.pipi.wallpaper.theme.bean.ThemeTabBean
import unnamed.StringDecoder

class NatureThemeFragment : BaseFragment() {
    override fun getLayoutId(): Int = R.layout.fragment_theme_nature

    override fun onStartFragment() {
        super.onStartFragment()

    }

    override fun onPageResume() {
        super.onPageResume()
    }

    override fun initView() {
        super.initView()
        // replace rather than add keeps a repeated initView from stacking copies. tabBean is set
        // inside apply before commit, which runs asynchronously, so the child has it when it
        // starts.
        childFragmentManager.beginTransaction().replace(R.id.flContainer, ThemeItemFragment().apply { tabBean = (ThemeTabBean().apply {
            code = StringDecoder.decode("")
        }
        ) }


        ).commit()
    }

    override fun onFragmentPause() {
        super.onFragmentPause()

    }

}
