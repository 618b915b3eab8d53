package unnamed

import com.dalritro.pipi.wallpaper.home.bean.TagGroupBean

/** A screen that shows tag groups. */
interface TagGroupView : WidgetUpdater {
    fun setTagGroups(list: ArrayList<TagGroupBean>?)
}
