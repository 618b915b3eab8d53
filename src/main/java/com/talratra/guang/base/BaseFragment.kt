package com.talratra.guang.base

import android.os.Bundle
import android.view.View

/**
 * Base of the fragments that put a view over the host's window (ChargeFragment): the app's BaseFragment
 * (layout and hooks, registerEvents among them) plus [addOverlayToDecor], called once the view exists.
 */
abstract class BaseFragment : com.dalritro.pipi.wallpaper.base.BaseFragment() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        addOverlayToDecor()
    }

    /** adds the fragment's overlay to the host's decor view */
    open fun addOverlayToDecor() {}
}
