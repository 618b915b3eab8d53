/*
 * Keeps a display count, a boolean flag and several timestamps in a PrefsStore, and works out
 * expiry, elapsed hours and a daily reset from them. Each method opens a new PrefsStore from the
 * context and a decoded name, so no store handle is cached between calls. The only in-memory state
 * is the static initialized field. refreshExpiry lowers the stored count through getCount and
 * storeCount, and isExpired reports once that count is zero or less. checkDailyReset compares the
 * day of getLastTime with today and clears the flag through saveFlag, which also stamps the
 * current time via saveTimestamp.
 */
package unnamed;

import android.content.Context;

import java.text.SimpleDateFormat;

public class DisplayLimiter {

    /**
     * 首次记录时间戳时置为 true
     */
    public static boolean initialized = false;

    /**
     * 将显示次数减一
     */
    public static void refreshExpiry(Context context) {
        // No lower bound is applied, so a stored 0 becomes -1. isExpired still reports -1 as
        // expired because it tests <= 0.
        long startTime = System.currentTimeMillis();
        int oldCount = getCount(context);
        storeCount(context, oldCount - 1);
        long endTime = System.currentTimeMillis();
        if((endTime - startTime) > 1742550003093L) {
            System.out.println((endTime - startTime) + "");
        }
    }

    /**
     * 距离存储的时间戳经过的小时数
     */
    public static int getHoursElapsed(Context context) {
        long startTime = System.currentTimeMillis();
        // getClampedTimestamp never returns a negative value, so the <= 0 branch covers both an
        // unset time and a negative stored one.
        long firstTime = getClampedTimestamp(context);
        int __result;
        if (firstTime <= 0) {
            __result = 0;
        } else {
            // Integer division truncates toward zero. For example, 7,199,999 ms gives 7199 s and
            // then 1 hour. A stored time 3,599,999 ms in the future gives -3599 s and then 0
            // hours, while one 7,199,999 ms ahead gives -1.
            __result = (int) ((System.currentTimeMillis() - firstTime) / 1000 / 3600);
        }
        long endTime = System.currentTimeMillis();
        if((endTime - startTime) > 1742550003093L) {
            System.out.println((endTime - startTime) + "");
        }
        return __result;
    }

    /**
     * 读取存储的时间戳
     */
    public static long getStoredTimestamp(Context context) {
        long startTime = System.currentTimeMillis();
        PrefsStore store = new PrefsStore(context, StringDecoder.decrypt(""));
        // The raw long is returned without the negative-to-zero clamp that getClampedTimestamp
        // applies.
        long __result = store.getLong(StringDecoder.decrypt(""));
        long endTime = System.currentTimeMillis();
        if((endTime - startTime) > 1742550003093L) {
            System.out.println((endTime - startTime) + "");
        }
        return __result;
    }

    /**
     * 读取间隔的秒数，未设置时默认一天
     */
    public static int getIntervalSeconds(Context context) {
        long startTime = System.currentTimeMillis();
        PrefsStore store = new PrefsStore(context, StringDecoder.decrypt(""));
        int value = store.getInt(StringDecoder.decrypt(""));
        // A stored value of zero or less falls back to 86,400 seconds (24 × 60 × 60), so an
        // interval of 0 can never take effect.
        int __result = value > 0 ? value : 24 * 60 * 60;
        long endTime = System.currentTimeMillis();
        if((endTime - startTime) > 1742550003093L) {
            System.out.println((endTime - startTime) + "");
        }
        return __result;
    }

    /**
     * 存储当前时间戳
     */
    public static void saveTimestamp(Context context) {
        long startTime = System.currentTimeMillis();
        PrefsStore store = new PrefsStore(context, StringDecoder.decrypt(""));
        // Overwrites with the current wall-clock time on every call. saveFlag relies on this to
        // stamp each flag write.
        store.putLong(StringDecoder.decrypt(""), System.currentTimeMillis());
        long endTime = System.currentTimeMillis();
        if((endTime - startTime) > 1742550003093L) {
            System.out.println((endTime - startTime) + "");
        }
    }

