/*
 * Room-style data access for Stat rows: inserts, deletes by id list or all at once, and reads all
 * rows or a count. SQL text and column names are obtained at runtime from StringDecoder.decrypt
 * rather than written inline. Every write runs inside a database transaction, and every method
 * measures its own elapsed milliseconds with System.currentTimeMillis, printing the value only
 * when it exceeds a fixed large constant.
 */
package unnamed;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.talratra.guang.statistics.cache.repository.Stat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class StatCacheDao implements StatDao {

    /**
     * Shared by all methods for transactions, compiling statements and running queries.
     */
    private final RoomDatabase __db;
    /**
     * Turns one Stat or a list of them into executions of the insert SQL, binding seven positional
     * parameters per row.
     */
    private final EntityInsertionAdapter<Stat> __insertionAdapterOfStat;
    /**
     * Shared statements are compiled once and reused through acquire and release instead of
     * recompiling on each call.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;
    private final SharedSQLiteStatement __preparedStmtOfClearAll;

    public StatCacheDao(RoomDatabase database) {
        this.__db = database;
        // Room asks createQuery for the insert SQL and calls bind once per entity before
        // executing.
        this.__insertionAdapterOfStat = new EntityInsertionAdapter<Stat>(database) {

            @Override
            public void bind(SupportSQLiteStatement statement, Stat stat) {
                // Delegates to bindStat so the binding order lives in one place.
                long startTime = System.currentTimeMillis();
                this.bindStat(statement, stat);
                long elapsed;
                if ((elapsed = System.currentTimeMillis() - startTime) > 1742550011120L) {
                    System.out.println(elapsed + "");
                }

            }

            @Override
            public String createQuery() {
                long startTime = System.currentTimeMillis();
                String sql = StringDecoder.decrypt("");
                long elapsed;
                if ((elapsed = System.currentTimeMillis() - startTime) > 1742550011120L) {
                    System.out.println(elapsed + "");
                }

                return sql;
            }

            // Parameter positions must match the placeholders in the SQL from createQuery: 1 id, 2
            // sessionId, 3 eventName, 4 content, 5 statCacheTime, 6 uploadEnable, 7 uploadSuccess.
            public void bindStat(SupportSQLiteStatement statement, Stat stat) {
                long startTime = System.currentTimeMillis();
                statement.bindLong(1, (long) stat.id);
                // Null strings are bound as SQL NULL, and getAll turns a NULL column back into a
                // null field.
                if (stat.sessionId == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, stat.sessionId);
                }

                if (stat.eventName == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, stat.eventName);
                }

                if (stat.content == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, stat.content);
                }

                statement.bindLong(5, stat.statCacheTime);
                // Booleans are stored as 1 or 0; getAll reads any nonzero value back as true.
                statement.bindLong(6, stat.uploadEnable ? 1L : 0L);
                statement.bindLong(7, stat.uploadSuccess ? 1L : 0L);
                long elapsed;
                if ((elapsed = System.currentTimeMillis() - startTime) > 1742550011120L) {
                    System.out.println(elapsed + "");
                }

            }
        };
        // Compiled once from the decoded SQL and handed out by deleteAll through acquire and
        // release.
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                long startTime = System.currentTimeMillis();
                StringDecoder.decrypt("");
                String sql = StringDecoder.decrypt("");
                long elapsed;
                if ((elapsed = System.currentTimeMillis() - startTime) > 1742550011121L) {
                    System.out.println(elapsed + "");
                }

                return sql;
            }
        };
        // Used only by clearAll, with the same acquire and release pattern as the delete-all
        // statement.
        this.__preparedStmtOfClearAll = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                long startTime = System.currentTimeMillis();
                StringDecoder.decrypt("");
                String sql = StringDecoder.decrypt("");
                long elapsed;
                if ((elapsed = System.currentTimeMillis() - startTime) > 1742550011121L) {
                    System.out.println(elapsed + "");
                }

                return sql;
            }
        };
    }


    /**
     * Marking the transaction successful before endTransaction commits the row; if insert throws,
     * endTransaction runs without that mark and the insert is rolled back.
     */
    @Override
    public void insert(final Stat stat) {
        final long tm = System.currentTimeMillis();
        // Room's guard against running this blocking call inside a coroutine-based transaction
        // from the wrong thread.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfStat.insert(stat);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            long time;
            if ((time = System.currentTimeMillis() - tm) > 1742550011121L) {
                System.out.println(time + "");
            }
        }

    }

    /**
     * The whole list is written in one transaction, so a failure on any row leaves none of them
     * inserted.
     */
    @Override
    public void insertAll(final List<Stat> stats) {
        final long tm = System.currentTimeMillis();
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfStat.insert(stats);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            long time;
            if ((time = System.currentTimeMillis() - tm) > 1742550011121L) {
                System.out.println(time + "");
            }
        }

    }

    @Override
    public void deleteByIds(final List<String> ids) {
        final long tm = System.currentTimeMillis();
        __db.assertNotSuspendingTransaction();
        // Builds the SQL as a decoded prefix, one comma-separated placeholder per id, and a
        // decoded suffix; three ids give "?,?,?" and an empty list gives no placeholders.
        StringBuilder builder = StringUtil.newStringBuilder();
        builder.append(StringDecoder.decrypt(""));
        StringUtil.appendPlaceholders(builder, ids.size());
        builder.append(StringDecoder.decrypt(""));
        String sql = builder.toString();
        SupportSQLiteStatement statement = this.__db.compileStatement(sql);
        // SQLite parameters are 1-based, so the ids are bound in list order starting at position
        // 1.
        int index = 1;

        for (String id : ids) {
            if (id == null) {
                statement.bindNull(index);
            } else {
                statement.bindString(index, id);
            }

            ++index;
        }

        // The statement is compiled and bound before the transaction starts; only its execution is
        // transactional.
        __db.beginTransaction();
        try {
            statement.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            long time;
            if ((time = System.currentTimeMillis() - tm) > 1742550011122L) {
                System.out.println(time + "");
            }
        }

    }


    @Override
    public void deleteAll() {
        final long tm = System.currentTimeMillis();
        __db.assertNotSuspendingTransaction();
        // The shared statement is acquired before the transaction and released in finally after
        // endTransaction, so it is returned even when the delete fails.
        SupportSQLiteStatement stmt = this.__preparedStmtOfDeleteAll.acquire();
        __db.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteAll.release(stmt);
            long time;
            if ((time = System.currentTimeMillis() - tm) > 1742550011121L) {
                System.out.println(time + "");
            }
        }
    }

    /**
     * Follows the same steps as deleteByIds: placeholders sized to the list, ids bound in order
     * from position 1, execution inside a transaction.
     */
    @Override
    public void deleteByIdsBatch(final List<String> ids) {
        final long tm = System.currentTimeMillis();
        __db.assertNotSuspendingTransaction();
        StringBuilder builder = StringUtil.newStringBuilder();
        builder.append(StringDecoder.decrypt(""));
        StringUtil.appendPlaceholders(builder, ids.size());
        builder.append(StringDecoder.decrypt(""));
        String sql = builder.toString();
        SupportSQLiteStatement statement = this.__db.compileStatement(sql);
        int index = 1;

        for (String id : ids) {
            if (id == null) {
                statement.bindNull(index);
            } else {
                statement.bindString(index, id);
            }

            ++index;
        }

        __db.beginTransaction();
        try {
            statement.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            long time;
            if ((time = System.currentTimeMillis() - tm) > 1742550011122L) {
                System.out.println(time + "");
            }
        }

    }


    /**
     * Same pattern as deleteAll but with its own shared statement and decoded SQL.
     */
    @Override
    public void clearAll() {
        final long tm = System.currentTimeMillis();
        __db.assertNotSuspendingTransaction();
        SupportSQLiteStatement stmt = this.__preparedStmtOfClearAll.acquire();
        __db.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfClearAll.release(stmt);
            long time;
            if ((time = System.currentTimeMillis() - tm) > 1742550011121L) {
                System.out.println(time + "");
            }
        }
    }

    /**
     * Acquires a query with no bound arguments and maps every cursor row into a new Stat in cursor
     * order.
     */
    @Override
    public List<Stat> getAll() {
        final long tm = System.currentTimeMillis();
        StringDecoder.decrypt("");
        String sql = StringDecoder.decrypt("");
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire(sql, 0);
        __db.assertNotSuspendingTransaction();
        // The false argument asks Room not to copy the cursor into memory first, and null means
        // the query cannot be cancelled.
        Cursor cursor = DBUtil.query(__db, query, false, null);
        List<Stat> list;
        try {
            // Column positions are resolved by name once, before the loop; getColumnIndexOrThrow
            // throws IllegalArgumentException if a name is missing from the result.
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, StringDecoder.decrypt(""));
            int sessionIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, StringDecoder.decrypt(""));
            int eventNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, StringDecoder.decrypt(""));
            int contentIndex = CursorUtil.getColumnIndexOrThrow(cursor, StringDecoder.decrypt(""));
            int statCacheTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, StringDecoder.decrypt(""));
            int uploadEnableIndex = CursorUtil.getColumnIndexOrThrow(cursor, StringDecoder.decrypt(""));
            int uploadSuccessIndex = CursorUtil.getColumnIndexOrThrow(cursor, StringDecoder.decrypt(""));
            // Presized to the row count so the list need not grow while rows are added.
            list = new ArrayList<>(cursor.getCount());

            while (cursor.moveToNext()) {
                Stat stat = new Stat();
                stat.id = cursor.getInt(idIndex);
                if (cursor.isNull(sessionIdIndex)) {
                    stat.sessionId = null;
                } else {
                    stat.sessionId = cursor.getString(sessionIdIndex);
                }

                if (cursor.isNull(eventNameIndex)) {
                    stat.eventName = null;
                } else {
                    stat.eventName = cursor.getString(eventNameIndex);
                }

                if (cursor.isNull(contentIndex)) {
                    stat.content = null;
                } else {
                    stat.content = cursor.getString(contentIndex);
                }

                stat.statCacheTime = cursor.getLong(statCacheTimeIndex);
                stat.uploadEnable = cursor.getInt(uploadEnableIndex) != 0;
                boolean uploadSuccess;
                if (cursor.getInt(uploadSuccessIndex) == 0) {
                    uploadSuccess = false;
                } else {
                    uploadSuccess = true;
                }

                stat.uploadSuccess = uploadSuccess;
                list.add(stat);
            }
        } finally {
            // Closing the cursor and releasing the query to Room's pool happen even when mapping a
            // row throws.
            cursor.close();
            query.release();
            long time;
            if ((time = System.currentTimeMillis() - tm) > 1742550011121L) {
                System.out.println(time + "");
            }
        }

        return list;
    }

    /**
     * Reads column 0 of the first row as the result; if the query returns no row the method
     * returns 0.
     */
    @Override
    public int count() {
        final long tm = System.currentTimeMillis();
        StringDecoder.decrypt("");
        String sql = StringDecoder.decrypt("");
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire(sql, 0);
        __db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(__db, query, false, null);
        int count = 0;
        try {
            if (cursor.moveToFirst()) {
                count = cursor.getInt(0);
            }
        } finally {
            cursor.close();
            query.release();
            long time;
            if ((time = System.currentTimeMillis() - tm) > 1742550011122L) {
                System.out.println(time + "");
            }
        }

        return count;
    }

    /**
     * Returns an empty list, meaning this DAO declares no type converters.
     */
    public static List<Class<?>> getRequiredConverters() {
        long tm = System.currentTimeMillis();
        List converter = Collections.emptyList();
        long time;
        if ((time = System.currentTimeMillis() - tm) > 1742550011122L) {
            System.out.println(time + "");
        }

        return converter;
    }
}
