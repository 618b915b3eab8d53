/*
 * A delivered list goes to onNoData when empty and to showList otherwise, then
 * onRequestFinished(0) follows. showError only signals onRequestFinished(-1).
 */
package unnamed

import com.dalritro.pipi.wallpaper.home.bean.TagGroupBean

/** The hot-subject list; the presenter calls showTagGroups/showTagGroupList/showError. */
interface HotListView {
    fun showTagGroups(list: ArrayList<TagGroupBean>) {
        if (list.isEmpty()) onNoData(list) else showList(list)
        onRequestFinished(0)
    }

    fun showTagGroupList(list: ArrayList<TagGroupBean>) = showTagGroups(list)

    fun showError() = onRequestFinished(-1)

    fun showList(list: ArrayList<TagGroupBean>) {}
    fun onNoData(list: ArrayList<TagGroupBean>) {}
    fun onRequestFinished(code: Int) {}
}
