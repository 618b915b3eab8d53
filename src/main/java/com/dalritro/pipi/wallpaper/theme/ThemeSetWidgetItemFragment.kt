/*
 * Lists a theme's widgets in a vertical RecyclerView and turns tvGuide into an underlined label
 * whose tap calls CourseDialogHelper.showWidget.
 */
package com.dalritro.pipi.wallpaper.theme

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.SpanUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.widget.WidgetListAdapter

import kotlinx.android.synthetic.main.fragment_theme_set_widget_item.*

import unnamed.CourseDialogHelper
import unnamed.StringDecoder

class ThemeSetWidgetItemFragment : BaseFragment() {
    var themeBean: ThemeBean? = null

    val adapter by lazy { WidgetListAdapter(theme = themeBean) }


    override fun getLayoutId(): Int = R.layout.fragment_theme_set_widget_item

    override fun initViews() {
        super.initViews()
        rcvList.run {
            layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
            adapter = this@ThemeSetWidgetItemFragment.adapter
        }
        // When themeBean or its widgets is null the list stays empty.
        themeBean?.widgets?.run { adapter.setNewInstance(this) }
        // The decoded text is set on tvGuide and underlined only when create() runs.
        SpanUtils.with(tvGuide).append(StringDecoder.decode("")).setUnderline().create()
    }

    override fun bindListeners() {
        super.bindListeners()
        tvGuide.setOnClickListener {
            CourseDialogHelper.showWidget(requireContext())
        }
    }
}
