/*
 * Supplies Room with the open helper, the invalidation tracker and the DAO for the single Stat
 * table. createOpenHelper wraps a schema-version-1 delegate that creates, drops, validates and
 * opens the table. It then asks the configured SQLite factory for a helper under the configured
 * file name. The DAO is made lazily, once per database instance, and shared afterwards.
 */
package unnamed;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.Set;

/**
 * The implementation Room looks up for {@link StatDatabase} (Room.databaseBuilder finds it by name): one table of
 * {@link com.talratra.guang.statistics.cache.repository.Stat} rows, its columns in the order {@link StatCacheDao}
 * binds them, served by the first commit's {@link StatCacheDao}.
 */
public final class StatDatabase_Impl extends StatDatabase {
  private static final String TABLE = "Stat";

  private volatile StatDao _statDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate version 1 is the schema version Room compares with the file. The two stat_cache_1
    // strings after the delegate are the identity hashes Room stores and checks in its master
    // table.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // IF NOT EXISTS lets this run against a file that already has the table. id is INTEGER
        // PRIMARY KEY AUTOINCREMENT, so SQLite assigns a fresh, never-reused rowid to a row
        // inserted without one.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Stat` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `sessionId` TEXT, "
            + "`eventName` TEXT, `content` TEXT, `statCacheTime` INTEGER NOT NULL, `uploadEnable` INTEGER NOT NULL, "
            + "`uploadSuccess` INTEGER NOT NULL)");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // This runs for destructive migration. After the drop, each registered RoomDatabase
        // callback receives onDestructiveMigration.
        _db.execSQL("DROP TABLE IF EXISTS `Stat`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is set and the invalidation tracker initialised before the registered
        // callbacks run, so those callbacks see a database that is already tracked.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final TableInfo _existing = TableInfo.read(_db, TABLE);
        // Only the column count is compared. Seven columns pass whatever their names or types. Any
        // other count, for example eight, fails with the found column names in the message.
        if (_existing.columns.size() != 7) {
          return new RoomOpenHelper.ValidationResult(false, TABLE + " has columns " + _existing.columns.keySet());
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "stat_cache_1", "stat_cache_1");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // There are no shadow tables or views, so the tracker watches only the Stat table and notifies
    // observers of writes to it.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, TABLE);
  }

  @Override
  public void clearAllTables() {
    // assertNotMainThread throws on the main thread unless the builder allowed main-thread
    // queries. The DELETE runs inside a transaction, so all rows go in one commit.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `Stat`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
    }
  }

  @Override
  public StatDao statDao() {
    // The volatile read skips the lock once the DAO exists. The second check under the lock
    // ensures only one StatCacheDao is ever made per database.
    if (_statDao != null) {
      return _statDao;
    }
    synchronized (this) {
      if (_statDao == null) {
        _statDao = new StatCacheDao(this);
      }
      return _statDao;
    }
  }
}
