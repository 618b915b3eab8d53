/*
 * Shows one page of a theme's wallpapers in a three-column grid and marks the one the user taps.
 * The host sets the page position, the theme and the selection callback before initView runs,
 * because initView reads them once to filter the list. A tap stores the index, redraws every cell
 * so only that cell shows its mark, and passes the item to the callback. resetSelection clears the
 * mark without calling back.
 */
package com.dalritro.pipi.wallpaper.theme

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import unnamed.Callback3

/**
 * One page of the theme background picker (ThemeBgView): page 0 lists the theme's video wallpapers
 * (wpType 0), page 1 its pictures (wpType 1). A tap selects one and tells the selection callback.
 */
class ThemeBgItemFragment : BaseFragment() {

    private var position = 0
    private var themeBean: ThemeBean? = null
    private var selectionCallback: Callback3<ThemeWallpaperBean>? = null
    /**
     * -1 means nothing is selected. No adapter position equals it, so every mark stays hidden.
     */
    private var selected = -1

    private val adapter = object :
        BaseQuickAdapter<ThemeWallpaperBean, BaseViewHolder>(R.layout.item_theme_bg) {
        override fun convert(holder: BaseViewHolder, item: ThemeWallpaperBean) {
            // A non-empty url is shown. When url is null or empty, wpUrl is loaded instead.
            Glide.with(context).load(item.url?.takeIf { it.isNotEmpty() } ?: item.wpUrl)
                .into(holder.getView<ImageView>(R.id.imgThemeBg))
            holder.getView<View>(R.id.imgSelected).visibility =
                if (holder.layoutPosition == selected) View.VISIBLE else View.GONE
        }
    }

    fun setPosition(position: Int) {
        this.position = position
    }

    fun setThemeBean(bean: ThemeBean?) {
        themeBean = bean
    }

    fun setSelectionCallback(callback: Callback3<ThemeWallpaperBean>) {
        selectionCallback = callback
    }

    fun resetSelection() {
        selected = -1
        adapter.notifyDataSetChanged()
    }

    override fun getLayoutId(): Int = R.layout.fragment_theme_bg_item

    override fun initView() {
        super.initView()
        val list = view?.findViewById<RecyclerView>(R.id.rcvThemeBg) ?: return
        list.layoutManager = GridLayoutManager(requireContext(), 3)
        list.adapter = adapter
        // Page 0 keeps the wallpapers with wpType 0. Any other position, such as 1 or 2, keeps
        // wpType 1.
        val type = if (position == 0) 0 else 1
        adapter.setList(themeBean?.wps?.filter { it.wpType == type })
        adapter.setOnItemClickListener { _, _, pos ->
            selected = pos
            // The whole list is redrawn so the previous mark is hidden as well as the new one
            // shown.
            adapter.notifyDataSetChanged()
            selectionCallback?.call(adapter.data[pos])
        }
    }
}
