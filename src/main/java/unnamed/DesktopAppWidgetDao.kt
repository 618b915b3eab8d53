/*
 * Room DAO for widget rows in table DesktopAppWidgetPo, which are looked up both by a local id
 * column and by myWidgetId. Room generates the bodies of the abstract queries. saveWidgetData is
 * the only hand-written method: it writes config JSON through the exec DAO of AppWidgetDatabase
 * and then stamps updateTime here, all inside one transaction.
 */
package unnamed

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Query
import androidx.room.Transaction
import com.dalritro.pipi.wallpaper.widget_new.db.AppWidgetDatabase

@Dao
abstract class DesktopAppWidgetDao : BaseDao<AppWidgetEntity>() {


    /**
     * 保存组件数据并更新其更新时间
     * @param widgetId 组件的id
     * @param data 组件的数据
     */
    @Transaction
    open fun saveWidgetData(widgetId: Int, data: String) {
        val database = AppWidgetDatabase.instance
        // The row is read and updated through database.execDao, not this DAO; if getById returns
        // null nothing is written, but the timestamp update below still runs.
        database.execDao.getById(widgetId)?.let { it.configJson = data; database.execDao.update(it) }
        // No updateTime is passed, so the default System.currentTimeMillis() at call time is
        // stored.
        updateWidgetTime(widgetId)
    }

    /**
     * 根据组件id从数据库中获取对应的组件信息
     *
     * @param ids widget的id
     * @return 包含widget信息的数据库表实体类
     */
    @Query("select * from DesktopAppWidgetPo where myWidgetId in (:ids)")
    abstract fun getWidgetsByIds(ids: List<Int>): List<AppWidgetEntity>

    /**
     * 获取所有的widget
     *
     * @return 包含widget信息的数据库表实体类
     */
    @Query(value = "select * from DesktopAppWidgetPo")
    abstract fun getAllWidgets(): MutableList<AppWidgetEntity>


    /**
     * 根据myWidgetId更新widget的更新时间
     * @param myWidgetId widget的id
     */
    @Query("update DesktopAppWidgetPo set updateTime=:updateTime where myWidgetId=:myWidgetId")
    abstract fun updateWidgetTime(myWidgetId: Int, updateTime: Long = System.currentTimeMillis())

    /**
     * 删除widget
     *
     * @param poWidget 需要删除的widget实例
     */
    @Delete
    abstract fun deleteWidget(poWidget: AppWidgetEntity)

    /**
     * LiveData 方式订阅加桌组件的变化
     * @param appWidgetId 加桌组件的本地的id信息
     */
    @Query("select * from DesktopAppWidgetPo where id = :appWidgetId")
    abstract fun getWidgetLiveData(appWidgetId: Int): LiveData<AppWidgetEntity>

    /**
     * 同步方式查询加桌组件
     * @param appWidgetId 加桌组件的本地的id信息
     */
    @Query("select * from DesktopAppWidgetPo where id = :appWidgetId")
    abstract fun getWidgetById(appWidgetId: Int): AppWidgetEntity?
}
