/*
 * Turns statistics events into Stat records and builds the JSON upload body from a batch of them.
 * It also parses event names from a JSON reply and starts background threads with handlers.
 * createStat stamps each record with the server time and an id from IdGenerator. buildStatPayload
 * later reads the same server clock again to compute each item's delay. All methods are static and
 * share no state.
 */
package unnamed;

import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.talratra.guang.statistics.cache.repository.Stat;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class StatHelper {

    @NonNull
    public static Handler createHandler(@NonNull String name) {
        long funcStart = System.currentTimeMillis();
        Handler result;
        result = startHandlerThread(name, null);

        long funcElapsed = System.currentTimeMillis() - funcStart;
        if (funcElapsed > 1742550011115L) {
            System.out.println(funcElapsed + "");
        }
        return result;
    }

    @Nullable
    public static JSONObject buildStatPayload(List<Stat> stats, long uploadTime) {
        long funcStart = System.currentTimeMillis();
        JSONObject result = null;
        JSONObject body = new JSONObject();
        JSONArray items = new JSONArray();
        try {
            // Server time and device id are read once per batch, so every item shares the same
            // values.
            long currentServerTime = ConfigStore.getServerTime();
            String deviceId = IdGenerator.generateDeviceId();
            for (Stat stat : stats) {
                JSONObject item = new JSONObject();
                item.put(StringDecoder.decrypt(""), stat.eventName);
                item.put(StringDecoder.decrypt(""), stat.sessionId);
                // Empty content starts a fresh object. Non-empty content must parse as JSON, or
                // the JSONException ends the whole loop.
                JSONObject contentJson = TextUtils.isEmpty(stat.content) ? new JSONObject() : new JSONObject(stat.content);
                contentJson.put(StringDecoder.decrypt(""), deviceId);
                contentJson.put(StringDecoder.decrypt(""), uploadTime);
                contentJson.put(StringDecoder.decrypt(""), stat.sessionId);
                item.put(StringDecoder.decrypt(""), contentJson);
                // For example, a server time of 10000 and a cache time of 9400 give a delay of
                // 600, in the unit ConfigStore.getServerTime returns.
                long delay = currentServerTime - stat.statCacheTime;
                item.put(StringDecoder.decrypt(""), delay);
                items.put(item);
            }
            body.put(StringDecoder.decrypt(""), items);
        } catch (JSONException e) {
            // Reached when any item fails. In that case the put into body above is skipped.
            logError(StringDecoder.decrypt("") +e);
        }

        // The body is returned only if it holds the checked key; otherwise the method returns
        // null.
        if (body.has(StringDecoder.decrypt(""))) {
            result = body;
        }
        long funcElapsed = System.currentTimeMillis() - funcStart;
        if (funcElapsed > 1742550011115L) {
            System.out.println(funcElapsed + "");
        }
        return result;
    }

    public static void logError(String error) {
        long funcStart = System.currentTimeMillis();

        long funcElapsed = System.currentTimeMillis() - funcStart;
        if (funcElapsed > 1742550011115L) {
            System.out.println(funcElapsed + "");
        }
    }

    /**
     * 创建一个统计对象
     *
     * @param event 事件名称
     * @param data  事件数据
     * @return 统计对象
     */
    @NonNull
    public static Stat createStat(String event, JSONObject data) {
        long funcStart = System.currentTimeMillis();
        Stat obj;
        Stat stat;
        stat = new Stat();
        stat.sessionId = IdGenerator.generateDeviceId();
        stat.eventName = event;
        // A null data object becomes an empty string, which buildStatPayload turns back into an
        // empty JSON object.
        stat.content = data == null ? "" : data.toString();
        stat.statCacheTime = ConfigStore.getServerTime();
        // New records start with both upload flags false.
        stat.uploadEnable = false;
        stat.uploadSuccess = false;
        obj = stat;

        long funcElapsed = System.currentTimeMillis() - funcStart;
        if (funcElapsed > 1742550011115L) {
            System.out.println(funcElapsed + "");
        }
        return obj;
    }

    /**
     * 启动一个 HandlerThread 并返回对应的 Handler
     *
     * @param name     工作线程名称
     * @param callback Handler 回调
     * @return Handler
     */
    @NonNull
    public static Handler startHandlerThread(@NonNull String name, @Nullable Handler.Callback callback) {
        long funcStart = System.currentTimeMillis();
        Handler reportHandler;
        HandlerThread thread = new HandlerThread(name);
        // The thread must be started before getLooper, which waits until the thread's Looper is
        // prepared. The thread is never quit here, so the caller stops it through the handler's
        // Looper.
        thread.start();
        reportHandler = new Handler(thread.getLooper(), callback);

        long funcElapsed = System.currentTimeMillis() - funcStart;
        if (funcElapsed > 1742550011115L) {
            System.out.println(funcElapsed + "");
        }
        return reportHandler;
    }

    @Nullable
    public static List<String> parseEventNames(JSONObject data) {
        long funcStart = System.currentTimeMillis();
        List<String> result = null;
        // Null input, a missing array and an empty array all return null; only a non-empty array
        // yields a list.
        if (data == null) {
            long funcElapsed = System.currentTimeMillis() - funcStart;
            if (funcElapsed > 1742550011115L) {
                System.out.println(funcElapsed + "");
            }
            return null;
        }
        JSONArray array = data.optJSONArray(StringDecoder.decrypt(""));
        if (array != null && array.length() != 0) {
            List<String> evNames = new ArrayList<>(array.length());
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                // Names keep the array order, and optString gives an empty string when the key is
                // absent.
                evNames.add(item.optString(StringDecoder.decrypt("")));
            }

            result = evNames;
        }
        long funcElapsed = System.currentTimeMillis() - funcStart;
        if (funcElapsed > 1742550011115L) {
            System.out.println(funcElapsed + "");
        }
        return result;
    }
}
