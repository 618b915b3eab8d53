/*
 * Reads and writes ExecEntity rows through Room, using the one RoomDatabase passed to the
 * constructor. Inserts and updates go through adapters built once in the constructor, and they
 * bind the seven entity properties in a fixed order. Renames and deletes go through reusable
 * shared statements that bind an id and, for renames, a name. Each read gets its SQL text from
 * StringDecoder.decrypt, borrows a pooled RoomSQLiteQuery, binds its arguments and maps every
 * cursor row into a new ExecEntity by column name. Every write runs in its own transaction, so an
 * exception leaves the table unchanged.
 */
package unnamed;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class ItemDaoImpl extends ConfigDao {
  /**
   * Database that every query, statement and transaction in this class runs against; the adapters
   * and shared statements below are tied to it as well.
   */
  private final RoomDatabase __db;

  /**
   * Built once and reused for each insert; its bind method fills placeholders 1 to 7 from an
   * ExecEntity.
   */
  private final EntityInsertionAdapter<ExecEntity> __insertionAdapterOfItemEntity;

  /**
   * Built once and reused for each update; it binds the same seven values as the insertion adapter
   * plus the row id again as an eighth argument.
   */
  private final EntityDeletionOrUpdateAdapter<ExecEntity> __updateAdapterOfItemEntity;

  /**
   * Shared statement used by updateName: Room hands out one compiled statement and reuses it, so
   * each acquire must be matched by a release.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateName;

  /**
   * Shared statement used by deleteById, with the same acquire and release contract as the rename
   * statement.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  /**
   * Creates every adapter and shared statement up front; none of them compile SQL until first
   * used, because createQuery is only called when a statement is needed.
   */
  public ItemDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfItemEntity = new EntityInsertionAdapter<ExecEntity>(__db) {
      @Override
      public String createQuery() {
        return unnamed.StringDecoder.decrypt("");
      }

      // The placeholder order here must match the column order in the insert SQL: row id, code,
      // name, category, config JSON, VIP features, status. Each nullable string is bound as SQL
      // NULL instead of calling bindString with null.
      @Override
      public void bind(SupportSQLiteStatement stmt, ExecEntity value) {
        stmt.bindLong(1, value.getRowIdAlt());
        if (value.getCode() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getCode());
        }
        if (value.getExecName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getExecName());
        }
        if (value.getCategoryName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getCategoryName());
        }
        if (value.getConfigJson() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getConfigJson());
        }
        // The two int properties are widened to long for bindLong; they never need a null branch
        // because they are primitives.
        stmt.bindLong(6, value.getVipFeatures());
        stmt.bindLong(7, value.getExecStatus());
      }
    };
    this.__updateAdapterOfItemEntity = new EntityDeletionOrUpdateAdapter<ExecEntity>(__db) {
      @Override
      public String createQuery() {
        return unnamed.StringDecoder.decrypt("");
      }

      // Binds the same first seven values as the insertion adapter; a change to the column order
      // in the SQL must be made in both bind methods.
      @Override
      public void bind(SupportSQLiteStatement stmt, ExecEntity value) {
        stmt.bindLong(1, value.getRowIdAlt());
        if (value.getCode() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getCode());
        }
        if (value.getExecName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getExecName());
        }
        if (value.getCategoryName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getCategoryName());
        }
        if (value.getConfigJson() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getConfigJson());
        }
        stmt.bindLong(6, value.getVipFeatures());
        stmt.bindLong(7, value.getExecStatus());
        // The row id is bound a second time so that the statement's eighth placeholder gets the
        // same value as its first; with only seven bindings that placeholder would stay unbound.
        stmt.bindLong(8, value.getRowIdAlt());
      }
    };
    // Compiled lazily from the text returned by createQuery and then reused for every rename until
    // the database closes.
    this.__preparedStmtOfUpdateName = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        unnamed.StringDecoder.decrypt("");
        return unnamed.StringDecoder.decrypt("");
      }
    };
    // Compiled lazily like the rename statement; it takes a single id argument in deleteById.
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        unnamed.StringDecoder.decrypt("");
        return unnamed.StringDecoder.decrypt("");
      }
    };
  }

  /**
   * Runs one query with an IN-style list of placeholders sized to the ids list and returns one
   * ExecEntity per matching row. A null ids list throws at size(). An empty list produces zero
   * placeholders and zero bound arguments.
   */
  @Override
  public List<ExecEntity> getAllByIds(List<String> ids) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append(unnamed.StringDecoder.decrypt(""));
    _stringBuilder.append(unnamed.StringDecoder.decrypt(""));
    _stringBuilder.append(unnamed.StringDecoder.decrypt(""));
    final int _inputSize = ids.size();
    // Adds one placeholder per id, separated by commas; three ids give "?,?,?", so the SQL text
    // changes with the list length.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(unnamed.StringDecoder.decrypt(""));
    final String _sql = _stringBuilder.toString();
    // The argument count equals the number of ids because this query has no fixed arguments;
    // RoomSQLiteQuery.acquire uses it to size its binding slots.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Arguments are bound from index 1 in list order. A null entry is bound as SQL NULL, and
    // duplicate ids are bound again as separate arguments.
    for (String _item : ids) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    // Room throws here if this blocking call is made from inside a suspending transaction, so the
    // check comes before the query is run.
    __db.assertNotSuspendingTransaction();
    // The false argument asks Room not to copy the cursor into memory, and null means no
    // cancellation signal; the cursor stays open until the finally block.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up once by name before the loop; a missing column throws at
      // once instead of returning partial entities.
      final int _cursorIndexOfRowIdAlt = CursorUtil.getColumnIndexOrThrow(_cursor, unnamed.StringDecoder.decrypt(""));
      final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, unnamed.StringDecoder.decrypt(""));
      final int _cursorIndexOfExecName = CursorUtil.getColumnIndexOrThrow(_cursor, unnamed.StringDecoder.decrypt(""));
      final int _cursorIndexOfCategoryName = CursorUtil.getColumnIndexOrThrow(_cursor, unnamed.StringDecoder.decrypt(""));
      final int _cursorIndexOfConfigJson = CursorUtil.getColumnIndexOrThrow(_cursor, unnamed.StringDecoder.decrypt(""));
      final int _cursorIndexOfVipFeatures = CursorUtil.getColumnIndexOrThrow(_cursor, unnamed.StringDecoder.decrypt(""));
      final int _cursorIndexOfExecStatus = CursorUtil.getColumnIndexOrThrow(_cursor, unnamed.StringDecoder.decrypt(""));
      // The list is sized to the row count, so an empty result gives an empty list, never null.
      final List<ExecEntity> _result = new ArrayList<ExecEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ExecEntity _item_1;
        final int _tmpRowIdAlt;
        _tmpRowIdAlt = _cursor.getInt(_cursorIndexOfRowIdAlt);
        final String _tmpCode;
        _tmpCode = _cursor.getString(_cursorIndexOfCode);
        final String _tmpExecName;
        _tmpExecName = _cursor.getString(_cursorIndexOfExecName);
        final String _tmpCategoryName;
        _tmpCategoryName = _cursor.getString(_cursorIndexOfCategoryName);
        final String _tmpConfigJson;
        _tmpConfigJson = _cursor.getString(_cursorIndexOfConfigJson);
        final int _tmpVipFeatures;
        _tmpVipFeatures = _cursor.getInt(_cursorIndexOfVipFeatures);
        final int _tmpExecStatus;
        _tmpExecStatus = _cursor.getInt(_cursorIndexOfExecStatus);
        // Builds each entity from the seven column values in the same order the constructor
        // declares them; cursor getString returns null for NULL text columns.
        _item_1 = new ExecEntity(_tmpRowIdAlt,_tmpCode,_tmpExecName,_tmpCategoryName,_tmpConfigJson,_tmpVipFeatures,_tmpExecStatus);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released even when mapping throws, so pool slots
      // and cursor windows are not leaked.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns every row matching the bound tag, or an empty list; a null tag is bound as SQL NULL
   * and is passed on to the query unchanged.
   */
  @Override
  public List<ExecEntity> getAllByTag(String tag) {
    unnamed.StringDecoder.decrypt("");
    final String _sql = unnamed.StringDecoder.decrypt("");
    // Exactly one argument slot is reserved because the query text has one placeholder.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (tag == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, tag);
    }
    // Same suspending-transaction guard as in getAllByIds, placed after binding and before the
    // cursor is opened.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfRowIdAlt = CursorUtil.getColumnIndexOrThrow(_cursor, unnamed.StringDecoder.decrypt(""));
      final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, unnamed.StringDecoder.decrypt(""));
      final int _cursorIndexOfExecName = CursorUtil.getColumnIndexOrThrow(_cursor, unnamed.StringDecoder.decrypt(""));
      final int _cursorIndexOfCategoryName = CursorUtil.getColumnIndexOrThrow(_cursor, unnamed.StringDecoder.decrypt(""));
      final int _cursorIndexOfConfigJson = CursorUtil.getColumnIndexOrThrow(_cursor, unnamed.StringDecoder.decrypt(""));
      final int _cursorIndexOfVipFeatures = CursorUtil.getColumnIndexOrThrow(_cursor, unnamed.StringDecoder.decrypt(""));
      final int _cursorIndexOfExecStatus = CursorUtil.getColumnIndexOrThrow(_cursor, unnamed.StringDecoder.decrypt(""));
      // Each row becomes a new ExecEntity; no rows gives an empty list sized zero.
      final List<ExecEntity> _result = new ArrayList<ExecEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ExecEntity _item;
        final int _tmpRowIdAlt;
        _tmpRowIdAlt = _cursor.getInt(_cursorIndexOfRowIdAlt);
        final String _tmpCode;
        _tmpCode = _cursor.getString(_cursorIndexOfCode);
        final String _tmpExecName;
        _tmpExecName = _cursor.getString(_cursorIndexOfExecName);
        final String _tmpCategoryName;
        _tmpCategoryName = _cursor.getString(_cursorIndexOfCategoryName);
        final String _tmpConfigJson;
        _tmpConfigJson = _cursor.getString(_cursorIndexOfConfigJson);
        final int _tmpVipFeatures;
        _tmpVipFeatures = _cursor.getInt(_cursorIndexOfVipFeatures);
        final int _tmpExecStatus;
        _tmpExecStatus = _cursor.getInt(_cursorIndexOfExecStatus);
        _item = new ExecEntity(_tmpRowIdAlt,_tmpCode,_tmpExecName,_tmpCategoryName,_tmpConfigJson,_tmpVipFeatures,_tmpExecStatus);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Looks up a single entity by int id and returns null when no row matches.
   */
  @Override
  public ExecEntity getById(int id) {
    unnamed.StringDecoder.decrypt("");
    final String _sql = unnamed.StringDecoder.decrypt("");
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The int id is widened to long for the single placeholder.
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfRowIdAlt = CursorUtil.getColumnIndexOrThrow(_cursor, unnamed.StringDecoder.decrypt(""));
      final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, unnamed.StringDecoder.decrypt(""));
      final int _cursorIndexOfExecName = CursorUtil.getColumnIndexOrThrow(_cursor, unnamed.StringDecoder.decrypt(""));
      final int _cursorIndexOfCategoryName = CursorUtil.getColumnIndexOrThrow(_cursor, unnamed.StringDecoder.decrypt(""));
      final int _cursorIndexOfConfigJson = CursorUtil.getColumnIndexOrThrow(_cursor, unnamed.StringDecoder.decrypt(""));
      final int _cursorIndexOfVipFeatures = CursorUtil.getColumnIndexOrThrow(_cursor, unnamed.StringDecoder.decrypt(""));
      final int _cursorIndexOfExecStatus = CursorUtil.getColumnIndexOrThrow(_cursor, unnamed.StringDecoder.decrypt(""));
      final ExecEntity _result;
      // Only the first row is read; if the query yields more than one, the rest are ignored.
      if (_cursor.moveToFirst()) {
        final int _tmpRowIdAlt;
        _tmpRowIdAlt = _cursor.getInt(_cursorIndexOfRowIdAlt);
        final String _tmpCode;
        _tmpCode = _cursor.getString(_cursorIndexOfCode);
        final String _tmpExecName;
        _tmpExecName = _cursor.getString(_cursorIndexOfExecName);
        final String _tmpCategoryName;
        _tmpCategoryName = _cursor.getString(_cursorIndexOfCategoryName);
        final String _tmpConfigJson;
        _tmpConfigJson = _cursor.getString(_cursorIndexOfConfigJson);
        final int _tmpVipFeatures;
        _tmpVipFeatures = _cursor.getInt(_cursorIndexOfVipFeatures);
        final int _tmpExecStatus;
        _tmpExecStatus = _cursor.getInt(_cursorIndexOfExecStatus);
        _result = new ExecEntity(_tmpRowIdAlt,_tmpCode,_tmpExecName,_tmpCategoryName,_tmpConfigJson,_tmpVipFeatures,_tmpExecStatus);
      } else {
        // Null signals that no row matched; callers must check for it.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Renames the row with the given id in a transaction; placeholder 1 takes the name and
   * placeholder 2 the id, so the SQL must keep that order.
   */
  @Override
  public void updateName(int id, String name) {
    __db.assertNotSuspendingTransaction();
    // Borrows the shared compiled statement; it is released in the finally block so the next call
    // can reuse it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateName.acquire();
    int _argIndex = 1;
    // A null name is bound as SQL NULL.
    if (name == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, name);
    }
    _argIndex = 2;
    _stmt.bindLong(_argIndex, id);
    // The transaction starts after binding, so a failure while binding never opens a transaction.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      // Ending the transaction without setTransactionSuccessful rolls it back, so an exception
      // from executeUpdateDelete undoes the change before the statement is released.
      __db.endTransaction();
      __preparedStmtOfUpdateName.release(_stmt);
    }
  }

  /**
   * Follows the same steps as getById: binds the id, reads only the first row and returns null
   * when nothing matches.
   */
  @Override
  public ExecEntity findById(int id) {
    unnamed.StringDecoder.decrypt("");
    final String _sql = unnamed.StringDecoder.decrypt("");
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Only one long argument is bound; the query has no other placeholders.
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfRowIdAlt = CursorUtil.getColumnIndexOrThrow(_cursor, unnamed.StringDecoder.decrypt(""));
      final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, unnamed.StringDecoder.decrypt(""));
      final int _cursorIndexOfExecName = CursorUtil.getColumnIndexOrThrow(_cursor, unnamed.StringDecoder.decrypt(""));
      final int _cursorIndexOfCategoryName = CursorUtil.getColumnIndexOrThrow(_cursor, unnamed.StringDecoder.decrypt(""));
      final int _cursorIndexOfConfigJson = CursorUtil.getColumnIndexOrThrow(_cursor, unnamed.StringDecoder.decrypt(""));
      final int _cursorIndexOfVipFeatures = CursorUtil.getColumnIndexOrThrow(_cursor, unnamed.StringDecoder.decrypt(""));
      final int _cursorIndexOfExecStatus = CursorUtil.getColumnIndexOrThrow(_cursor, unnamed.StringDecoder.decrypt(""));
      final ExecEntity _result;
      // Any row past the first is skipped.
      if (_cursor.moveToFirst()) {
        final int _tmpRowIdAlt;
        _tmpRowIdAlt = _cursor.getInt(_cursorIndexOfRowIdAlt);
        final String _tmpCode;
        _tmpCode = _cursor.getString(_cursorIndexOfCode);
        final String _tmpExecName;
        _tmpExecName = _cursor.getString(_cursorIndexOfExecName);
        final String _tmpCategoryName;
        _tmpCategoryName = _cursor.getString(_cursorIndexOfCategoryName);
        final String _tmpConfigJson;
        _tmpConfigJson = _cursor.getString(_cursorIndexOfConfigJson);
        final int _tmpVipFeatures;
        _tmpVipFeatures = _cursor.getInt(_cursorIndexOfVipFeatures);
        final int _tmpExecStatus;
        _tmpExecStatus = _cursor.getInt(_cursorIndexOfExecStatus);
        _result = new ExecEntity(_tmpRowIdAlt,_tmpCode,_tmpExecName,_tmpCategoryName,_tmpConfigJson,_tmpVipFeatures,_tmpExecStatus);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Deletes by id in its own transaction; no rows matching the id is not an error, because the
   * affected count from executeUpdateDelete is discarded.
   */
  @Override
  public void deleteById(int id) {
    __db.assertNotSuspendingTransaction();
    // Borrowed from the shared statement and always given back in the finally block, after the
    // transaction ends.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, id);
    // Wrapping the single delete in a transaction lets it take part in an outer transaction if one
    // is already open on this database.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteById.release(_stmt);
    }
  }

  /**
   * Returns the first entity whose name matches, or null; a null name is bound as SQL NULL.
   */
  @Override
  public ExecEntity getByName(String name) {
    unnamed.StringDecoder.decrypt("");
    final String _sql = unnamed.StringDecoder.decrypt("");
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, name);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfRowIdAlt = CursorUtil.getColumnIndexOrThrow(_cursor, unnamed.StringDecoder.decrypt(""));
      final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, unnamed.StringDecoder.decrypt(""));
      final int _cursorIndexOfExecName = CursorUtil.getColumnIndexOrThrow(_cursor, unnamed.StringDecoder.decrypt(""));
      final int _cursorIndexOfCategoryName = CursorUtil.getColumnIndexOrThrow(_cursor, unnamed.StringDecoder.decrypt(""));
      final int _cursorIndexOfConfigJson = CursorUtil.getColumnIndexOrThrow(_cursor, unnamed.StringDecoder.decrypt(""));
      final int _cursorIndexOfVipFeatures = CursorUtil.getColumnIndexOrThrow(_cursor, unnamed.StringDecoder.decrypt(""));
      final int _cursorIndexOfExecStatus = CursorUtil.getColumnIndexOrThrow(_cursor, unnamed.StringDecoder.decrypt(""));
      final ExecEntity _result;
      // Only the first row is mapped, so with duplicate names which row comes back depends on the
      // query text.
      if (_cursor.moveToFirst()) {
        final int _tmpRowIdAlt;
        _tmpRowIdAlt = _cursor.getInt(_cursorIndexOfRowIdAlt);
        final String _tmpCode;
        _tmpCode = _cursor.getString(_cursorIndexOfCode);
        final String _tmpExecName;
        _tmpExecName = _cursor.getString(_cursorIndexOfExecName);
        final String _tmpCategoryName;
        _tmpCategoryName = _cursor.getString(_cursorIndexOfCategoryName);
        final String _tmpConfigJson;
        _tmpConfigJson = _cursor.getString(_cursorIndexOfConfigJson);
        final int _tmpVipFeatures;
        _tmpVipFeatures = _cursor.getInt(_cursorIndexOfVipFeatures);
        final int _tmpExecStatus;
        _tmpExecStatus = _cursor.getInt(_cursorIndexOfExecStatus);
        _result = new ExecEntity(_tmpRowIdAlt,_tmpCode,_tmpExecName,_tmpCategoryName,_tmpConfigJson,_tmpVipFeatures,_tmpExecStatus);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Reads every row with no arguments and returns them as a list that is empty, never null, when
   * the table yields nothing.
   */
  @Override
  public List<ExecEntity> getAll() {
    unnamed.StringDecoder.decrypt("");
    final String _sql = unnamed.StringDecoder.decrypt("");
    // Zero is passed because the query text has no placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfRowIdAlt = CursorUtil.getColumnIndexOrThrow(_cursor, unnamed.StringDecoder.decrypt(""));
      final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, unnamed.StringDecoder.decrypt(""));
      final int _cursorIndexOfExecName = CursorUtil.getColumnIndexOrThrow(_cursor, unnamed.StringDecoder.decrypt(""));
      final int _cursorIndexOfCategoryName = CursorUtil.getColumnIndexOrThrow(_cursor, unnamed.StringDecoder.decrypt(""));
      final int _cursorIndexOfConfigJson = CursorUtil.getColumnIndexOrThrow(_cursor, unnamed.StringDecoder.decrypt(""));
      final int _cursorIndexOfVipFeatures = CursorUtil.getColumnIndexOrThrow(_cursor, unnamed.StringDecoder.decrypt(""));
      final int _cursorIndexOfExecStatus = CursorUtil.getColumnIndexOrThrow(_cursor, unnamed.StringDecoder.decrypt(""));
      // The list is pre-sized to the cursor row count before the loop fills it.
      final List<ExecEntity> _result = new ArrayList<ExecEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ExecEntity _item;
        final int _tmpRowIdAlt;
        _tmpRowIdAlt = _cursor.getInt(_cursorIndexOfRowIdAlt);
        final String _tmpCode;
        _tmpCode = _cursor.getString(_cursorIndexOfCode);
        final String _tmpExecName;
        _tmpExecName = _cursor.getString(_cursorIndexOfExecName);
        final String _tmpCategoryName;
        _tmpCategoryName = _cursor.getString(_cursorIndexOfCategoryName);
        final String _tmpConfigJson;
        _tmpConfigJson = _cursor.getString(_cursorIndexOfConfigJson);
        final int _tmpVipFeatures;
        _tmpVipFeatures = _cursor.getInt(_cursorIndexOfVipFeatures);
        final int _tmpExecStatus;
        _tmpExecStatus = _cursor.getInt(_cursorIndexOfExecStatus);
        _item = new ExecEntity(_tmpRowIdAlt,_tmpCode,_tmpExecName,_tmpCategoryName,_tmpConfigJson,_tmpVipFeatures,_tmpExecStatus);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Updates all given entities in one transaction and returns how many rows were changed. If one
   * update throws, the others are rolled back as well. An empty array updates nothing and returns
   * 0.
   */
  @Override
  public int update(ExecEntity... items) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      // handleMultiple binds each entity in turn through the update adapter and adds up the
      // affected-row counts; an entity whose id matches no row adds 0.
      _total += __updateAdapterOfItemEntity.handleMultiple(items);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      // Commits only if setTransactionSuccessful was reached; otherwise the whole batch is rolled
      // back.
      __db.endTransaction();
    }
  }

  /**
   * Inserts one entity in a transaction and returns the row id that SQLite reports for the new
   * row.
   */
  @Override
  public long insert(ExecEntity item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The insertion adapter binds the seven values and runs the insert, returning the new row id
      // as a long.
      final long _result = __insertionAdapterOfItemEntity.insertAndReturnId(item);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // An exception from the insert leaves the transaction unmarked, so this rolls it back and
      // the exception propagates to the caller.
      __db.endTransaction();
    }
  }

  /**
   * Returns every entity matching the given name, unlike getByName, which keeps only the first; a
   * null name is bound as SQL NULL.
   */
  @Override
  public List<ExecEntity> getAllByName(String name) {
    unnamed.StringDecoder.decrypt("");
    final String _sql = unnamed.StringDecoder.decrypt("");
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, name);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfRowIdAlt = CursorUtil.getColumnIndexOrThrow(_cursor, unnamed.StringDecoder.decrypt(""));
      final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, unnamed.StringDecoder.decrypt(""));
      final int _cursorIndexOfExecName = CursorUtil.getColumnIndexOrThrow(_cursor, unnamed.StringDecoder.decrypt(""));
      final int _cursorIndexOfCategoryName = CursorUtil.getColumnIndexOrThrow(_cursor, unnamed.StringDecoder.decrypt(""));
      final int _cursorIndexOfConfigJson = CursorUtil.getColumnIndexOrThrow(_cursor, unnamed.StringDecoder.decrypt(""));
      final int _cursorIndexOfVipFeatures = CursorUtil.getColumnIndexOrThrow(_cursor, unnamed.StringDecoder.decrypt(""));
      final int _cursorIndexOfExecStatus = CursorUtil.getColumnIndexOrThrow(_cursor, unnamed.StringDecoder.decrypt(""));
      // Sized to the matching row count; no match gives an empty list.
      final List<ExecEntity> _result = new ArrayList<ExecEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ExecEntity _item;
        final int _tmpRowIdAlt;
        _tmpRowIdAlt = _cursor.getInt(_cursorIndexOfRowIdAlt);
        final String _tmpCode;
        _tmpCode = _cursor.getString(_cursorIndexOfCode);
        final String _tmpExecName;
        _tmpExecName = _cursor.getString(_cursorIndexOfExecName);
        final String _tmpCategoryName;
        _tmpCategoryName = _cursor.getString(_cursorIndexOfCategoryName);
        final String _tmpConfigJson;
        _tmpConfigJson = _cursor.getString(_cursorIndexOfConfigJson);
        final int _tmpVipFeatures;
        _tmpVipFeatures = _cursor.getInt(_cursorIndexOfVipFeatures);
        final int _tmpExecStatus;
        _tmpExecStatus = _cursor.getInt(_cursorIndexOfExecStatus);
        _item = new ExecEntity(_tmpRowIdAlt,_tmpCode,_tmpExecName,_tmpCategoryName,_tmpConfigJson,_tmpVipFeatures,_tmpExecStatus);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing and releasing here happen on every path, including when a column lookup throws
      // before the loop starts.
      _cursor.close();
      _statement.release();
    }
  }
}
