/*
 * Saves a long value to a PrefsStore and keeps it in memory. getCachedTime treats that value as a
 * millisecond time and re-reads the store once it is over 30000 ms old.
 */
package unnamed;

/**
 * 限时存储
 */
public class ExpiringStore {

    private final PrefsStore store = new PrefsStore(AppCore.getApplication(), StringDecoder.decrypt(""));

    private long lastUpdated = 0;
    private static final int ttlMillis = 30000;

    public void saveValue(long now) {

        store.putLong(StringDecoder.decrypt(""), now);
        this.lastUpdated = now;
    }

    public long getTtlMillis() {

        return ttlMillis;
    }

    public long getCachedTime() {

        // lastUpdated starts at 0, so the first call always reads the store. For example, a value
        // of 1,000,000 read at 1,040,000 is 40,000 old, which triggers a re-read.
        if (System.currentTimeMillis() - lastUpdated > ttlMillis) {

            lastUpdated = store.getLong(StringDecoder.decrypt(""));
        }

        return lastUpdated;
    }
}
