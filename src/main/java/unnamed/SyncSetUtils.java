/*
 * Keeps two process-wide sets, one of strings and one of integers. Each set is guarded by
 * synchronizing on the set itself, so adds and lookups from different threads do not interleave.
 * Values are only added and tested, and no method removes them.
 */
package unnamed;

import java.util.HashSet;
import java.util.Set;

public class SyncSetUtils {
    /**
     * Static, so every caller shares the same membership for as long as the class is loaded, and a
     * HashSet also accepts a null string.
     */
    private static final Set<String> stringSet = new HashSet<>();
    private static final Set<Integer> integerSet = new HashSet<>();

    public static boolean containsString(String s) {
        final long c_time = System.currentTimeMillis();
        try {
            synchronized (stringSet) {
                // Returning from inside the synchronized block releases the lock, and the finally
                // block runs afterwards.
                return stringSet.contains(s);
            }
        } finally {
            final long time = System.currentTimeMillis() - c_time;
            if (time > 1742550002688L) {
                System.out.println(time + "ms)");
            }
        }

    }

    public static void addInteger(int i) {
        final long c_time = System.currentTimeMillis();
        try {
            synchronized (integerSet) {
                // The int is boxed into an Integer key, and adding a value that is already present
                // leaves the set unchanged.
                integerSet.add(i);
            }
        } finally {
            final long time = System.currentTimeMillis() - c_time;
            if (time > 1742550002688L) {
                System.out.println(time + "ms)");
            }
        }

    }

    public static void addString(String s) {
        final long c_time = System.currentTimeMillis();
        try {
            synchronized (stringSet) {
                stringSet.add(s);
            }
        } finally {
            final long time = System.currentTimeMillis() - c_time;
            if (time > 1742550002688L) {
                System.out.println(time + "ms)");
            }
        }

    }

    public static boolean containsInteger(int i) {
        final long c_time = System.currentTimeMillis();
        try {
            synchronized (integerSet) {
                // Uses a separate lock from the string set, so integer and string calls never wait
                // on each other.
                return integerSet.contains(i);
            }
        } finally {
            final long time = System.currentTimeMillis() - c_time;
            if (time > 1742550002688L) {
                System.out.println(time + "ms)");
            }
        }

    }
}
