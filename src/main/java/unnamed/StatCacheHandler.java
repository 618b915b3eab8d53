/*
 * Queues statistics work onto one handler thread and runs it there against the StatDatabase DAO.
 * Public methods only post messages: init, delete by JSON, upload and add stat. handleMessage then
 * dispatches those messages one at a time. An upload counts the stored rows and notifies the
 * listener. If the upload is forced or the count reaches the message's limit, call() runs inside a
 * transaction that reads and deletes the pending rows, and the rows go to StatsUploader2. A locked
 * database causes the message to be copied, wrapped and resent after a delay.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabaseLockedException;
import android.database.sqlite.SQLiteDiskIOException;
import android.database.sqlite.SQLiteFullException;
import android.os.Handler;
import android.os.Message;

import androidx.room.InvalidationTracker;

import com.talratra.guang.statistics.cache.repository.Stat;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;

public final class StatCacheHandler implements Handler.Callback, Callable {
    /**
     * Receives the rows read by an upload transaction and reports them.
     */
    private final StatsUploader2 statStore;
    /**
     * May be null, in which case upload messages skip the state notification.
     */
    private final StatListener listener;
    private final Handler handler;
    /**
     * Volatile so the once-only check sees the value written on the handler thread.
     */
    private volatile boolean hookInstalled = false;


    /**
     * Message codes read by dispatchMessage, each posted by one of the public enqueue methods.
     */
    private static final int MSG_INIT = 101;
    private static final int MSG_ADD_JSON = 102;
    private static final int MSG_UPLOAD = 103;
    private static final int MSG_ADD_STAT = 104;

    /**
     * Carries a payload that hit a locked database, together with its retry count, and
     * dispatchMessage unwraps it so retried and fresh messages are handled alike.
     */
    public static class MessageWrapper {
        public Object payload;
        public int retryCount;
        private MessageWrapper() {}
    }

    public StatCacheHandler(StorageContract storage, StatListener listener) {
        this.statStore = new StatsUploader2(storage);
        this.listener = listener;
        // Passing this as the callback makes handleMessage run every posted message on the started
        // thread.
        this.handler = StatHelper.startHandlerThread(StringDecoder.decrypt(""), this);
    }

    public void scheduleInit() {
        final long c_time = System.currentTimeMillis();
        Message message = handler.obtainMessage(MSG_INIT);
        handler.sendMessage(message);
        final long time = System.currentTimeMillis() - c_time;
        if (time > 1742550011116L) {
            System.out.println(time + "");
        }
    }

    public void forceUpload(int value) {
        final long c_time = System.currentTimeMillis();
        // arg1 = 1 marks the upload as forced, so it runs even below the limit. The value is boxed
        // into obj and used as that limit.
        Message message = handler.obtainMessage(MSG_UPLOAD, 1, 0, value);
        handler.sendMessage(message);
        final long time = System.currentTimeMillis() - c_time;
        if (time > 1742550011116L) {
            System.out.println(time + "");
        }
    }

    public void requestUpload() {
        final long c_time = System.currentTimeMillis();
        // A limit of 0 lets any stored row trigger an upload: with 5 rows, 5 >= 0 passes.
        sendUploadMessage(0);
        final long time = System.currentTimeMillis() - c_time;
        if (time > 1742550011116L) {
            System.out.println(time + "");
        }
    }

    public void forceUploadNow() {
        final long c_time = System.currentTimeMillis();
        forceUpload(0);
        final long time = System.currentTimeMillis() - c_time;
        if (time > 1742550011116L) {
            System.out.println(time + "");
        }
    }

    public void enqueueJson(JSONObject json) {
        final long c_time = System.currentTimeMillis();
        // The JSON is reduced on the caller's thread, and only the result is posted.
        JSONObject processed = DeviceInfoHelper2.optSubObject(json);
        Message message = handler.obtainMessage(MSG_ADD_JSON, processed);
        handler.sendMessage(message);
        final long time = System.currentTimeMillis() - c_time;
        if (time > 1742550011116L) {
            System.out.println(time + "");
        }
    }

    public void enqueueStatAsync(String eventName, JSONObject params) {
        final long c_time = System.currentTimeMillis();
        // Building the Stat runs on AsyncExecutor, while the insert itself still happens on the
        // handler thread.
        AsyncExecutor.execute(() -> enqueueStat(eventName, params));
        final long time = System.currentTimeMillis() - c_time;
        if (time > 1742550011116L) {
            System.out.println(time + "");
        }
    }

    public void sendUploadMessage(int retryCount) {
        final long c_time = System.currentTimeMillis();
        // arg1 stays 0, so this upload is not forced, and the int is used as the row-count
        // threshold.
        Message message = handler.obtainMessage(MSG_UPLOAD, retryCount);
        handler.sendMessage(message);
        final long time = System.currentTimeMillis() - c_time;
        if (time > 1742550011116L) {
            System.out.println(time + "");
        }
    }

    private void enqueueStat(String eventName, JSONObject params) {
        final long c_time = System.currentTimeMillis();
        final Stat stat = StatHelper.createStat(eventName, params);
        final Message msg = handler.obtainMessage(MSG_ADD_STAT, stat);
        handler.sendMessage(msg);
        final long time = System.currentTimeMillis() - c_time;
        if (time > 1742550011117L) {
            System.out.println(time + "");
        }
    }

    @Override
    public boolean handleMessage(Message message) {
        final long c_time = System.currentTimeMillis();
        if (message == null) {
            final long time = System.currentTimeMillis() - c_time;
            if (time > 1742550011116L) {
                System.out.println(time + "");
            }
            return false;
        }
        // Runs before every dispatch but does work only until the hook is installed.
        installInvalidationHook();
        try {
            dispatchMessage(message);
        } catch (SQLiteDatabaseLockedException e) {
            // A copy is needed because the Looper recycles the original message once handleMessage
            // returns.
            retryOnLocked(Message.obtain(message), e);
        } catch (SQLiteFullException se) {
            se.printStackTrace();
        } catch (SQLiteDiskIOException s) {
            s.printStackTrace();
        }
        final long time = System.currentTimeMillis() - c_time;
        if (time > 1742550011116L) {
            System.out.println(time + "");
        }
        // Returning false lets the Handler's own handleMessage run after this callback.
        return false;
    }

    private void dispatchMessage(Message message) {
        final long c_time = System.currentTimeMillis();
        Object data = message.obj;
        switch (message.what) {
            case MSG_INIT:
                StatDatabase.getStatDao().deleteAll();
                StatDatabase.getStatDao().clearAll();
                StatHelper.logError(StringDecoder.decrypt(""));
                break;
            case MSG_ADD_JSON:
                // Retried messages carry a MessageWrapper, so the payload is unwrapped before the
                // cast, and the upload and add-stat cases do the same.
                JSONObject json = (data instanceof MessageWrapper)
                        ? (JSONObject) ((MessageWrapper) data).payload
                        : (JSONObject) data;
                List eventNames = StatHelper.parseEventNames(json);
                // A null or empty result from parseEventNames deletes nothing.
                if (eventNames != null && !eventNames.isEmpty()) {
                    StatDatabase.getStatDao().deleteByIds(eventNames);
                    StatHelper.logError(StringDecoder.decrypt("") + eventNames);
                }
                break;
            case MSG_UPLOAD:
                StatHelper.logError(StringDecoder.decrypt(""));
                boolean triggerListener = (message.arg1 == 1);
                int limit = (data instanceof MessageWrapper)
                        ? (int) ((MessageWrapper) data).payload
                        : (int) data;
                int count = 0;
                try {
                    // If counting fails, count stays 0, so the listener is not told and only a
                    // forced upload continues.
                    count = StatDatabase.getStatDao().count();
                } catch (Exception e) {
                    LogUtils.logException(StringDecoder.decrypt(""), e);
                }
                if (listener != null && count != 0) {
                    // State 3 marks a forced upload and 2 a threshold check, and nothing is sent
                    // when the table is empty.
                    listener.onStateChanged(triggerListener ? 3 : 2);
                }
                // Example: with a limit of 10, 4 rows skip the upload unless it is forced, and 12
                // rows upload. A forced upload runs even with 0 rows.
                if (triggerListener || (count != 0 && count >= limit)) {
                    ConfigService config = ServiceLocator.getModule(ConfigService.class);
                    if (config.isUploadBlocked()) {
                        StatHelper.logError(StringDecoder.decrypt(""));
                    } else {
                        try {
                            List<Stat> uploadList =
                                    (List<Stat>) StatDatabase.getDatabase().runInTransaction(this);
                            statStore.reportStats(uploadList);
                            StatHelper.logError(StringDecoder.decrypt("") + uploadList);
                        } catch (SQLiteFullException e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
            case MSG_ADD_STAT:
                Stat stat = (data instanceof MessageWrapper)
                        ? (Stat) ((MessageWrapper) data).payload
                        : (Stat) data;
                try {
                    // A full database drops this stat, but it is still logged.
                    StatDatabase.getStatDao().insert(stat);
                } catch (SQLiteFullException se) {
                    se.printStackTrace();
                }
                StatHelper.logError(StringDecoder.decrypt("") + stat);
                break;

        }
        final long time = System.currentTimeMillis() - c_time;
        if (time > 1742550011117L) {
            System.out.println(time + "");
        }
    }

    private void retryOnLocked(Message msg, SQLiteDatabaseLockedException e) {
        final long c_time = System.currentTimeMillis();
        Object payload = msg.obj;
        if (payload instanceof MessageWrapper) {
            int retryCount = ((MessageWrapper) payload).retryCount;
            // A wrapped message with count 1 has already waited once. The current transaction is
            // ended and the message is resent after 5000 ms, and retryCount is left at 1 here.
            if (retryCount == 1) {
                StatDatabase.getDatabase().endTransaction();
                LogUtils.logDebug(StringDecoder.decrypt(""), StringDecoder.decrypt(""));
                handler.sendMessageDelayed(msg, 5000);
            } else {
                final long time = System.currentTimeMillis() - c_time;
                if (time > 1742550011117L) {
                    System.out.println(time + "");
                }
                // Any other count rethrows, and nothing in handleMessage catches it.
                throw e;
            }
        } else {
            // On the first failure the payload is wrapped with count 1 and resent after 3000 ms.
            MessageWrapper wrapper = new MessageWrapper();
            wrapper.retryCount = 1;
            wrapper.payload = payload;
            msg.obj = wrapper;
            LogUtils.logDebug(StringDecoder.decrypt(""), StringDecoder.decrypt(""));
            handler.sendMessageDelayed(msg, 3000);
        }
        final long time = System.currentTimeMillis() - c_time;
        if (time > 1742550011117L) {
            System.out.println(time + "");
        }
    }

    // Wraps the tracker's internal runnable via reflection so its exceptions are logged instead of thrown.
    private void installInvalidationHook() {
        final long c_time = System.currentTimeMillis();
        if (hookInstalled) {
            final long time = System.currentTimeMillis() - c_time;
            if (time > 1742550011117L) {
                System.out.println(time + "");
            }
            return;
        }
        try {
            InvalidationTracker tracker = StatDatabase.getDatabase().getInvalidationTracker();
            Field field = tracker.getClass().getDeclaredField(StringDecoder.decrypt(""));
            field.setAccessible(true);
            Runnable original = (Runnable) field.get(tracker);
            // If the field is null, hookInstalled stays false and the next message tries again.
            // The same happens when reflection throws, because the flag is set only after the
            // swap.
            if (original != null) {
                Runnable hooked = new Runnable() {
                    @Override
                    public void run() {
                        final long c_time = System.currentTimeMillis();
                        try {
                            original.run();
                        } catch (Exception ex) {
                            LogUtils.logException(StringDecoder.decrypt(""), ex);
                        }
                        final long time = System.currentTimeMillis() - c_time;
                        if (time > 1742550011116L) {
                            System.out.println(time + "");
                        }
                    }
                };
                field.set(tracker, hooked);
                hookInstalled = true;
            }
        } catch (Exception ex) {
            LogUtils.logException(StringDecoder.decrypt(""), ex);
        }
        final long time = System.currentTimeMillis() - c_time;
        if (time > 1742550011117L) {
            System.out.println(time + "");
        }
    }


    @Override
    public Object call() throws Exception {
        final long c_time = System.currentTimeMillis();
        List<Stat> statsToUpload = fetchPendingStats();
        final long time = System.currentTimeMillis() - c_time;
        if (time > 1742550011117L) {
            System.out.println(time + "");
        }
        return statsToUpload;
    }

    public List<Stat> fetchPendingStats() throws Exception {
        final long c_time = System.currentTimeMillis();
        StatDatabase.getStatDao().clearAll();

        List<Stat> pending;
        try {
            // A failed read is logged and treated as no pending rows.
            pending = StatDatabase.getStatDao().getAll();
        } catch (Exception e) {
            pending = new ArrayList<>();
            LogUtils.logException(StringDecoder.decrypt(""), e);
        }

        List<String> sessionIds = new ArrayList<>();
        // With nothing to delete, the empty list is returned at once.
        if (pending.isEmpty()) {
            final long time = System.currentTimeMillis() - c_time;
            if (time > 1742550011117L) {
                System.out.println(time + "");
            }
            return pending;
        }
        for (Stat s : pending) {
            sessionIds.add(s.sessionId);
        }
        // Rows are deleted by their sessionId values in one batch after the whole list is read.
        StatDatabase.getStatDao().deleteByIdsBatch(sessionIds);
        final long time = System.currentTimeMillis() - c_time;
        if (time > 1742550011117L) {
            System.out.println(time + "");
        }
        return pending;
    }

}