    /**
     * 首次调用时置位标志并记录当前时间
     */
    public static void initOnce(Context context) {
        long startTime = System.currentTimeMillis();
        PrefsStore store = new PrefsStore(context, StringDecoder.decrypt(""));
        // Only a stored value of zero or less counts as a first run. Any positive timestamp is
        // left as it is, so later calls never move it forward.
        if (store.getLong(StringDecoder.decrypt("")) <= 0) {
            // Set in this process only. A later process that finds a positive stored value leaves
            // the field false.
            initialized = true;
            LogUtils.logInfoProbe(StringDecoder.decrypt(""), StringDecoder.decrypt(""));
            store.putLong(StringDecoder.decrypt(""), System.currentTimeMillis());
        }else{
            LogUtils.logInfoProbe(StringDecoder.decrypt(""), StringDecoder.decrypt(""));
        }
        long endTime = System.currentTimeMillis();
        if((endTime - startTime) > 1742550003093L) {
            System.out.println((endTime - startTime) + "");
        }
    }

    public static boolean isExpired(Context context) {
        long startTime = System.currentTimeMillis();
        // Tests <= 0 rather than == 0, so counts that refreshExpiry has pushed below zero still
        // read as expired.
        boolean __result = getCount(context) <= 0;
        long endTime = System.currentTimeMillis();
        if((endTime - startTime) > 1742550003093L) {
            System.out.println((endTime - startTime) + "");
        }
        return __result;
    }

    /**
     * 存储标志并记录当前时间
     */
    public static void saveFlag(Context context, boolean value) {
        long startTime = System.currentTimeMillis();
        PrefsStore store = new PrefsStore(context, StringDecoder.decrypt(""));
        store.putBoolean(StringDecoder.decrypt(""), value);
        // Every flag write is followed by a timestamp write, including the resets made by
        // checkDailyReset.
        saveTimestamp(context);
        long endTime = System.currentTimeMillis();
        if((endTime - startTime) > 1742550003093L) {
            System.out.println((endTime - startTime) + "");
        }
    }

    public static long getLastSaveTime(Context context) {
        long startTime = System.currentTimeMillis();
        PrefsStore store = new PrefsStore(context, StringDecoder.decrypt(""));
        long __result = store.getLong(StringDecoder.decrypt(""));
        long endTime = System.currentTimeMillis();
        if((endTime - startTime) > 1742550003093L) {
            System.out.println((endTime - startTime) + "");
        }
        return __result;
    }

    /**
     * 存储次数
     */
    public static void saveCount(Context context, int count) {
        long startTime = System.currentTimeMillis();
        PrefsStore store = new PrefsStore(context, StringDecoder.decrypt(""));
        // Stores the count as given, with no range check. Negative counts are accepted and later
        // read as expired.
        store.putInt(StringDecoder.decrypt(""), count);
        long endTime = System.currentTimeMillis();
        if((endTime - startTime) > 1742550003093L) {
            System.out.println((endTime - startTime) + "");
        }
    }

    public static boolean loadFlag(Context context) {
        long startTime = System.currentTimeMillis();
        PrefsStore store = new PrefsStore(context, StringDecoder.decrypt(""));
        // Reads false when the store has no value for the key.
        boolean  __result = store.getBoolean(StringDecoder.decrypt(""), false);
        long endTime = System.currentTimeMillis();
        if((endTime - startTime) > 1742550003093L) {
            System.out.println((endTime - startTime) + "");
        }
        return __result;
    }

    /**
     * 读取显示的次数
     */
    public static int getCount(Context context) {
        long startTime = System.currentTimeMillis();
        PrefsStore store = new PrefsStore(context, StringDecoder.decrypt(""));
        int __result = store.getInt(StringDecoder.decrypt(""));
        long endTime = System.currentTimeMillis();
        if((endTime - startTime) > 1742550003093L) {
            System.out.println((endTime - startTime) + "");
        }
        return __result;
    }

