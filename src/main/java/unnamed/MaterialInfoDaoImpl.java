/*
 * Room data access for MaterialInfo rows. The constructor builds one insertion adapter and one
 * shared delete statement, and these are reused across calls. Each read acquires a
 * RoomSQLiteQuery, walks a Cursor, and releases both in finally. Writes run in a database
 * transaction that is marked successful only after the statement completes, so an exception leaves
 * nothing committed. Reads map seven columns onto MaterialInfo, keeping SQL NULL as null for the
 * four string fields. SQL text and column names come from StringCodec.decode at call time, and
 * each method body prints its elapsed time only when it passes a fixed threshold.
 */
package unnamed;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.talratra.guang.adcore.ad.material.repo.db.MaterialInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class MaterialInfoDaoImpl implements MaterialInfoDao {
    /**
     * Owns the transactions and cursors used by every operation; each operation first calls
     * assertNotSuspendingTransaction on it.
     */
    private final RoomDatabase database;
    /**
     * Reusable insert helper: createQuery supplies the insert SQL and bind fills its seven
     * parameters from one MaterialInfo.
     */
    private final EntityInsertionAdapter<MaterialInfo> insertionAdapter;
    /**
     * Shared delete statement with one bound parameter, the row id; every acquire must be paired
     * with a release so the statement can be reused.
     */
    private final SharedSQLiteStatement deleteStatement;

    /**
     * Returns the immutable empty list from Collections, so callers that try to add to it get
     * UnsupportedOperationException.
     */
    public static List<Class<?>> emptyClassList() {
        long entryTime = System.currentTimeMillis();
        String logPrefix = "";
        try {
            return Collections.emptyList();
        } finally {
            long elapsed = System.currentTimeMillis() - entryTime;
            if (elapsed > 1742550002999L) {
                System.out.println(elapsed + logPrefix);
            }
        }
    }

    /**
     * Only stores the database and builds the two helpers; no query is executed in the
     * constructor.
     */
    public MaterialInfoDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<MaterialInfo>(database) {
            @Override
            public String createQuery() {
                long entryTime = System.currentTimeMillis();
                String logPrefix = "";
                try {
                    return StringCodec.decode("");
                } finally {
                    long elapsed = System.currentTimeMillis() - entryTime;
                    if (elapsed > 1742550002998L) {
                        System.out.println(elapsed + logPrefix);
                    }
                }
            }

            @Override
            public void bind(SupportSQLiteStatement statement, MaterialInfo entity) {
                long entryTime = System.currentTimeMillis();
                String logPrefix = "";
                try {
                    // Kept as a thin wrapper so the timing block stays separate from the parameter
                    // binding in bindEntity.
                    bindEntity(statement, entity);
                } finally {
                    long elapsed = System.currentTimeMillis() - entryTime;
                    if (elapsed > 1742550002998L) {
                        System.out.println(elapsed + logPrefix);
                    }
                }
            }

            public void bindEntity(SupportSQLiteStatement statement, MaterialInfo entity) {
                long entryTime = System.currentTimeMillis();
                String logPrefix = "";
                try {
                    // Parameter indexes are 1-based and must match the placeholders of the insert
                    // SQL in this order: id, sessionId, sourceId, requestId, placementId,
                    // insertTime, insertDayInYear.
                    statement.bindLong(1, entity.id);
                    // Nullable strings are bound with bindNull when absent, because bindString
                    // does not accept null.
                    if (entity.sessionId == null) {
                        statement.bindNull(2);
                    } else {
                        statement.bindString(2, entity.sessionId);
                    }
                    if (entity.sourceId == null) {
                        statement.bindNull(3);
                    } else {
                        statement.bindString(3, entity.sourceId);
                    }
                    // requestId is read through its getter here, while the finders below assign
                    // the requestId field directly.
                    if (entity.getRequestId() == null) {
                        statement.bindNull(4);
                    } else {
                        statement.bindString(4, entity.getRequestId());
                    }
                    if (entity.placementId == null) {
                        statement.bindNull(5);
                    } else {
                        statement.bindString(5, entity.placementId);
                    }
                    // The two time fields are primitives, so they are always bound as longs and
                    // are never NULL.
                    statement.bindLong(6, entity.insertTime);
                    statement.bindLong(7, entity.insertDayInYear);
                } finally {
                    long elapsed = System.currentTimeMillis() - entryTime;
                    if (elapsed > 1742550002998L) {
                        System.out.println(elapsed + logPrefix);
                    }
                }
            }
        };
        this.deleteStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                long entryTime = System.currentTimeMillis();
                String logPrefix = "";
                try {
                    StringCodec.decode("");
                    String query = StringCodec.decode("");
                    return query;
                } finally {
                    long elapsed = System.currentTimeMillis() - entryTime;
                    if (elapsed > 1742550002998L) {
                        System.out.println(elapsed + logPrefix);
                    }
                }
            }
        };
    }

    @Override
    public void insert(MaterialInfo info) {
        long entryTime = System.currentTimeMillis();
        String logPrefix = "";
        try {
            // Fails fast when called inside a suspending transaction, before any write starts.
            this.database.assertNotSuspendingTransaction();
            this.database.beginTransaction();
            try {
                // setTransactionSuccessful follows the insert, so if the insert throws,
                // endTransaction in finally ends the transaction without committing.
                this.insertionAdapter.insert(info);
                this.database.setTransactionSuccessful();
            } finally {
                this.database.endTransaction();
            }
        } finally {
            long elapsed = System.currentTimeMillis() - entryTime;
            if (elapsed > 1742550002999L) {
                System.out.println(elapsed + logPrefix);
            }
        }
    }

    @Override
    public void insertAll(List<MaterialInfo> infos) {
        long entryTime = System.currentTimeMillis();
        String logPrefix = "";
        try {
            this.database.assertNotSuspendingTransaction();
            this.database.beginTransaction();
            try {
                // Every row in the list goes into one transaction: a failure on any element
                // commits none of them, and an empty list commits nothing.
                this.insertionAdapter.insert(infos);
                this.database.setTransactionSuccessful();
            } finally {
                this.database.endTransaction();
            }
        } finally {
            long elapsed = System.currentTimeMillis() - entryTime;
            if (elapsed > 1742550002999L) {
                System.out.println(elapsed + logPrefix);
            }
        }
    }

    @Override
    public int deleteById(int id) {
        long entryTime = System.currentTimeMillis();
        String logPrefix = "";
        try {
            this.database.assertNotSuspendingTransaction();
            // The id is bound before the transaction begins; the statement then stays checked out
            // until the finally block releases it.
            SupportSQLiteStatement statement = this.deleteStatement.acquire();
            statement.bindLong(1, id);
            this.database.beginTransaction();
            try {
                // Returns the count of deleted rows, which is 0 when no row has that id.
                int result = statement.executeUpdateDelete();
                this.database.setTransactionSuccessful();
                return result;
            } finally {
                this.database.endTransaction();
                // Release comes after endTransaction and runs even when the delete throws, so the
                // next deleteById can acquire the shared statement again.
                this.deleteStatement.release(statement);
            }
        } finally {
            long elapsed = System.currentTimeMillis() - entryTime;
            if (elapsed > 1742550002999L) {
                System.out.println(elapsed + logPrefix);
            }
        }
    }

    @Override
    public List<MaterialInfo> findAll() {
        long entryTime = System.currentTimeMillis();
        String logPrefix = "";
        try {
            StringCodec.decode("");
            String sql = StringCodec.decode("");
            // The second argument is the number of bind parameters, which is zero here.
            RoomSQLiteQuery query = RoomSQLiteQuery.acquire(sql, 0);
            this.database.assertNotSuspendingTransaction();
            // The false argument returns the cursor without copying it, and null passes no
            // cancellation signal.
            Cursor cursor = DBUtil.query(this.database, query, false, null);
            try {
                // Column positions are looked up by name once, before the loop.
                // getColumnIndexOrThrow throws if a name is missing, so a schema mismatch fails
                // before any row is read.
                int idIdx = CursorUtil.getColumnIndexOrThrow(cursor, StringCodec.decode(""));
                int sessionIdx = CursorUtil.getColumnIndexOrThrow(cursor, StringCodec.decode(""));
                int sourceIdIdx = CursorUtil.getColumnIndexOrThrow(cursor, StringCodec.decode(""));
                int requestIdIdx = CursorUtil.getColumnIndexOrThrow(cursor, StringCodec.decode(""));
                int placementIdIdx = CursorUtil.getColumnIndexOrThrow(cursor, StringCodec.decode(""));
                int insertTimeIdx = CursorUtil.getColumnIndexOrThrow(cursor, StringCodec.decode(""));
                int insertDayIdx = CursorUtil.getColumnIndexOrThrow(cursor, StringCodec.decode(""));
                // The list is presized to the row count; an empty result gives an empty list,
                // never null.
                List<MaterialInfo> result = new ArrayList<>(cursor.getCount());
                while (cursor.moveToNext()) {
                    MaterialInfo item = new MaterialInfo();
                    item.id = cursor.getInt(idIdx);
                    // isNull is checked first so a stored NULL comes back as a Java null rather
                    // than whatever getString would return for it.
                    if (cursor.isNull(sessionIdx)) {
                        item.sessionId = null;
                    } else {
                        item.sessionId = cursor.getString(sessionIdx);
                    }
                    if (cursor.isNull(sourceIdIdx)) {
                        item.sourceId = null;
                    } else {
                        item.sourceId = cursor.getString(sourceIdIdx);
                    }
                    if (cursor.isNull(requestIdIdx)) {
                        item.requestId = null;
                    } else {
                        item.requestId = cursor.getString(requestIdIdx);
                    }
                    if (cursor.isNull(placementIdIdx)) {
                        item.placementId = null;
                    } else {
                        item.placementId = cursor.getString(placementIdIdx);
                    }
                    // Both time columns are read as longs, matching how bindEntity writes them.
                    item.insertTime = cursor.getLong(insertTimeIdx);
                    item.insertDayInYear = cursor.getLong(insertDayIdx);
                    result.add(item);
                }
                return result;
            } finally {
                // The cursor is closed and the query released in finally, so even a failed column
                // lookup or row read returns both resources.
                cursor.close();
                query.release();
            }
        } finally {
            long elapsed = System.currentTimeMillis() - entryTime;
            if (elapsed > 1742550002999L) {
                System.out.println(elapsed + logPrefix);
            }
        }
    }

    @Override
    public List<MaterialInfo> findByCode(int code) {
        long entryTime = System.currentTimeMillis();
        String logPrefix = "";
        try {
            StringCodec.decode("");
            String sql = StringCodec.decode("");
            // One bind parameter: the integer code fills the only placeholder.
            RoomSQLiteQuery query = RoomSQLiteQuery.acquire(sql, 1);
            query.bindLong(1, code);
            this.database.assertNotSuspendingTransaction();
            Cursor cursor = DBUtil.query(this.database, query, false, null);
            try {
                // Same seven-column mapping as findAll; a change to MaterialInfo's columns must be
                // made in all three finders and in bindEntity.
                int idIdx = CursorUtil.getColumnIndexOrThrow(cursor, StringCodec.decode(""));
                int sessionIdx = CursorUtil.getColumnIndexOrThrow(cursor, StringCodec.decode(""));
                int sourceIdIdx = CursorUtil.getColumnIndexOrThrow(cursor, StringCodec.decode(""));
                int requestIdIdx = CursorUtil.getColumnIndexOrThrow(cursor, StringCodec.decode(""));
                int placementIdIdx = CursorUtil.getColumnIndexOrThrow(cursor, StringCodec.decode(""));
                int insertTimeIdx = CursorUtil.getColumnIndexOrThrow(cursor, StringCodec.decode(""));
                int insertDayIdx = CursorUtil.getColumnIndexOrThrow(cursor, StringCodec.decode(""));
                List<MaterialInfo> result = new ArrayList<>(cursor.getCount());
                while (cursor.moveToNext()) {
                    MaterialInfo item = new MaterialInfo();
                    item.id = cursor.getInt(idIdx);
                    if (cursor.isNull(sessionIdx)) {
                        item.sessionId = null;
                    } else {
                        item.sessionId = cursor.getString(sessionIdx);
                    }
                    if (cursor.isNull(sourceIdIdx)) {
                        item.sourceId = null;
                    } else {
                        item.sourceId = cursor.getString(sourceIdIdx);
                    }
                    if (cursor.isNull(requestIdIdx)) {
                        item.requestId = null;
                    } else {
                        item.requestId = cursor.getString(requestIdIdx);
                    }
                    if (cursor.isNull(placementIdIdx)) {
                        item.placementId = null;
                    } else {
                        item.placementId = cursor.getString(placementIdIdx);
                    }
                    item.insertTime = cursor.getLong(insertTimeIdx);
                    item.insertDayInYear = cursor.getLong(insertDayIdx);
                    result.add(item);
                }
                return result;
            } finally {
                cursor.close();
                query.release();
            }
        } finally {
            long elapsed = System.currentTimeMillis() - entryTime;
            if (elapsed > 1742550002999L) {
                System.out.println(elapsed + logPrefix);
            }
        }
    }

    @Override
    public List<MaterialInfo> findByKey(String key) {
        long entryTime = System.currentTimeMillis();
        String logPrefix = "";
        try {
            StringCodec.decode("");
            String sql = StringCodec.decode("");
            RoomSQLiteQuery query = RoomSQLiteQuery.acquire(sql, 1);
            // A null key is bound as SQL NULL, because bindString does not accept null.
            if (key == null) {
                query.bindNull(1);
            } else {
                query.bindString(1, key);
            }
            this.database.assertNotSuspendingTransaction();
            Cursor cursor = DBUtil.query(this.database, query, false, null);
            try {
                // Column lookup and row mapping repeat findAll exactly; only the bound argument
                // differs.
                int idIdx = CursorUtil.getColumnIndexOrThrow(cursor, StringCodec.decode(""));
                int sessionIdx = CursorUtil.getColumnIndexOrThrow(cursor, StringCodec.decode(""));
                int sourceIdIdx = CursorUtil.getColumnIndexOrThrow(cursor, StringCodec.decode(""));
                int requestIdIdx = CursorUtil.getColumnIndexOrThrow(cursor, StringCodec.decode(""));
                int placementIdIdx = CursorUtil.getColumnIndexOrThrow(cursor, StringCodec.decode(""));
                int insertTimeIdx = CursorUtil.getColumnIndexOrThrow(cursor, StringCodec.decode(""));
                int insertDayIdx = CursorUtil.getColumnIndexOrThrow(cursor, StringCodec.decode(""));
                List<MaterialInfo> result = new ArrayList<>(cursor.getCount());
                while (cursor.moveToNext()) {
                    MaterialInfo item = new MaterialInfo();
                    item.id = cursor.getInt(idIdx);
                    if (cursor.isNull(sessionIdx)) {
                        item.sessionId = null;
                    } else {
                        item.sessionId = cursor.getString(sessionIdx);
                    }
                    if (cursor.isNull(sourceIdIdx)) {
                        item.sourceId = null;
                    } else {
                        item.sourceId = cursor.getString(sourceIdIdx);
                    }
                    if (cursor.isNull(requestIdIdx)) {
                        item.requestId = null;
                    } else {
                        item.requestId = cursor.getString(requestIdIdx);
                    }
                    if (cursor.isNull(placementIdIdx)) {
                        item.placementId = null;
                    } else {
                        item.placementId = cursor.getString(placementIdIdx);
                    }
                    item.insertTime = cursor.getLong(insertTimeIdx);
                    item.insertDayInYear = cursor.getLong(insertDayIdx);
                    result.add(item);
                }
                return result;
            } finally {
                cursor.close();
                query.release();
            }
        } finally {
            long elapsed = System.currentTimeMillis() - entryTime;
            if (elapsed > 1742550002999L) {
                System.out.println(elapsed + logPrefix);
            }
        }
    }

    @Override
    public int countByKey(String key) {
        long entryTime = System.currentTimeMillis();
        String logPrefix = "";
        try {
            StringCodec.decode("");
            String sql = StringCodec.decode("");
            RoomSQLiteQuery query = RoomSQLiteQuery.acquire(sql, 1);
            // Null is bound as SQL NULL here as well, so a null key does not throw.
            if (key == null) {
                query.bindNull(1);
            } else {
                query.bindString(1, key);
            }
            this.database.assertNotSuspendingTransaction();
            Cursor cursor = DBUtil.query(this.database, query, false, null);
            try {
                // The count is the first column of the first row; a result with no rows gives 0.
                return cursor.moveToFirst() ? cursor.getInt(0) : 0;
            } finally {
                cursor.close();
                query.release();
            }
        } finally {
            long elapsed = System.currentTimeMillis() - entryTime;
            if (elapsed > 1742550002999L) {
                System.out.println(elapsed + logPrefix);
            }
        }
    }

    @Override
    public int countByTag(String tag) {
        long entryTime = System.currentTimeMillis();
        String logPrefix = "";
        try {
            StringCodec.decode("");
            String sql = StringCodec.decode("");
            RoomSQLiteQuery query = RoomSQLiteQuery.acquire(sql, 1);
            // Same binding rule as countByKey: a null tag is bound as SQL NULL.
            if (tag == null) {
                query.bindNull(1);
            } else {
                query.bindString(1, tag);
            }
            this.database.assertNotSuspendingTransaction();
            Cursor cursor = DBUtil.query(this.database, query, false, null);
            try {
                // Reads the count from column 0 of the first row and falls back to 0 when the
                // cursor is empty.
                return cursor.moveToFirst() ? cursor.getInt(0) : 0;
            } finally {
                cursor.close();
                query.release();
            }
        } finally {
            long elapsed = System.currentTimeMillis() - entryTime;
            if (elapsed > 1742550002999L) {
                System.out.println(elapsed + logPrefix);
            }
        }
    }
}
