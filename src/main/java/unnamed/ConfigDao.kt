/*
 * Room DAO over ExecEntity rows: lookups by id, name or tag, renaming, deletion, and insert or
 * update of whole entities.
 */
package unnamed

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

/**
 * DAO of the configured widgets ([ExecEntity]); implemented by the generated [ItemDaoImpl], whose SQL it runs.
 */
@Dao
abstract class ConfigDao {
    abstract fun getAllByIds(ids: List<String>): List<ExecEntity>

    abstract fun getAllByTag(tag: String): List<ExecEntity>

    abstract fun getById(id: Int): ExecEntity?

    abstract fun updateName(id: Int, name: String)

    abstract fun findById(id: Int): ExecEntity?

    abstract fun deleteById(id: Int)

    abstract fun getByName(name: String): ExecEntity?

    abstract fun getAll(): List<ExecEntity>

    /**
     * Returns the number of rows changed; an entity whose key matches no row is left out of that
     * count.
     */
    @Update
    abstract fun update(vararg items: ExecEntity): Int

    /**
     * REPLACE makes an insert with an existing key overwrite that row; the result is the row id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insert(item: ExecEntity): Long

    abstract fun getAllByName(name: String): List<ExecEntity>
}