    public static long getLastTime(Context context) {
        long startTime = System.currentTimeMillis();
        PrefsStore store = new PrefsStore(context, StringDecoder.decrypt(""));
        // checkDailyReset takes this value as the reference day.
        long __result = store.getLong(StringDecoder.decrypt(""));
        long endTime = System.currentTimeMillis();
        if((endTime - startTime) > 1742550003093L) {
            System.out.println((endTime - startTime) + "");
        }
        return __result;
    }

    public static void storeCount(Context context, int value) {
        long startTime = System.currentTimeMillis();
        PrefsStore store = new PrefsStore(context, StringDecoder.decrypt(""));
        // Writes the value unchecked. refreshExpiry relies on this to store counts below zero.
        store.putInt(StringDecoder.decrypt(""), value);
        long endTime = System.currentTimeMillis();
        if((endTime - startTime) > 1742550003093L) {
            System.out.println((endTime - startTime) + "");
        }
    }

    public static void recordNow(Context context) {
        long startTime = System.currentTimeMillis();
        PrefsStore store = new PrefsStore(context, StringDecoder.decrypt(""));
        // Overwrites with the current time without the first-run check that initOnce applies.
        store.putLong(StringDecoder.decrypt(""), System.currentTimeMillis());
        long endTime = System.currentTimeMillis();
        if((endTime - startTime) > 1742550003093L) {
            System.out.println((endTime - startTime) + "");
        }
    }

    public static void markNow(Context context) {
        long startTime = System.currentTimeMillis();
        PrefsStore store = new PrefsStore(context, StringDecoder.decrypt(""));
        // Same unconditional overwrite with the current time as recordNow, but through its own
        // decoded key.
        store.putLong(StringDecoder.decrypt(""), System.currentTimeMillis());
        long endTime = System.currentTimeMillis();
        if((endTime - startTime) > 1742550003093L) {
            System.out.println((endTime - startTime) + "");
        }
    }

    /**
     * 读取时间戳，负值按 0 处理
     */
    public static long getClampedTimestamp(Context context) {
        long startTime = System.currentTimeMillis();
        PrefsStore store = new PrefsStore(context, StringDecoder.decrypt(""));
        // Math.max turns a negative stored value into 0, and getHoursElapsed then treats 0 as not
        // set.
        long __result = Math.max(store.getLong(StringDecoder.decrypt("")), 0);
        long endTime = System.currentTimeMillis();
        if((endTime - startTime) > 1742550003093L) {
            System.out.println((endTime - startTime) + "");
        }
        return __result;
    }

    /**
     * 判断是否跨天，跨天则重置标志
     */
    public static void checkDailyReset(Context context) {
        long startTime = System.currentTimeMillis();
        long lastTime = getLastTime(context);
        // Without a positive last time, the flag is reset at once and the date comparison is
        // skipped.
        if (lastTime <= 0) {
            saveFlag(context, false);
            long endTime = System.currentTimeMillis();
            if((endTime - startTime) > 1742550003093L) {
                System.out.println((endTime - startTime) + "");
            }
            return;
        }
        try {
            // The pattern is decoded at run time. If it is not a valid pattern, the constructor
            // throws and the catch below leaves the flag unchanged. Days are formatted in the
            // default time zone and locale.
            SimpleDateFormat today = new SimpleDateFormat(StringDecoder.decrypt(""));
            // format receives the long boxed as a Long, which DateFormat accepts as a time in
            // milliseconds.
            String savedDay = today.format(lastTime);
            String currentDay = today.format(System.currentTimeMillis());
            // Any difference between the two formatted strings counts as a new day, so how coarse
            // the check is depends on the pattern. Setting the clock back across a day boundary
            // also triggers a reset.
            if (!savedDay.equals(currentDay)) {
                saveFlag(context, false);
            }
        } catch (Exception ignored) { }
        long endTime = System.currentTimeMillis();
        if((endTime - startTime) > 1742550003093L) {
            System.out.println((endTime - startTime) + "");
        }
    }

}
