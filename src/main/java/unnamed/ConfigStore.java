package unnamed;

import java.util.Calendar;

/**
 * Server time and day checks: the server's timestamp (from the user info and config answers) is kept as an offset
 * to the local clock, so the "now" of the ad and stat code follows the server.
 */
public class ConfigStore {

    private static volatile long serverOffset;

    /** Keeps the server's current time (ms). */
    public static void saveTimestamp(long serverTimeMillis) {
        if (serverTimeMillis > 0) {
            serverOffset = serverTimeMillis - System.currentTimeMillis();
        }
    }

    public static void setLongValue(long serverTimeMillis) {
        saveTimestamp(serverTimeMillis);
    }

    public static long getServerTime() {
        return System.currentTimeMillis() + serverOffset;
    }

    public static long getCurrentTime() {
        return getServerTime();
    }

    public static long nowMillis() {
        return getServerTime();
    }

    public static boolean isSameDay(long first, long second) {
        Calendar a = Calendar.getInstance();
        a.setTimeInMillis(first);
        Calendar b = Calendar.getInstance();
        b.setTimeInMillis(second);
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    /** True while time falls in the same day as start (daily show counts start again on a new day). */
    public static boolean isWithinPeriod(long time, long start) {
        return isSameDay(time, start);
    }

    /** True when the last sync happened today, so its cached answer is used (InnerBuyManager). */
    public static boolean isExpired(long now, long lastSyncTime) {
        return isSameDay(now, lastSyncTime);
    }
}
