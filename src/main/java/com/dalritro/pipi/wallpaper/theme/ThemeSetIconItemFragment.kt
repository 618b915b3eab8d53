/*
 * Shows a theme's app icons in a four-column grid and pins shortcuts for the ones the user keeps
 * selected. initView marks each app as settable and preselected when its package is installed
 * here, and lists those apps first. The install button loads every selected icon with Glide, and
 * each load counts toward the total whether it succeeds or fails. When the last one reports, the
 * apps whose icon loaded go to ShortcutsManager in one call.
 */
package com.dalritro.pipi.wallpaper.theme

import android.graphics.drawable.Drawable
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.theme.shortcuts.ShortcutsManager
import unnamed.StringDecoder

/**
 * The icons page of ThemeSetAct and ThemeSetIconAndWidgetDialog: the theme's app icons, those of apps
 * installed here selectable; "install" loads the selected icons and pins a shortcut for each.
 */
class ThemeSetIconItemFragment : BaseFragment() {

    private var themeBean: ThemeBean? = null
    private val adapter by lazy { IconListAdapter() }

    fun setThemeBean(bean: ThemeBean?) {
        themeBean = bean
    }

    override fun getLayoutId(): Int = R.layout.fragment_theme_set_icon_item

    override fun initView() {
        super.initView()
        val root = view ?: return
        root.findViewById<RecyclerView>(R.id.rcvList).apply {
            layoutManager = GridLayoutManager(requireContext(), 4)
            adapter = this@ThemeSetIconItemFragment.adapter
        }
        // Only package names are kept, so the membership test below compares names.
        val installed = ShortcutsManager.getInstalledApps(requireContext()).map { it.packageName }
        val apps = themeBean?.apps ?: arrayListOf()
        apps.forEach {
            it.enable2Set = it.packageName in installed
            it.select = it.enable2Set
        }
        // sortedBy on a Boolean puts false first, so installed apps (negated to false) come before
        // the rest, and each group keeps its order.
        adapter.setList(apps.sortedBy { !it.enable2Set })
        root.findViewById<View>(R.id.tvInstallIcon).setOnClickListener { installSelected() }
    }

    private fun installSelected() {
        val selected = adapter.data.filter { it.select }
        if (selected.isEmpty()) {
            // Nothing is loaded when no app is selected.
            ToastUtils.showShort(StringDecoder.decode(""))
            return
        }
        var loaded = 0
        val failed = mutableListOf<AppInfoBean>()
        selected.forEach { app ->
            Glide.with(requireContext()).asDrawable().load(app.url)
                .into(object : CustomTarget<Drawable>() {
                    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                        app.icon = resource
                        // Counting both outcomes means the handoff happens once, when the count
                        // reaches the number selected. For example, with 3 selected and one
                        // failing, the third reply enqueues the 2 that loaded.
                        if (++loaded >= selected.size) ShortcutsManager.enqueueAll(selected.filter { it !in failed })
                    }

                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        failed.add(app)
                        if (++loaded >= selected.size) ShortcutsManager.enqueueAll(selected.filter { it !in failed })
                    }

                    override fun onLoadCleared(placeholder: Drawable?) {}
                })
        }
    }
}
