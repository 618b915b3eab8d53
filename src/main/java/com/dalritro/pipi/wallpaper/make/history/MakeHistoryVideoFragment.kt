/*
 * Keeps the history grid, paging and refresh of MakeHistoryPictureFragment, but loads pages with
 * loadHomeWallPapers and opens detail with type 0.
 */
package com.dalritro.pipi.wallpaper.make.history

import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.WallpaperListState

class MakeHistoryVideoFragment :MakeHistoryPictureFragment(){

    override fun openDetail(list: ArrayList<WallPaperBean>, position: Int) {
        DetailPresenter.DetailLauncher.launch(requireContext(),
            WallpaperListState(
                list,
                position
            ),
            pageTag = PageTag.MAKE_FOR_MINE,
            type = 0
        )
    }

    override fun loadData() {
        // Reads the page through getPage because pageIndex is private to the parent, which still
        // resets and advances it.
        getPresenter().loadHomeWallPapers(getPage())
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
