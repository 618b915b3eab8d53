package unnamed

import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Update

/**
 * Common writes of a Room DAO over entity [T]. The generated `*DaoImpl` classes implement them.
 */
abstract class BaseDao<T> {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insert(record: T): Long

    /** Writes back [records] (the generated code runs the entity update adapter). */
    @Update
    abstract fun deleteAll(vararg records: T): Int
}
