/*
 * Lazily builds one Room database file, stat_cache.db, on first access using double-checked
 * locking, and hands out its DAO.
 */
package unnamed;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.blankj.utilcode.util.Utils;

/** The stat cache's Room database (one for the app) and its {@link StatDao}. */
public abstract class StatDatabase extends RoomDatabase {

    private static volatile StatDatabase instance;

    public abstract StatDao statDao();

    public static StatDatabase getDatabase() {
        if (instance == null) {
            synchronized (StatDatabase.class) {
                if (instance == null) {
                    // With destructive fallback, a schema version change that has no migration
                    // drops and recreates the tables, losing cached stats, instead of throwing.
                    instance = Room.databaseBuilder(Utils.getApp(), StatDatabase.class, "stat_cache.db")
                            .fallbackToDestructiveMigration()
                            .build();
                }
            }
        }
        return instance;
    }

    public static StatDao getStatDao() {
        return getDatabase().statDao();
    }
}
