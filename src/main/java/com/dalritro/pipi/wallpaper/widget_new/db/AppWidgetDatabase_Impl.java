/*
 * Room database implementation that creates, validates and clears two tables and hands out one DAO
 * per table. createOpenHelper wraps a schema-version-1 delegate in a RoomOpenHelper. The delegate
 * runs four setup statements on creation, drops tables and notifies callbacks on destructive
 * migration, and on open checks that both tables match their expected columns.
 * createInvalidationTracker names the tables watched for change notifications, and clearAllTables
 * empties them inside a transaction. The two getters lazily create one DAO each, using
 * double-checked locking on this database object.
 */
package com.dalritro.pipi.wallpaper.widget_new.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import unnamed.ConfigDao;
import unnamed.DesktopAppWidgetDao;
import unnamed.ItemDaoImpl;
import unnamed.RecordDaoImpl;
import unnamed.StringDecoder;

public final class AppWidgetDatabase_Impl extends AppWidgetDatabase {
  /**
   * Volatile so that the unlocked first read in the getter sees an instance that another thread
   * has fully constructed and published.
   */
  private volatile DesktopAppWidgetDao _widgetDao;

  private volatile ConfigDao _configDao;

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The two strings after the delegate are the identity hash and legacy hash, which
    // RoomOpenHelper compares with the value stored in the database when it opens.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL(StringDecoder.decrypt(""));
        _db.execSQL(StringDecoder.decrypt(""));
        _db.execSQL(StringDecoder.decrypt(""));
        _db.execSQL(StringDecoder.decrypt(""));
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL(StringDecoder.decrypt(""));
        _db.execSQL(StringDecoder.decrypt(""));
        // Callbacks are notified only after both drop statements have run, so they see the
        // database without these tables.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is assigned before the invalidation tracker is initialised on this connection,
        // and registered callbacks run last, after the tracker is ready.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes FTS sync triggers before any migration runs, as Room does for every database.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // In each Column, the first string is the column name and the second its type affinity.
        // true marks the column not null, and the int is its primary-key position: 1 for the
        // single key column, 0 for all others.
        final HashMap<String, TableInfo.Column> _columnsDesktopAppWidgetInfo = new HashMap<String, TableInfo.Column>(7);
        _columnsDesktopAppWidgetInfo.put(StringDecoder.decrypt(""), new TableInfo.Column(StringDecoder.decrypt(""), StringDecoder.decrypt(""), true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDesktopAppWidgetInfo.put(StringDecoder.decrypt(""), new TableInfo.Column(StringDecoder.decrypt(""), StringDecoder.decrypt(""), true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDesktopAppWidgetInfo.put(StringDecoder.decrypt(""), new TableInfo.Column(StringDecoder.decrypt(""), StringDecoder.decrypt(""), true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDesktopAppWidgetInfo.put(StringDecoder.decrypt(""), new TableInfo.Column(StringDecoder.decrypt(""), StringDecoder.decrypt(""), true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDesktopAppWidgetInfo.put(StringDecoder.decrypt(""), new TableInfo.Column(StringDecoder.decrypt(""), StringDecoder.decrypt(""), true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDesktopAppWidgetInfo.put(StringDecoder.decrypt(""), new TableInfo.Column(StringDecoder.decrypt(""), StringDecoder.decrypt(""), true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDesktopAppWidgetInfo.put(StringDecoder.decrypt(""), new TableInfo.Column(StringDecoder.decrypt(""), StringDecoder.decrypt(""), true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDesktopAppWidgetInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDesktopAppWidgetInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDesktopAppWidgetInfo = new TableInfo(StringDecoder.decrypt(""), _columnsDesktopAppWidgetInfo, _foreignKeysDesktopAppWidgetInfo, _indicesDesktopAppWidgetInfo);
        final TableInfo _existingDesktopAppWidgetInfo = TableInfo.read(_db, StringDecoder.decrypt(""));
        // The expected table is compared with TableInfo.read of the live table. On a mismatch,
        // validation fails with a message holding both descriptions, and the second table is never
        // checked.
        if (! _infoDesktopAppWidgetInfo.equals(_existingDesktopAppWidgetInfo)) {
          return new RoomOpenHelper.ValidationResult(false, StringDecoder.decrypt("") + _infoDesktopAppWidgetInfo + StringDecoder.decrypt("") + _existingDesktopAppWidgetInfo);
        }
        final HashMap<String, TableInfo.Column> _columnsConfigAppWidgetInfo = new HashMap<String, TableInfo.Column>(3);
        _columnsConfigAppWidgetInfo.put(StringDecoder.decrypt(""), new TableInfo.Column(StringDecoder.decrypt(""), StringDecoder.decrypt(""), true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConfigAppWidgetInfo.put(StringDecoder.decrypt(""), new TableInfo.Column(StringDecoder.decrypt(""), StringDecoder.decrypt(""), true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConfigAppWidgetInfo.put(StringDecoder.decrypt(""), new TableInfo.Column(StringDecoder.decrypt(""), StringDecoder.decrypt(""), true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysConfigAppWidgetInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesConfigAppWidgetInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoConfigAppWidgetInfo = new TableInfo(StringDecoder.decrypt(""), _columnsConfigAppWidgetInfo, _foreignKeysConfigAppWidgetInfo, _indicesConfigAppWidgetInfo);
        final TableInfo _existingConfigAppWidgetInfo = TableInfo.read(_db, StringDecoder.decrypt(""));
        if (! _infoConfigAppWidgetInfo.equals(_existingConfigAppWidgetInfo)) {
          return new RoomOpenHelper.ValidationResult(false, StringDecoder.decrypt("") + _infoConfigAppWidgetInfo + StringDecoder.decrypt("") + _existingConfigAppWidgetInfo);
        }
        // Reached only when both tables match their expected definitions.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, StringDecoder.decrypt(""), StringDecoder.decrypt(""));
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory supplied in the configuration decides which SQLite implementation actually opens
    // the file.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    // No shadow tables or views are declared, so only the two named tables are tracked for
    // invalidation.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, StringDecoder.decrypt(""), StringDecoder.decrypt(""));
  }

  @Override
  public void clearAllTables() {
    // Throws if called on the main thread, unless the database was built to allow main-thread
    // queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // setTransactionSuccessful is reached only if both statements succeed, so a failure in
      // either rolls back both.
      super.beginTransaction();
      _db.execSQL(StringDecoder.decrypt(""));
      _db.execSQL(StringDecoder.decrypt(""));
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs in the finally block whether or not the deletes committed. The query is closed at
      // once, and the last statement runs only when no outer transaction is still open on this
      // connection.
      _db.query(StringDecoder.decrypt("")).close();
      if (!_db.inTransaction()) {
        _db.execSQL(StringDecoder.decrypt(""));
      }
    }
  }

  @Override
  public DesktopAppWidgetDao getWidgetDao() {
    // Fast path without a lock. Inside the synchronized block the field is checked again, so
    // racing threads still create only one RecordDaoImpl, returned as a DesktopAppWidgetDao.
    if (_widgetDao != null) {
      return _widgetDao;
    } else {
      synchronized(this) {
        if(_widgetDao == null) {
          _widgetDao = new RecordDaoImpl(this);
        }
        return _widgetDao;
      }
    }
  }

  @Override
  public ConfigDao getConfigDao() {
    // Same pattern for ItemDaoImpl. Both getters lock on this same object, so creating either DAO
    // blocks the other for that short moment.
    if (_configDao != null) {
      return _configDao;
    } else {
      synchronized(this) {
        if(_configDao == null) {
          _configDao = new ItemDaoImpl(this);
        }
        return _configDao;
      }
    }
  }
}
