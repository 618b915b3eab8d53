/*
 * Supplies the rows of a widget collection view from ten fixed text items. onCreate fills the item
 * list and then blocks for three seconds. getViewAt builds one RemoteViews row per position from
 * that list and attaches a fill-in intent that carries the position. onDestroy empties the list
 * again. The widget id is read once from the launching intent when the factory is constructed.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.RemoteViews
import android.widget.RemoteViewsService
import com.dalritro.pipi.wallpaper.R

/**
 * 桌面小部件远程列表视图工厂类
 * 用于管理和提供桌面小部件中列表项的数据和视图
 * @param context 应用上下文
 * @param intent 启动当前服务的Intent，包含了必要的参数信息
 */
class DinosaurRemoteViewsFactory(private val context: Context, intent: Intent) : RemoteViewsService.RemoteViewsFactory {
    /**
     * Assigned only in the init block, from an intent extra that falls back to 0 when the extra is
     * absent.
     */
    private val mWidgetId: Int
    private val items = ArrayList<TextHolder2>()

    /**
     * 当远程列表视图被销毁时调用
     * 清空数据列表，释放资源
     */
    override fun onDestroy() {
        items.clear()
    }

    /**
     * 获取列表中的数据项数量
     * @return 数据项数量
     */
    override fun getCount(): Int {
        return ITEM_COUNT
    }

    /**
     * 获取指定位置的数据项ID
     * @param position 数据项的位置
     * @return 数据项的ID
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * 获取指定位置的数据项视图
     * @param position 数据项的位置
     * @return 数据项对应的RemoteViews对象
     */
    override fun getViewAt(position: Int): RemoteViews {
        // AppWidget item 处理
        val rv = RemoteViews(context.packageName, R.layout.test_widget_item)

        // Relies on onCreate having filled items first; position 3, for example, shows the text
        // "3!".
        rv.setTextViewText(R.id.widget_item, items[position].text)

        // 点击事件处理
        val extras = Bundle()
        // The fill-in intent carries only this position extra; the host merges it into the
        // collection's pending intent template when the row is clicked.
        extras.putInt(StringDecoder.decrypt(""), position)
        val fillInIntent = Intent()
        fillInIntent.putExtras(extras)
        rv.setOnClickFillInIntent(R.id.widget_item, fillInIntent)

        return rv
    }

    /**
     * 获取视图类型数量
     * @return 视图类型数量
     */
    override fun getViewTypeCount(): Int {
        return 1
    }

    /**
     * 初始化远程列表视图工厂
     * 创建初始数据项并模拟耗时操作
     */
    override fun onCreate() {
        for (i in 0 until ITEM_COUNT) items.add(TextHolder2("$i!"))
        try {
            // Blocks the calling thread for 3000 ms; an interrupt is printed and creation
            // continues with the list already filled.
            Thread.sleep((3 * 1000).toLong())
        } catch (e: InterruptedException) {
            e.printStackTrace()
        }
    }

    /**
     * 返回加载中的视图
     * @return 加载中的视图对象，这里返回null表示使用默认加载视图
     */
    override fun getLoadingView(): RemoteViews? {
        return null
    }

    /**
     * 数据集发生变化时调用
     */
    override fun onDataSetChanged() {
    }

    /**
     * 判断是否具有稳定的ID
     * @return 是否具有稳定的ID，这里返回true表示ID是稳定的
     */
    override fun hasStableIds(): Boolean {
        // The ids come from getItemId, which returns the row position itself.
        return true
    }

    companion object {
        /**
         * 定义列表项的数量常量
         */
        private const val ITEM_COUNT = 10
    }

    /**
     * 构造函数，初始化widget ID
     */
    init {
        mWidgetId = intent.getIntExtra(StringDecoder.decrypt(""), 0)
    }
}
