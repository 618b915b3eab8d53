/*
 * Stores and reads widget records, each holding an app widget id, a second widget id and an update
 * time, in a Room database. The constructor builds the insert, delete and update adapters and one
 * shared statement once, and every later write reuses them inside its own transaction. Reads
 * acquire a pooled query, run it through DBUtil and map each cursor row into an AppWidgetEntity.
 * getWidgetLiveData instead hands its query to the invalidation tracker, so the same lookup runs
 * again whenever the watched table changes.
 */
package unnamed;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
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
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class RecordDaoImpl extends DesktopAppWidgetDao {
	// Shared by every method; transactions begin and end on this instance, so each write commits
	// or rolls back as one unit.
	private final RoomDatabase database;
	private final EntityInsertionAdapter<AppWidgetEntity> insertAdapter;
	private final EntityDeletionOrUpdateAdapter<AppWidgetEntity> deleteAdapter;
	private final EntityDeletionOrUpdateAdapter<AppWidgetEntity> updateAdapter;
	private final SharedSQLiteStatement clearStatement;

	public RecordDaoImpl(RoomDatabase database) {
		this.database = database;
		// Binds appWidgetId, myWidgetId and updateTime at positions 1 to 3; these positions must
		// match the placeholder order in the insert SQL.
		this.insertAdapter = new EntityInsertionAdapter<AppWidgetEntity>(database) {
			@Override
			public String createQuery() {
				return StringDecoder.decrypt("");
			}

			@Override
			public void bind(SupportSQLiteStatement statement, AppWidgetEntity entity) {
				statement.bindLong(1, entity.getAppWidgetId());
				statement.bindLong(2, entity.getMyWidgetId());
				statement.bindLong(3, entity.getUpdateTime());
			}
		};
		// Only appWidgetId is bound, so a delete matches rows by that id alone and ignores the
		// other fields of the record.
		this.deleteAdapter = new EntityDeletionOrUpdateAdapter<AppWidgetEntity>(database) {
			@Override
			public String createQuery() {
				return StringDecoder.decrypt("");
			}

			@Override
			public void bind(SupportSQLiteStatement statement, AppWidgetEntity entity) {
				statement.bindLong(1, entity.getAppWidgetId());
			}
		};
		// Positions 1 to 3 receive the new column values, and position 4 repeats appWidgetId so
		// the statement finds the row to change.
		this.updateAdapter = new EntityDeletionOrUpdateAdapter<AppWidgetEntity>(database) {
			@Override
			public String createQuery() {
				return StringDecoder.decrypt("");
			}

			@Override
			public void bind(SupportSQLiteStatement statement, AppWidgetEntity entity) {
				statement.bindLong(1, entity.getAppWidgetId());
				statement.bindLong(2, entity.getMyWidgetId());
				statement.bindLong(3, entity.getUpdateTime());
				statement.bindLong(4, entity.getAppWidgetId());
			}
		};
		// One compiled statement reused across calls through acquire and release; updateWidgetTime
		// binds two values into it.
		this.clearStatement = new SharedSQLiteStatement(database) {
			@Override
			public String createQuery() {
				StringDecoder.decrypt("");
				return StringDecoder.decrypt("");
			}
		};
	}

	// Lets the anonymous Callable in getWidgetLiveData reach the database field of the enclosing
	// instance.
	public static RoomDatabase getDatabase(RecordDaoImpl recordDaoImpl) {
		return recordDaoImpl.database;
	}

	@Override
	public List<AppWidgetEntity> getWidgetsByIds(List<Integer> ids) {
		// Builds one placeholder per id. For ids [3, 7] two placeholders are appended and 3 and 7
		// are bound at positions 1 and 2; an empty list gives zero placeholders and zero
		// arguments.
		final StringBuilder stringBuilder = StringUtil.newStringBuilder();
		stringBuilder.append(StringDecoder.decrypt(""));
		stringBuilder.append(StringDecoder.decrypt(""));
		stringBuilder.append(StringDecoder.decrypt(""));
		final int idsSize = ids.size();
		StringUtil.appendPlaceholders(stringBuilder, idsSize);
		stringBuilder.append(StringDecoder.decrypt(""));
		final String sql = stringBuilder.toString();
		final int argsLength = 0 + idsSize;
		final RoomSQLiteQuery query = RoomSQLiteQuery.acquire(sql, argsLength);
		int argIndex = 1;
		for (final Integer id : ids) {
			// A null element is bound as SQL NULL rather than being unboxed, which would throw.
			if (id == null) {
				query.bindNull(argIndex);
			} else {
				query.bindLong(argIndex, id);
			}
			argIndex++;
		}
		database.assertNotSuspendingTransaction();
		final Cursor cursor = DBUtil.query(database, query, false, null);
		try {
			// Column positions are looked up once before the loop; getColumnIndexOrThrow throws if
			// the result lacks a column.
			final int cursorIndexOfAppWidgetId = CursorUtil.getColumnIndexOrThrow(cursor, StringDecoder.decrypt(""));
			final int cursorIndexOfMyWidgetId = CursorUtil.getColumnIndexOrThrow(cursor, StringDecoder.decrypt(""));
			final int cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(cursor, StringDecoder.decrypt(""));
			final List<AppWidgetEntity> result = new ArrayList<>(cursor.getCount());
			while (cursor.moveToNext()) {
				final AppWidgetEntity item;
				final int appWidgetId = cursor.getInt(cursorIndexOfAppWidgetId);
				final int myWidgetId = cursor.getInt(cursorIndexOfMyWidgetId);
				final long updateTime = cursor.getLong(cursorIndexOfUpdateTime);
				item = new AppWidgetEntity(appWidgetId, myWidgetId, updateTime);
				result.add(item);
			}
			return result;
		} finally {
			cursor.close();
			query.release();
		}
	}

	@Override
	public List<AppWidgetEntity> getAllWidgets() {
		StringDecoder.decrypt("");
		final RoomSQLiteQuery query = RoomSQLiteQuery.acquire(StringDecoder.decrypt(""), 0);
		database.assertNotSuspendingTransaction();
		final Cursor cursor = DBUtil.query(database, query, false, null);
		try {
			final int cursorIndexOfAppWidgetId = CursorUtil.getColumnIndexOrThrow(cursor, StringDecoder.decrypt(""));
			final int cursorIndexOfMyWidgetId = CursorUtil.getColumnIndexOrThrow(cursor, StringDecoder.decrypt(""));
			final int cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(cursor, StringDecoder.decrypt(""));
			final List<AppWidgetEntity> result = new ArrayList<>(cursor.getCount());
			while (cursor.moveToNext()) {
				final AppWidgetEntity item;
				final int appWidgetId = cursor.getInt(cursorIndexOfAppWidgetId);
				final int myWidgetId = cursor.getInt(cursorIndexOfMyWidgetId);
				final long updateTime = cursor.getLong(cursorIndexOfUpdateTime);
				item = new AppWidgetEntity(appWidgetId, myWidgetId, updateTime);
				result.add(item);
			}
			return result;
		} finally {
			cursor.close();
			query.release();
		}
	}

	// Binds the time at position 1 and widgetId at position 2. The statement is released in the
	// finally block so the next caller can acquire it again.
	@Override
	public void updateWidgetTime(int widgetId, long currentTimeMillis) {
		database.assertNotSuspendingTransaction();
		final SupportSQLiteStatement stmt = clearStatement.acquire();
		int _argIndex = 1;
		stmt.bindLong(_argIndex, currentTimeMillis);
		_argIndex = 2;
		stmt.bindLong(_argIndex, widgetId);
		database.beginTransaction();
		try {
			stmt.executeUpdateDelete();
			database.setTransactionSuccessful();
		} finally {
			database.endTransaction();
			clearStatement.release(stmt);
		}
	}

	// Returns the row id from insertAndReturnId; if it throws, endTransaction runs without
	// setTransactionSuccessful and the insert is rolled back.
	@Override
	public long insert(AppWidgetEntity record) {
		database.assertNotSuspendingTransaction();
		database.beginTransaction();
		try {
			long result = insertAdapter.insertAndReturnId(record);
			database.setTransactionSuccessful();
			return result;
		} finally {
			database.endTransaction();
		}
	}

	@Override
	public void saveWidgetData(int appWidgetId, String json) {
		// Runs the superclass implementation inside one transaction, so all writes it makes commit
		// together or not at all.
		database.beginTransaction();
		try {
			super.saveWidgetData(appWidgetId, json);
			database.setTransactionSuccessful();
		} finally {
			database.endTransaction();
		}
	}

	@Override
	public void deleteWidget(AppWidgetEntity record) {
		database.assertNotSuspendingTransaction();
		database.beginTransaction();
		try {
			deleteAdapter.handle(record);
			database.setTransactionSuccessful();
		} finally {
			database.endTransaction();
		}
	}

	// The query is acquired and bound once, then kept by the Callable for as long as the LiveData
	// lives. Each invalidation reruns call() and emits null when no row matches.
	@Override
	public LiveData<AppWidgetEntity> getWidgetLiveData(int appWidgetId) {
		StringDecoder.decrypt("");
		final RoomSQLiteQuery roomQuery = RoomSQLiteQuery.acquire(StringDecoder.decrypt(""), 1);
		roomQuery.bindLong(1, appWidgetId);
		return database.getInvalidationTracker().createLiveData(new String[]{StringDecoder.decrypt("")}, false, new Callable<AppWidgetEntity>() {
			@Override
			public void finalize() {
				roomQuery.release();
			}

			@Override
			public AppWidgetEntity call() throws Exception {
				// Unlike the other reads, the query is not released here, only the cursor is
				// closed, so later reruns can use the query again.
				final Cursor cursor = DBUtil.query(RecordDaoImpl.getDatabase(RecordDaoImpl.this), roomQuery, false, null);
				try {
					final int cursorIndexOfAppWidgetId = CursorUtil.getColumnIndexOrThrow(cursor, StringDecoder.decrypt(""));
					final int cursorIndexOfMyWidgetId = CursorUtil.getColumnIndexOrThrow(cursor, StringDecoder.decrypt(""));
					final int cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(cursor, StringDecoder.decrypt(""));
					final AppWidgetEntity result;
					if (cursor.moveToFirst()) {
						final int tmpAppWidgetId;
						final int tmpMyWidgetId;
						final long tmpUpdateTime;
						tmpAppWidgetId = cursor.getInt(cursorIndexOfAppWidgetId);
						tmpMyWidgetId = cursor.getInt(cursorIndexOfMyWidgetId);
						tmpUpdateTime = cursor.getLong(cursorIndexOfUpdateTime);
						result = new AppWidgetEntity(tmpAppWidgetId, tmpMyWidgetId, tmpUpdateTime);
					} else {
						result = null;
					}
					return result;
				} finally {
					cursor.close();
				}
			}
		});
	}

	// handleMultiple runs the adapter for each record in the array, and the returned total is the
	// sum of rows affected across all of them.
	@Override
	public int deleteAll(AppWidgetEntity... records) {
		int _total = 0;
		database.assertNotSuspendingTransaction();
		database.beginTransaction();
		try {
			_total += updateAdapter.handleMultiple(records);
			database.setTransactionSuccessful();
			return _total;
		} finally {
			database.endTransaction();
		}
	}

	@Override
	public AppWidgetEntity getWidgetById(int appWidgetId) {
		StringDecoder.decrypt("");
		final RoomSQLiteQuery query = RoomSQLiteQuery.acquire(StringDecoder.decrypt(""), 1);
		query.bindLong(1, appWidgetId);
		database.assertNotSuspendingTransaction();
		final Cursor cursor = DBUtil.query(database, query, false, null);
		try {
			final int cursorIndexOfAppWidgetId = CursorUtil.getColumnIndexOrThrow(cursor, StringDecoder.decrypt(""));
			final int cursorIndexOfMyWidgetId = CursorUtil.getColumnIndexOrThrow(cursor, StringDecoder.decrypt(""));
			final int cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(cursor, StringDecoder.decrypt(""));
			final AppWidgetEntity result;
			// Only the first row is read; when there is no match the method returns null instead
			// of throwing.
			if (cursor.moveToFirst()) {
				final int tmpAppWidgetId;
				final int tmpMyWidgetId;
				final long tmpUpdateTime;
				tmpAppWidgetId = cursor.getInt(cursorIndexOfAppWidgetId);
				tmpMyWidgetId = cursor.getInt(cursorIndexOfMyWidgetId);
				tmpUpdateTime = cursor.getLong(cursorIndexOfUpdateTime);
				result = new AppWidgetEntity(tmpAppWidgetId, tmpMyWidgetId, tmpUpdateTime);
			} else {
				result = null;
			}
			return result;
		} finally {
			cursor.close();
			query.release();
		}
	}
}
