/*
 * Lists all of a theme's wallpapers, videos and pictures alike, in a three-column grid with no
 * selection. It reuses the layouts of the background picker page. setThemeBean must be called
 * before initView, which reads the theme once to fill the list.
 */
package com.dalritro.pipi.wallpaper.theme

import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment

/** The wallpapers page of ThemeSetAct: the theme's wallpapers. */
class ThemeSetImgWallpaperItemFragment : BaseFragment() {

    private var themeBean: ThemeBean? = null

    private val adapter = object :
        BaseQuickAdapter<ThemeWallpaperBean, BaseViewHolder>(R.layout.item_theme_bg) {
        override fun convert(holder: BaseViewHolder, item: ThemeWallpaperBean) {
            // A non-empty url is shown, otherwise wpUrl is loaded.
            Glide.with(context).load(item.url?.takeIf { it.isNotEmpty() } ?: item.wpUrl)
                .into(holder.getView<ImageView>(R.id.imgThemeBg))
        }
    }

    fun setThemeBean(bean: ThemeBean?) {
        themeBean = bean
    }

    override fun getLayoutId(): Int = R.layout.fragment_theme_bg_item

    override fun initView() {
        super.initView()
        val list = view?.findViewById<RecyclerView>(R.id.rcvThemeBg) ?: return
        list.layoutManager = GridLayoutManager(requireContext(), 3)
        list.adapter = adapter
        // A null theme or a null wallpaper list is passed on to setList as null.
        adapter.setList(themeBean?.wps)
    }
}
