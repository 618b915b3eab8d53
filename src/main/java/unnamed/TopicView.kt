package unnamed

import com.dalritro.pipi.wallpaper.home.bean.TopicWallPaperBean

/** The topic (tag) wallpaper page; the presenter calls showTopic/showError. */
interface TopicView : WidgetUpdater {
    fun showTopic(item: TopicWallPaperBean) = onTopicLoaded(item)
    fun showError() = onDataLoadError(-1)
    fun onTopicLoaded(item: TopicWallPaperBean) {}
    fun onDataLoadError(errorCode: Int) {}
}
