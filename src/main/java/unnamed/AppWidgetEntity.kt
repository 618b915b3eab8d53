/*
 * Room table row linking an Android widget id to the app's own widget id and last update time.
 */
package unnamed

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class AppWidgetEntity(
        @PrimaryKey @ColumnInfo(name = "id") var appWidgetId: Int = -1,      //Android上Widget对应的id，主键
        var myWidgetId: Int,
        var updateTime: Long                                 //上一次更新的时间
)
