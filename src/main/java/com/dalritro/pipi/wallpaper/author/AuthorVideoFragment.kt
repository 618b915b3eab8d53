/*
 * Reuses the author picture list for video wallpapers. Its loadData asks the inherited
 * homePresenter for a page of results by authorName, passing a final argument of 0. Its openDetail
 * opens the detail screen at the tapped item, tagged as the author view.
 */
package com.dalritro.pipi.wallpaper.author

import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

import unnamed.WallpaperListState

class AuthorVideoFragment : AuthorPictureFragment {
    constructor() : super() {}
    constructor(authorName: String) : super(authorName) {}

    override fun openDetail(dataList: ArrayList<WallPaperBean>, position: Int) {
        // The whole loaded list and the tapped index go to the detail screen, so it can page
        // through this author's items.
        DetailPresenter.launch(
            requireContext(), 
            WallpaperListState(dataList, position), 
            0, 
            PageTag.AUTHOR_VIEW, 
            null, 
            0, 
            null, 
            null)
    }

    override fun loadData() {
        homePresenter.loadWallPaperByKeyword(page, authorName, 0)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
