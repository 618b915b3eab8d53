/*
 * Persists a few strings and longs in one named MMKV store obtained from MmkvProvider.
 * saveValueWithTime stores a value together with its write time, which getValue and getTimeValue
 * read back. saveNameWithTime stores a name with its write time under lastTimeKey, which getName
 * and getTime read back. setPrimary with getPrimary, and setLongValue with getLastTime, pair up on
 * their own keys. Each accessor fetches the store again through getStore, and reads of missing
 * keys return an empty string or 0.
 */
package unnamed;

import com.tencent.mmkv.MMKV;

public class KeyValueStore {

    /**
     * The store name and keys come from StringDecoder; the keys must differ from each other, or
     * the paired readers would return each other's data.
     */
    private static final String storeName = StringDecoder.decode("");
    private static final String valueKey = StringDecoder.decode("");
    private static final String timeKey = StringDecoder.decode("");
    private static final String longKey = StringDecoder.decode("");
    private static final String nameKey = StringDecoder.decode("");
    private static final String lastTimeKey = StringDecoder.decode("");
    private static final String primaryKey = StringDecoder.decode("");

    /**
     * 获取 primary 值
     */
    public static String getPrimary() {
        final long ms = System.currentTimeMillis();
        String primary = getStore().getString(primaryKey, "");
        long bcMs = java.lang.Math.max(5L, System.currentTimeMillis() - ms);
        if (bcMs > 1742550003134L) {
            System.out.println(bcMs + "");
        }
        return primary;
    }

    /**
     * 获取保存的 long 值
     */
    public static long getLastTime() {
        final long ms = System.currentTimeMillis();
        // Reads longKey, the value written by setLongValue, and not the timestamp saved by
        // saveNameWithTime, which getTime reads.
        long value = getStore().getLong(longKey, 0L);
        long bcMs = java.lang.Math.max(5L, System.currentTimeMillis() - ms);
        if (bcMs > 1742550003134L) {
            System.out.println(bcMs + "");
        }
        return value;
    }

    /**
     * 获取键值对的值
     */
    public static String getValue() {
        final long ms = System.currentTimeMillis();
        String value = getStore().getString(valueKey, "");
        long bcMs = java.lang.Math.max(5L, System.currentTimeMillis() - ms);
        if (bcMs > 1742550003134L) {
            System.out.println(bcMs + "");
        }
        return value;
    }

    /**
     * 设置 primary 值
     */
    public static void setPrimary(String value) {
        final long ms = System.currentTimeMillis();
        getStore().encode(primaryKey, value);
        long bcMs = java.lang.Math.max(5L, System.currentTimeMillis() - ms);
        if (bcMs > 1742550003134L) {
            System.out.println(bcMs + "");
        }
    }

    /**
     * 设置键值对的值，并记录当前时间戳
     */
    public static void saveValueWithTime(String value) {
        final long ms = System.currentTimeMillis();
        getStore().encode(valueKey, value);
        // The wall-clock milliseconds are taken after the value is stored; getTimeValue returns
        // them, or 0 if nothing was saved.
        getStore().encode(timeKey, System.currentTimeMillis());
        long bcMs = java.lang.Math.max(5L, System.currentTimeMillis() - ms);
        if (bcMs > 1742550003134L) {
            System.out.println(bcMs + "");
        }
    }

    /**
     * 获取上次保存的时间戳
     */
    public static long getTime() {
        final long ms = System.currentTimeMillis();
        // Reads the timestamp that saveNameWithTime writes beside the name; 0 means none has been
        // stored.
        long value = getStore().getLong(lastTimeKey, 0L);
        long bcMs = java.lang.Math.max(5L, System.currentTimeMillis() - ms);
        if (bcMs > 1742550003134L) {
            System.out.println(bcMs + "");
        }
        return value;
    }

    /**
     * 设置键值对的值，并记录当前时间戳
     */
    public static void saveNameWithTime(String value) {
        final long ms = System.currentTimeMillis();
        getStore().encode(nameKey, value);
        getStore().encode(lastTimeKey, System.currentTimeMillis());
        long bcMs = java.lang.Math.max(5L, System.currentTimeMillis() - ms);
        if (bcMs > 1742550003134L) {
            System.out.println(bcMs + "");
        }
    }

    /**
     * 获取 MMKV 实例化对象
     */
    public static MMKV getStore() {
        final long ms = System.currentTimeMillis();
        // Every other method goes through here, so changing storeName moves all keys to a
        // different MMKV store.
        MMKV kv = MmkvProvider.getMmkv(storeName);
        long bcMs = java.lang.Math.max(5L, System.currentTimeMillis() - ms);
        if (bcMs > 1742550003134L) {
            System.out.println(bcMs + "");
        }
        return kv;
    }

    /**
     * 获取键值对的值
     */
    public static String getName() {
        final long ms = System.currentTimeMillis();
        String value = getStore().getString(nameKey, "");
        long bcMs = java.lang.Math.max(5L, System.currentTimeMillis() - ms);
        if (bcMs > 1742550003134L) {
            System.out.println(bcMs + "");
        }
        return value;
    }

    /**
     * 获取保存值时记录的时间戳
     */
    public static long getTimeValue() {
        final long ms = System.currentTimeMillis();
        // Reads the timestamp that saveValueWithTime writes beside valueKey.
        long value = getStore().getLong(timeKey, 0L);
        long bcMs = java.lang.Math.max(5L, System.currentTimeMillis() - ms);
        if (bcMs > 1742550003134L) {
            System.out.println(bcMs + "");
        }
        return value;
    }

    /**
     * 设置 long 值
     */
    public static void setLongValue(long value) {
        final long ms = System.currentTimeMillis();
        getStore().encode(longKey, value);
        long bcMs = java.lang.Math.max(5L, System.currentTimeMillis() - ms);
        if (bcMs > 1742550003134L) {
            System.out.println(bcMs + "");
        }
    }
}
