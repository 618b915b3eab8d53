/*
 * Keeps a capacity-bounded set of ad loaders for one channel and logs each accepted or rejected
 * insertion. tryAdd compares the current count with limit, schedules the loader's prepareLoad on
 * TaskExecutor2 and then inserts it under the write lock. remove takes the write lock and first
 * removes by equals; if that finds nothing, it removes one entry whose source key and loader id
 * both match. size reads under the read lock, while getCount reads the set directly. cacheKey, the
 * log tag, is filled lazily from the first loader that is logged.
 */
package unnamed;

import android.text.TextUtils;

import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public abstract class AbstractAdLoaderPool implements AdChannel {

    /**
     * Maximum number of loaders tryAdd accepts; it starts at 0, so every tryAdd returns false
     * until setLimit raises it.
     */
    public int limit;
    /**
     * HashSet keyed by the loaders' equals/hashCode, so adding an equal loader twice keeps one
     * entry.
     */
    public Set<AdLoader> loaders = new HashSet<>();
    public String cacheKey;

    /**
     * Guards loaders in tryAdd, size and remove; getCount reads the set without it.
     */
    public final ReadWriteLock lock = new ReentrantReadWriteLock();

    /**
     * Runs only from remove while the write lock is held; deletes at most one entry, the first one
     * the iterator yields whose source key and loader id both equal the argument's.
     */
    private void removeDuplicate(AdLoader adLoader)
    {
        long time = System.currentTimeMillis();
        final Iterator<AdLoader> iterator = loaders.iterator();
        while (iterator.hasNext()) {
            final AdLoader next;
            if (!(next = iterator.next()).getSourceKey()
                    .equals(adLoader.getSourceKey())
                    || !next.getLoaderId()
                    .equals(adLoader.getLoaderId())) {
                continue;
            }
            // Removing through the iterator avoids a ConcurrentModificationException, and the
            // break stops the scan after the first match.
            iterator.remove();
            break;
        }
        long delta;
        if ((delta = System.currentTimeMillis() - time) > 1742550002990L) {
            System.out.println(delta + "");
        }
    }

    @Override
    public boolean tryAdd(AdLoader adLoader)
    {
        long time = System.currentTimeMillis();
        int count = getCount();
        // For example, with limit 3 and three loaders held, 3 >= 3 rejects the loader; it is
        // logged, never prepared and the method returns false.
        if (count >= limit) {
            logEvent(adLoader, StringDecoder.decrypt("") + getChannelName() + StringDecoder.decrypt("") + count + StringDecoder.decrypt("") + limit + StringDecoder.decrypt("") + adLoader.getLoaderId() + StringDecoder.decrypt(""));
            long delta;
            if ((delta = System.currentTimeMillis() - time) > 1742550002990L) {
                System.out.println(delta + "");
            }
            return false;
        }
        // prepareLoad is handed to the executor before the loader is inserted, so it may start
        // while or before the set is updated.
        TaskExecutor2.execute(adLoader::prepareLoad);
        lock.writeLock().lock();
        try {
            loaders.add(adLoader);
        } catch (Throwable e) {
            lock.writeLock().unlock();
            long delta;
            if ((delta = System.currentTimeMillis() - time) > 1742550002990L) {
                System.out.println(delta + "");
            }
            throw e;
        }
        lock.writeLock().unlock();
        // count was read before the insertion, so the logged value excludes the loader just added.
        logEvent(adLoader, StringDecoder.decrypt("") + getChannelName() + StringDecoder.decrypt("") + count + StringDecoder.decrypt("") + limit + StringDecoder.decrypt("") + adLoader.getLoaderId() + StringDecoder.decrypt(""));
        long delta;
        if ((delta = System.currentTimeMillis() - time) > 1742550002990L) {
            System.out.println(delta + "");
        }
        return true;
    }

    public void logEvent(AdLoader adLoader, String msg)
    {
        long time = System.currentTimeMillis();
        // Set once; later loaders with other position ids still log under the first loader's tag.
        if (TextUtils.isEmpty(cacheKey)) {
            cacheKey = StringDecoder.decrypt("") + adLoader.getPositionId();
        }
        LogUtils.logDebug(cacheKey, msg);

        long delta;
        if ((delta = System.currentTimeMillis() - time) > 1742550002990L) {
            System.out.println(delta + "");
        }
    }

    @Override
    public void setLimit(int limit)
    {
        long time = System.currentTimeMillis();
        this.limit = limit;
        long delta;
        if ((delta = System.currentTimeMillis() - time) > 1742550002990L) {
            System.out.println(delta + "");
        }
    }

    @Override
    public int size()
    {
        long time = System.currentTimeMillis();
        lock.readLock().lock();
        int i;
        try {
            i = loaders.size();
        } finally {
            lock.readLock().unlock();
            long delta;
            if ((delta = System.currentTimeMillis() - time) > 1742550002990L) {
                System.out.println(delta + "");
            }
        }
        return i;
    }

    @Override
    public void remove(AdLoader adLoader, boolean b)
    {
        long time = System.currentTimeMillis();
        lock.writeLock().lock();
        try {
            // Removal by equals is tried first; the field-by-field match is only the fallback when
            // no equal object is held.
            if (!loaders.remove(adLoader)) {
                removeDuplicate(adLoader);
            }
        } finally {
            lock.writeLock().unlock();
            long delta;
            if ((delta = System.currentTimeMillis() - time) > 1742550002990L) {
                System.out.println(delta + "");
            }
        }
    }

    /**
     * Returns the raw set size without taking the lock, which is what tryAdd uses for its limit
     * check.
     */
    public int getCount()
    {
        long time = System.currentTimeMillis();
        int size = loaders.size();
        long delta;
        if ((delta = System.currentTimeMillis() - time) > 1742550002990L) {
            System.out.println(delta + "");
        }
        return size;
    }
}
