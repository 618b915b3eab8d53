package com.dalritro.pipi.route.service

import com.alibaba.android.arouter.facade.template.IProvider
import unnamed.FragmentState

/** A nature module's tab set for MainActivity (an ARouter provider). */
interface INatureTabHelper : IProvider {
    fun getTabs(): ArrayList<FragmentState>
}
